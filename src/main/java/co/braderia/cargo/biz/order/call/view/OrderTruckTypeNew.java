/*
 * Shows a bottom-anchored dialog listing truck types from the static OrderContants.truckInfoList.
 * Tapping a type with a name stores it on the hosting OrderDirectArriveActivity, updates that
 * activity's labels, asks it to run checkCityAndProvince(false), and closes the dialog.
 * builder(selectType) must run before show(), because it inflates the layout and creates the inner
 * Dialog that show() and dismiss() use.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.call.OrderDirectArriveActivity;
import co.braderia.cargo.biz.order.call.adapter.TruckInfoAdapter;
import co.braderia.cargo.biz.order.model.OrderContants;
import co.braderia.cargo.service.model.TruckInfoMation;

import com.ta.utdid2.android.utils.StringUtils;

public class OrderTruckTypeNew extends Dialog{
	private Activity context;
	private ListView truck_type_list;
	private LinearLayout lLayout_bg;
	private Display display;
	public Dialog dialog;
	private Button cancle;
	View view = null;
	/**
	 * The Activity passed in must be an OrderDirectArriveActivity, because the item click handler
	 * casts it to that class.
	 */
	public OrderTruckTypeNew(Activity context) {
		super(context);
		this.context =context;
        WindowManager windowManager = (WindowManager)context. getSystemService( Context.WINDOW_SERVICE );
        display = windowManager.getDefaultDisplay();
	}
	/**
	 * selectType is handed to the adapter unchanged; sizing is the same as in OrderNeedOther, 95%
	 * of screen width and full height.
	 */
	public OrderTruckTypeNew builder(String selectType) {
	        // 获取Dialog布局
	        view = LayoutInflater.from(context).inflate(R.layout.dialog_truck_type_new, null);
	        initViewAndData(selectType);
	        lLayout_bg = (LinearLayout) view.findViewById(R.id.ll_order_type);//控制显示位置
	        // 定义Dialog布局和参数
	        dialog = new Dialog(context, R.style.AlertDialogStyle);
	        dialog.setContentView(view);

	        // 调整dialog背景大小
	        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
	                .getWidth() * 0.95), display.getHeight() * 1));
	        lLayout_bg.setGravity(Gravity.BOTTOM);
	        return this;
	    }
	private void initViewAndData(String selectType) {
		 if( view!=null){
			 truck_type_list = (ListView) view.findViewById(R.id.truck_type_list);
			 cancle = (Button) view.findViewById(R.id.truck_type_cancle);
			 // With no truck data the list gets no adapter or click handler, but the cancel button
			 // is still wired below.
			 if(OrderContants.truckInfoList.getData()!=null && OrderContants.truckInfoList.getData().size()>0){
				 TruckInfoAdapter adapter = new TruckInfoAdapter(OrderContants.truckInfoList.getData(),context,selectType);
				 truck_type_list.setAdapter(adapter);
				 truck_type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					 @Override
					 public void onItemClick(AdapterView<?> parent,
											 View view, int position, long id) {
						 // Positions line up with the adapter because both use the same
						 // OrderContants list.
						 TruckInfoMation.CityCarModel cm = OrderContants.truckInfoList.getData().get(position);

						 // An entry with an empty car name changes nothing and leaves the dialog
						 // open, though its checkbox is still marked below.
						 if(null!= cm && !StringUtils.isEmpty(cm.getCarName())) {
							 ((OrderDirectArriveActivity)context).TRUCKTYPE = cm.getCarName();
							 ((OrderDirectArriveActivity)context).getNewOrder().getInvariant().setTruckType(cm.getReturnName());
							 ((OrderDirectArriveActivity)context).getTv_truck_type().setText("需要车型:");
							 ((OrderDirectArriveActivity)context).getTv_choose_type().setText(cm.getCarName());
							 // Exceptions from checkCityAndProvince are only printed, so the
							 // dialog still closes afterwards.
							 try {
								 ((OrderDirectArriveActivity)context).checkCityAndProvince(false);
							 } catch (Exception e) {
								 e.printStackTrace();
							 }
							 dismiss();
						 }
						 view.findViewById(R.id.car_checkbox).setSelected(true);
					 }
				 });
			 }

			 cancle.setOnClickListener(new View.OnClickListener() {

				 @Override
				 public void onClick(View v) {
					 dismiss();
				 }
			 });
		 }
	}
	public void show() {
		dialog.show();
	}
	/**
	 * Overrides Dialog.dismiss() so that the dismiss() calls in the listeners close the inner
	 * dialog that was actually shown.
	 */
	public void dismiss() {
		dialog.dismiss();
	}
}
