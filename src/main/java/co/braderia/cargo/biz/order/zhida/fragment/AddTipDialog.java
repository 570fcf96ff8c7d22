/*
 * Shows a bottom-anchored, full-width dialog with a wheel of tip amounts no lower than a given
 * price. instance must be called before the dialog is shown, so the listener and price are set.
 * onCreateView then shapes the window, onViewCreated finds the views and wires the buttons, and
 * onActivityCreated fills the wheel from getDay. Cancel reports 0 through onLeftClick. Submit
 * parses the selected amount and reports it through onRightClick. Both buttons dismiss.
 */
package co.braderia.cargo.biz.order.zhida.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.common.MyApplication;
import co.braderia.view.ViewListener;
import co.braderia.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class AddTipDialog extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super creates the dialog, so the new dialog uses this theme.
        setStyle(DialogFragment.STYLE_NORMAL,
                R.style.ActionSheetDialogWithoutPadding);
        return super.onCreateDialog(savedInstanceState);
    }

    private int price;

    /**
     * Stores the values on this instance and returns it, so callers can chain it after the
     * constructor.
     */
    public AddTipDialog instance(ViewListener.OnIntConfirmListener onIntClickListener, int price) {
        this.onIntClickListener = onIntClickListener;
        this.price = price;
        return this;
    }

    ViewListener.OnIntConfirmListener onIntClickListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // The title feature is requested here, before the inflated content is attached to the
        // window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = MyApplication.getScreenWidth();
        layoutParams.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.layout_zhida_tip, null);
        view.setMinimumWidth(MyApplication.getScreenWidth());
        return view;
    }

    WheelView wvDay;
    TextView tvAddCancle;
    TextView tvAddSumbit;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        wvDay = (WheelView) view.findViewById(R.id.wvPrice);
        tvAddCancle = (TextView) view.findViewById(R.id.tvAddCancle);
        tvAddSumbit = (TextView) view.findViewById(R.id.tvAddSubmit);
        tvAddCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onIntClickListener != null)
                    onIntClickListener.onLeftClick(0);
                dismiss();
            }
        });
        tvAddSumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onIntClickListener != null) {
                    wvDay.getSeletedIndex();
                    if (onIntClickListener != null) {
                        // Strips the "元" suffix that getDay appends, so "15元" parses to 15.
                        onIntClickListener.onRightClick(Integer.parseInt(wvDay.getSeletedItem().replace("元", "")));
                    }
                }
                dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Selection 0 is the first listed amount, which is the smallest amount at or above price.
        wvDay.setOffset(1);
        wvDay.setItems(getDay());
        wvDay.setSeletion(0);
    }

    int currentPosition = -1;
    int[] array = new int[]{0, 5, 10, 15, 20, 30, 40, 50};

    /**
     * Keeps every amount in array that is at least price, each suffixed with "元". For example,
     * price 12 yields 15 through 50, six items. Price 10 also sets currentPosition to 2. A price
     * above 50 yields an empty list.
     */
    private List<String> getDay() {
        List<String> types = new ArrayList<String>();
        for (int i = 0, j = array.length; i < j; i++) {
            if (array[i] == price) {
                currentPosition = i;
            }

            if (array[i] >= price)
                types.add(array[i] + "元");

        }
        return types;
    }
}
