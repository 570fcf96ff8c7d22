/*
 * Shows how an order was paid. newInstance stores the Pay object and order status in the
 * arguments, onViewCreated finds the views, and onActivityCreated, which runs after it, reads the
 * arguments and fills the views. A cash payment shows only a summary line. Any other payment shows
 * a summary plus up to three lines for the online, account and coupon amounts, placed according to
 * which of them are above zero.
 */
package co.braderia.cargo.biz.order.detail.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.list.model.ConstomStatusHelper;
import co.braderia.cargo.biz.order.list.model.OrderResponse;
import co.braderia.ping.ui.BaseFragment;
import co.braderia.util.DataUtil;

public class PayedInfoFragment extends BaseFragment {

	OrderResponse.Pay pay;
	int orderStatus;

	/**
	 * Puts pay and orderStatus in the arguments and returns this instance, so a fragment that the
	 * system recreates reads them again in onActivityCreated. pay must be non-null.
	 */
	public PayedInfoFragment newInstance(OrderResponse.Pay pay, int orderStatus) {
		Bundle args = new Bundle();
		args.putSerializable("pay", pay);
		args.putInt("orderStatus", orderStatus);
		setArguments(args);
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so no container's layout parameters are applied to the
		// layout's root.
		return inflater.inflate(R.layout.layout_pay, null);
	}

	private LinearLayout llytPayRoot;

	private TextView tvPayCost2;
	private TextView tvPayCost;
	private TextView tvPayInfo1;
	private TextView tvPayInfo2;
	private TextView tvPayInfo3;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		llytPayRoot = (LinearLayout) view.findViewById(R.id.llyt_pay_root);
		tvPayCost2 = (TextView) view.findViewById(R.id.tv_pay_cost2);
		tvPayCost = (TextView) view.findViewById(R.id.tv_pay_cost);
		tvPayInfo1 = (TextView) view.findViewById(R.id.tv_pay_info_1);
		tvPayInfo2 = (TextView) view.findViewById(R.id.tv_pay_info_2);
		tvPayInfo3 = (TextView) view.findViewById(R.id.tv_pay_info_3);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read here rather than in onViewCreated, because the view fields must already be set
		// before they are filled.
		pay = (OrderResponse.Pay) getArguments().getSerializable("pay");
		orderStatus = getArguments().getInt("orderStatus");
		if (ConstomStatusHelper.isRated(orderStatus)) {
			// 已评价
			llytPayRoot.setBackgroundColor(Color.parseColor("#fff4f4f4"));
		}
		// Each summary has its own TextView: tvPayCost for non-cash payments, tvPayCost2 for cash.
		if (!pay.isCashPay()) {
			tvPayCost.setText(Html.fromHtml(pay.getPayCostInfo()));
			// 在线支付
			tvPayCost.setVisibility(View.VISIBLE);
			// These flags record which lines are already taken, so each later amount goes into the
			// next free TextView.
			boolean isOnlineCost = false;
			boolean isAccountCost = false;
			// Only amounts above zero get a line; a zero or negative amount leaves its slot
			// hidden.
			if (pay.OnlineCost > 0) {
				isOnlineCost = true;
				tvPayInfo1.setText(String.format(
						getString(R.string.order_rate_pay_online),
						DataUtil.format(pay.OnlineCost)));
				tvPayInfo1.setVisibility(View.VISIBLE);
				tvPayInfo1.setGravity(Gravity.CENTER);
			}

			if (pay.AccountCost > 0) {
				isAccountCost = true;
				if (isOnlineCost) {
					// With the online amount already in tvPayInfo1, the account amount goes to
					// tvPayInfo2 and tvPayInfo1 becomes right-aligned instead of centred.
					tvPayInfo1.setGravity(Gravity.RIGHT);
					tvPayInfo2
							.setText(String.format(
									getString(R.string.order_rate_pay_account),
									DataUtil.format(pay.AccountCost)));
					tvPayInfo2.setVisibility(View.VISIBLE);
				} else {
					tvPayInfo1
							.setText(String.format(
									getString(R.string.order_rate_pay_account),
									DataUtil.format(pay.AccountCost)));
					tvPayInfo1.setVisibility(View.VISIBLE);
					tvPayInfo1.setGravity(Gravity.CENTER);
				}
			}

			// The coupon goes on the third line when both online and account lines exist, on the
			// first line when neither does, and otherwise on the second line with the first
			// right-aligned. For example, online 30, account 0 and coupon 5 put online in
			// tvPayInfo1, right-aligned, and coupon in tvPayInfo2.
			if (pay.CouponCost > 0) {
				if (isOnlineCost && isAccountCost) {
					tvPayInfo3.setVisibility(View.VISIBLE);
					tvPayInfo3
							.setText(String
									.format(getString(R.string.order_rate_pay_coupon),
											DataUtil.format(pay.CouponCost)));
				} else if (!isOnlineCost && !isAccountCost) {
					tvPayInfo1.setText(String.format(
							getString(R.string.order_rate_pay_coupon),
							DataUtil.format(pay.CouponCost)));
					tvPayInfo1.setVisibility(View.VISIBLE);
					tvPayInfo1.setGravity(Gravity.CENTER);
				} else if (isAccountCost) {
					tvPayInfo2
							.setText(String.format(
									getString(R.string.order_rate_pay_coupon),
									DataUtil.format(pay.CouponCost)));
					tvPayInfo2.setVisibility(View.VISIBLE);
					tvPayInfo1.setGravity(Gravity.RIGHT);
				} else {
					tvPayInfo2
							.setText(String.format(
									getString(R.string.order_rate_pay_coupon),
									DataUtil.format(pay.CouponCost)));
					tvPayInfo2.setVisibility(View.VISIBLE);
					tvPayInfo1.setGravity(Gravity.RIGHT);
				}

			}
		} else {
			tvPayCost2.setText(Html.fromHtml(pay.getPayCostInfo()));
			tvPayCost2.setVisibility(View.VISIBLE);
		}
	}
}
