/*
 * Bottom dialog that offers payment options on a wheel and reports the one left selected when
 * confirm is pressed. The options come from getTypes, which on first use fills mlist through
 * getDefaultTypeList. That gives two options, or three when the stored flag
 * checkIsMonthlySettlement is true. Confirm passes the wheel's current item and index to the
 * listener, if one is set, then hides with the exit animation.
 */
package co.braderia.ping.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import cn.ixnevex.ping.utils.PreferenceUtils;

import co.braderia.cargo.R;
import co.braderia.ping.model.base.PayMentType;
import co.braderia.view.dialog.BasicDialog;
import co.braderia.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 付款方式dialog
 */
public class PayMentDialog extends BasicDialog {

	private OnFinishClickListener onFinishClickListener;
	private List<PayMentType> mlist;
	private Context ctx;

	public PayMentDialog(Context context) {
		super(context, R.layout.ping_dialog_payment, R.style.common_dialog,
				Gravity.BOTTOM);
		ctx = context;
		initView();
	}

	// 弹出动画
	public void showWithAnimation() {
		show();
		findViewById(R.id.layoutRootView).startAnimation(getDefaultAnimation());
	}

	private void initView() {
		final WheelView wvType = (WheelView) findViewById(R.id.wv__payment_type);
		wvType.setOffset(2);
		wvType.setItems(getTypes());
		// Starts on the first option, which is the same in both lists.
		wvType.setSeletion(0);
		// The callback does nothing; the choice is read from the wheel only when confirm is
		// pressed.
		wvType.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
			}
		});
		Button btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onFinishClickListener != null) {

					onFinishClickListener.onFinish(wvType.getSeletedItem(),
							wvType.getSeletedIndex());
				}
				hide();
			}
		});
	}

	/**
	 * 获取付款方式
	 */
	private List<String> getTypes() {
		// mlist is built once per dialog, so the preference is read only when the list is first
		// built.
		if (mlist == null) {
			mlist = new ArrayList<PayMentType>();
			getDefaultTypeList();
		}

		List<String> types = new ArrayList<String>();
		for (PayMentType truck : mlist) {
			types.add(truck.getWay());
		}
		return types;
	}

	@Override
	public void hide() {
		findViewById(R.id.layoutRootView)
				.startAnimation(getOutAnimation());
		super.hide();
	}

	private void getDefaultTypeList() {
		// With no stored value the flag defaults to false, giving the two-option list. The index
		// reported on confirm is the position in whichever list was built.
		if(PreferenceUtils.getPrefBoolean(ctx, "checkIsMonthlySettlement", false)){
			String[] arr = { "发货人付", "收货人付" ,"月结"};
			for (String str : arr) {
				PayMentType bean = new PayMentType();
				bean.setWay(str);
				mlist.add(bean);
			}
		}else{
			String[] arr = { "发货人付", "收货人付" };
			for (String str : arr) {
				PayMentType bean = new PayMentType();
				bean.setWay(str);
				mlist.add(bean);
			}	
		}
		
	}

	/**
	 * 选择完成监听
	 */
	public interface OnFinishClickListener {
		void onFinish(String way, int index);
	}

	/**
	 * 注册选择完成监听
	 */
	public void setOnFinishClickListener(
			OnFinishClickListener onFinishClickListener) {
		this.onFinishClickListener = onFinishClickListener;
	}

}
