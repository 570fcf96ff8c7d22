/*
 * Shows a centered, untitled dialog where the user adjusts a price with press-and-hold plus and
 * minus buttons, then confirms or cancels. setInitData must run before the view is created. It
 * supplies the listener, a slot index into the price and flag arrays, the base total and any
 * earlier price. Touch events set a direction flag and post throttled messages to a Handler, which
 * steps the price by one for each message and refreshes the label. Confirm sets the slot's flag
 * true and hands the price to the listener; cancel sets it false; both dismiss.
 */
package co.braderia.cargo.biz.order.call.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.ixnevex.common.tools.LogsPrinter;

import co.braderia.cargo.R;
import co.braderia.common.MyApplication;
import co.braderia.util.T;

import com.ta.utdid2.android.utils.StringUtils;

public class OfferPriceFragment extends DialogFragment {
    private String truckUserId;
    private int selectIndex = 0;
    private double totalPrice = 0;
    private double newPrice=0.0;

    /**
     * The flag array is kept by reference, so flag writes on confirm or cancel land in the
     * caller's array. selectIndex must be 0 to 3 to fit minePrice.
     */
    public void setInitData(OnPriceClickListener onPriceClickListener, String truckUserId, int selectIndex, double totalPrice
    ,boolean[]minePriceFlag,double newPrice) {
        this.onPriceClickListener = onPriceClickListener;
        this.truckUserId = truckUserId;
        this.selectIndex = selectIndex;
        this.totalPrice = totalPrice;
        this.minePriceFlag = minePriceFlag;
        this.newPrice=newPrice;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super builds the dialog so that its theme applies.
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        window.setGravity(Gravity.CENTER);
        // A transparent window background lets the inflated layout supply the visible frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.layout_order_offer_price, null);
        view.setMinimumWidth(MyApplication.getScreenWidth());
        return view;
    }

    private TextView changePrice;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        changePrice = (TextView) view.findViewById(R.id.btn_change_price);
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minePriceFlag[selectIndex] = true;  //标识是否执行了议价操作
                if (onPriceClickListener != null) {
                    // Passes the stored double, which can carry decimals that the label drops.
                    onPriceClickListener.onConfirmClickListener(minePrice[selectIndex]);
                }
                dismiss();
            }
        });
        // Cancel goes through onDismissListener, which clears the slot's flag.
        view.findViewById(R.id.btn_cancle).setOnClickListener(onDismissListener);
        // The start price is the earlier price when positive, otherwise the total. For example,
        // newPrice 0 and totalPrice 250.6 stores 250.6 and shows "250元", because the cast
        // truncates.
        minePrice[selectIndex] = newPrice>0 ? newPrice:totalPrice;
        changePrice.setText((int) (newPrice > 0 ? newPrice : totalPrice) + "元");
        ivPlus= (Button) view.findViewById(R.id.ivPlus);
        ivMinus= (Button) view.findViewById(R.id.ivMinus);
        ivPlus.setOnTouchListener(listener1);
        ivMinus.setOnTouchListener(listener2);

    }

    Button ivPlus,ivMinus;

    private OnPriceClickListener onPriceClickListener;

    /**
     * Plus button: down and each move event set the increase direction and ask for one step,
     * throttled in sendChangePriceMsg, so steps repeat only while events keep arriving. Up drops
     * any pending step. Returning true consumes the events.
     */
    View.OnTouchListener listener1 = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    touchAddFlag = true;
                    sendChangePriceMsg();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchAddFlag = true;
                    sendChangePriceMsg();
                    break;

                case MotionEvent.ACTION_UP:
                    if (mHandler.hasMessages(MSG_CHANGE_PRICE)) {
                        mHandler.removeMessages(MSG_CHANGE_PRICE);
                    }
                    break;
            }
            return true;
        }
    };
    /**
     * Minus button, mirroring listener1 but setting the decrease direction.
     */
    View.OnTouchListener listener2 = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    touchAddFlag=false;
                    sendChangePriceMsg();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchAddFlag=false;
                    sendChangePriceMsg();
                    break;
                case MotionEvent.ACTION_UP:
                    if (mHandler.hasMessages(MSG_CHANGE_PRICE)) {
                        mHandler.removeMessages(MSG_CHANGE_PRICE);
                    }
                    break;
            }

            return true;
        }
    };

    /**
     * Shared with the Handler: true means each message adds one, false means it subtracts.
     */
    private boolean touchAddFlag;



    public interface OnPriceClickListener {
        public void onConfirmClickListener(double newPrice);

        public void onCancleClickListener();
    }

    /**
     * One price slot per selectIndex; the fixed size means an index above 3 throws.
     */
    private double minePrice[] = {0, 0,  0, 0};
    private boolean minePriceFlag[] = {false, false, false, false};

    private static int MSG_CHANGE_PRICE = 1001;
    final String TAG = "price";
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogsPrinter.debugInfo(TAG, "====== handleMsg MSG_CHANGE_PRICE 1001: " + msg.what);
            switch (msg.what) {
                case 1001:
                    if (!touchAddFlag) {
                    	//拖动减少时
                        if (minePrice[selectIndex] > 0) {
                            // Slot 0 with a non-empty truckUserId has a floor of 1. For example,
                            // 1.5 steps to 0.5, and the next message pins it to 1 and marks the
                            // minus button selected.
                            if (selectIndex == 0 && !StringUtils.isEmpty(truckUserId)) {
                                if (minePrice[selectIndex] <= 1) {
                                    minePrice[selectIndex] = 1;
                                    setPrice();
                                    ivMinus.setSelected(true);
                                    return;
                                } else {
                                    minePrice[selectIndex]--;
                                    setPrice();
                                    return;
                                }
                            } else {
                                // Other slots stop at 80% of totalPrice. For example, with total
                                // 100, price 81 steps to 80. The next message sees 80 >= 80,
                                // leaves it and shows the toast.
                                if (totalPrice * 0.8 >= minePrice[selectIndex]) {
                                    setPrice();
                                    ivMinus.setSelected(true);
                                    T.showShort(getActivity(), "出价价格不能小于系统运费的80％");
                                    return;
                                } else {
                                    minePrice[selectIndex]--;
                                }
                            }
                        }
                    } else {
                        // Increasing clears the minus button's selected state and has no upper
                        // bound.
                        ivMinus.setSelected(false);
                        minePrice[selectIndex]++;
                    }
                    // Reached after an increase, a plain decrement in the other-slot branch, or a
                    // price of 0 or less, which is left unchanged.
                    setPrice();
                    break;
            }
        }
    };

    private void sendChangePriceMsg() {
    	long curTimeMillis = System.currentTimeMillis();
    	// The timestamp advances only when a message is sent. For example, events at 0, 100 and
    	// 160 ms send at 0 and 160 only.
    	if (curTimeMillis - mLastSendTimeMillis < 150) {	//至多每150毫秒发送一次
    		return;
    	}
        mHandler.obtainMessage(MSG_CHANGE_PRICE).sendToTarget();
        mLastSendTimeMillis = curTimeMillis;
    }

    private long mLastSendTimeMillis = 0;



    private void setPrice() {
        // The int cast drops any fraction, so 80.5 shows as "80元".
        changePrice.setText((int) minePrice[selectIndex] + "元");
    }

    View.OnClickListener onDismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            minePriceFlag[selectIndex] = false;
            dismiss();
        }
    };

}
