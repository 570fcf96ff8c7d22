/*
 * Builds a price-change dialog whose content lives in a separate inner Dialog styled with
 * AlertDialogStyle. The constructor records the screen display and asks for an always-visible
 * keyboard with pan. builder() inflates the layout, looks up the change-price button and sizes the
 * root to 95% of the screen width, then returns this for chaining. The listener setters take
 * effect only after builder(), because they check for the inflated view. show() and dissMiss() act
 * on the inner dialog, while dismiss() and isShowing() act on this outer one.
 */
package co.braderia.cargo.biz.order.call.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import co.braderia.cargo.R;

public class MyOrderPrice extends Dialog {
	View view = null;
	private Activity context;
	private Display display;
	
	// 改价框内的改价按钮;
	private Button changePrice;
	/**
	 * The inner dialog is the one that holds the inflated view; in this class the outer dialog is
	 * never given content.
	 */
	private Dialog dialog;
	private LinearLayout lLayout_bg;

	public MyOrderPrice(Activity context) {
		super(context);
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		// This soft input mode is applied to the outer dialog's window, not the inner one.
		getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}
	public MyOrderPrice builder() {
		view = LayoutInflater.from(context).inflate(R.layout.dialog_order_price, null);
		initView();
		lLayout_bg = (LinearLayout) view.findViewById(R.id.ll_order_type);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		// On a display 1080 px wide, for example, the root becomes 1026 px wide, and its height
		// wraps the content.
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
				.getWidth() * 0.95), FrameLayout.LayoutParams.WRAP_CONTENT));
		lLayout_bg.setGravity(Gravity.CENTER);
		return this;
	}
	private void initView() {
		if (view != null) {
			changePrice = (Button) view.findViewById(R.id.btn_change_price);
		}
	}
    public void show(){
    	// builder() must have run first, or dialog is still null.
    	this.dialog.show();
    }
    public void dissMiss(){
    	this.dialog.dismiss();
    }
    //获取改价的location;
    public int[] getChangePOI(){
       int[] changePOI = new int[2];
       // Fills [x, y] with the button's position on screen; this needs builder() to have set
       // changePrice.
       changePrice.getLocationOnScreen(changePOI);
       return changePOI;
    }
	public Button getChangePrice() {
		return changePrice;
	}
	@Override
	public boolean isShowing() {
		return super.isShowing();
	}
	// 改价框权的点击事件
	public MyOrderPrice setChangeListener(View.OnTouchListener listener) {
		// The touch listener goes on the same btn_change_price button that setClickLongListener
		// uses.
		if (view != null) {
			view.findViewById(R.id.btn_change_price)
					.setOnTouchListener(listener);
		}
		return this;
	}
	//为改价的单击和长按事件添加事件监听;
	public MyOrderPrice setClickLongListener(View.OnClickListener listener,View.OnLongClickListener longListener) {
		if (view != null) {
			// The click and long-click listeners are registered together on the button cached by
			// initView().
			changePrice.setOnClickListener(listener);
			changePrice.setOnLongClickListener(longListener);
		}
		return this;
	}	
	
	public MyOrderPrice setSubmitClick(View.OnClickListener listener) {
		if (view != null) {
			view.findViewById(R.id.btn_submit).setOnClickListener(listener);
		}
		return this;
	}
	// 取消按钮
	public MyOrderPrice setCancleClick(View.OnClickListener listener) {
		if (view != null) {
			view.findViewById(R.id.btn_cancle).setOnClickListener(listener);
		}
		return this;
	}
	@Override
	public void dismiss() {
		// Closes only the outer dialog; call dissMiss() to close the inner one that was shown.
		super.dismiss();
	}
}
