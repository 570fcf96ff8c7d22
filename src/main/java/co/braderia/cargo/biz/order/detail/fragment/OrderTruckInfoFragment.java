/*
 * Shows the chosen driver of an order: avatar, name, truck, star rating and, for a paid order, a
 * total of what was paid, plus buttons to report or call the driver. The generated binder binds
 * the views in onCreateView. onViewCreated fills them from the DealData argument, and
 * onDestroyView unbinds them. dealData and its ChosenUser must be non-null when onViewCreated
 * runs.
 */
package co.braderia.cargo.biz.order.detail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.detail.ReportActivity;
import co.braderia.cargo.biz.order.detail.model.DealResponse;
import co.braderia.common.url.ServerUrl;
import co.braderia.model.zhida.order.OrderStatusNew;
import co.braderia.ping.common.ImageHelper;
import co.braderia.ping.ui.BaseFragment;
import co.braderia.util.AndroidUtil;
import co.braderia.view.CircleImageView;
import co.braderia.view.RatingBarRelativeLayout;

/**
 * 展示卡车信息
 */
public class OrderTruckInfoFragment extends BaseFragment {

	private DealResponse.DealData dealData;

	@Bind(R.id.iv_avatar)
	CircleImageView ivAvatar;
	@Bind(R.id.tvName)
	TextView tvName;
	@Bind(R.id.tvTruck)
	TextView tvTruck;
	@Bind(R.id.layoutRate)
	RatingBarRelativeLayout layoutRate;
	@Bind(R.id.tvPayInfo)
	TextView tvPayInfo;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_truck_info, container,
				false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The caller must put the DealData under the key "Invariant"; no null check follows.
		dealData = (DealResponse.DealData) getArguments().getSerializable(
				"Invariant");

		// A photo value that is empty or the literal text "null" keeps the default avatar;
		// otherwise the path is appended to the image server base.
		if (!TextUtils.isEmpty(dealData.ChosenUser.getDriverPhoto())
				&& !dealData.ChosenUser.getDriverPhoto().equals("null")) {
			ImageHelper.getInstance().displayWithCache(ivAvatar,
					String.format("%s%s", ServerUrl.getImageUrl(),
							dealData.ChosenUser.getDriverPhoto()),
					R.drawable.ic_default_driver_avatar);
		}
		
		// Hidden first; initPay shows it again only for a paid order.
		tvPayInfo.setVisibility(View.GONE);
		
		tvName.setText(dealData.ChosenUser.Name);
		// Truck type and number are joined with no separator.
		tvTruck.setText(dealData.ChosenUser.TruckType
				+ dealData.ChosenUser.TruckNo);

		layoutRate.initData(dealData.ChosenUser.StarRating);

		// For an order not yet rated, the pay line gets the white_0 background.
		if (!OrderStatusNew.isRated(dealData.Status)) {
			tvPayInfo.setBackgroundResource(R.color.white_0);
		}
		
		initPay();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	private void initPay(){
		// The line stays hidden when no payment is recorded, or when ShippedUserType is 1 or 3.
		if(!OrderStatusNew.isPayed(dealData.Pay)
				||(dealData.ShippedUserType==1||dealData.ShippedUserType==3))
			return ;
		
		tvPayInfo.setVisibility(View.VISIBLE);
		// The three arrays run in parallel: segment i gets colour i and font size i, so all three
		// must keep the same length and order.
		int resColor[] = { getResources().getColor(R.color.black),
				getResources().getColor(R.color.red),
				getResources().getColor(R.color.black),
				getResources().getColor(R.color.grey_9) };
		
		// The total shown is OnlineCost + CouponCost + AccountCost. For example, 50, 10 and 0 give
		// 60, shown in red at size 18 between "已支付" and "元".
		String resStrArr[] = { "已支付",
				String.valueOf(dealData.Pay.OnlineCost+dealData.Pay.CouponCost+dealData.Pay.AccountCost),
				"元\n", "查看明细 >" };
		
		int resFontSizeArr[] = { 14, 18, 14, 12 };
		AndroidUtil.setTextSizeColor(tvPayInfo, resStrArr, resColor,resFontSizeArr);
	}

	@OnClick({ R.id.ivAccount, R.id.ivCall, R.id.tvPayInfo })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ivAccount:
			// The report screen gets the complaint flag, the order id and the driver's phone, or
			// an empty phone when there is no ChosenUser.
			startActivity(new Intent(getActivity(), ReportActivity.class)
					.putExtra("IsComplaint", dealData.IsComplaint)
					.putExtra("orderId", dealData.ID)
					.putExtra(
							"defendantphone",
							dealData.ChosenUser != null ? dealData.ChosenUser.PhoneNumber
									: ""));

			break;
		case R.id.ivCall:
			AndroidUtil.onCall(dealData.ChosenUser.PhoneNumber, getActivity());
			break;
		// Taps on the pay line are received but do nothing.
		case R.id.tvPayInfo:
			break;
		}
	}
}
