/*
 * Bottom dialog that lets the user pick one product string from a wheel and hands it to a waiting
 * activity. The constructor builds the dialog and shows it at once through initView. The caller
 * must then register the target activity with addActivity. Confirming wraps the current choice in
 * a Message and passes it to the registered activity whose class name contains cls. Both buttons
 * play the exit animation and dismiss.
 */
package co.braderia.cargo.biz.center.dialog;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import co.braderia.base.RefreshDataActivity;
import co.braderia.cargo.R;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.view.dialog.BasicDialog;
import co.braderia.view.wheel.WheelView;

import java.util.ArrayList;

public class ChooseProduWheel extends BasicDialog {

	private Context ctx;
	private String cls;
	private ArrayList<RefreshDataActivity> allActivity = new ArrayList<RefreshDataActivity>();
	/**
	 * Options shown on the wheel; the list must hold at least four entries because index 3 is read
	 * during setup.
	 */
	ArrayList<String> products;
	DataManager dataManager;
	/**
	 * Latest wheel selection; it is preset during setup and replaced on every wheel change.
	 */
	String chooseItem;
	public ChooseProduWheel(Context context, String cls,
			ArrayList<String> products) {

		super(context, R.layout.choose_pro_wheel, R.style.dialog, Gravity.BOTTOM);
		ctx = context;
		this.cls = cls;
		this.products = products;
		dataManager = new DataManager(context);
		initView();
	}

	public void addActivity(RefreshDataActivity activity) {
		allActivity.add(activity);
	}

	/**
	 * Returns the first registered activity whose fully qualified class name contains name as a
	 * substring, or null if none matches. For example, "Order" would match both OrderActivity and
	 * MyOrderListActivity, and whichever was added first wins.
	 */
	public RefreshDataActivity getActivityByName(String name) {
		RefreshDataActivity matched = null;
		for (RefreshDataActivity activity : allActivity) {
			if (activity.getClass().getName().indexOf(name) >= 0) {
				matched = activity;
				break;
			}
		}
		return matched;
	}


	private void initView() {

		showWithAnimation();
		WheelView choose_wheel = (WheelView) findViewById(R.id.choose_type_gs);
		findViewById(R.id.btn_close_dia).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				findViewById(R.id.llyt_dialog_vehicle).startAnimation(
						getDefaultAnimation(false));
				dismiss();
			}
		});

		findViewById(R.id.btn_submit_dia).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = chooseItem;
						// Needs an activity registered through addActivity whose class name
						// contains cls; otherwise the lookup returns null before refresh is
						// called.
						getActivityByName(cls).refresh(
								msg);
						findViewById(R.id.llyt_dialog_vehicle)
								.startAnimation(getDefaultAnimation(false));
						dismiss();
					}
				});
		
		// chooseItem is preset to the item at index 3, the same index given to setSeletion. This
		// means confirming without scrolling still sends a value.
		chooseItem = products.get(3);
		choose_wheel.setOffset(3);
		choose_wheel.setItems(products);
		choose_wheel.setSeletion(3);
		choose_wheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public  void onSelected(int selectedIndex, String item) {
				chooseItem = item;
			}
		});
	}

	public void showWithAnimation() {

		show();
		findViewById(R.id.llyt_dialog_vehicle).startAnimation(
				getDefaultAnimation());

	}
}
