/*
 * Shows the rating left on an order: the star count, the quoted comment text and the chosen tags
 * as a flow of labels. newInstance stores the RateDetail in the arguments, onViewCreated finds the
 * views, and onActivityCreated reads the detail back and fills them.
 */
package co.braderia.cargo.biz.order.detail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.detail.model.DealResponse;
import co.braderia.ping.ui.BaseFragment;
import co.braderia.view.flowlayout.FlowLayout;
import co.braderia.view.flowlayout.TagAdapter;
import co.braderia.view.flowlayout.TagFlowLayout;

/**
 * 订单状态 已评价
 */
public class RatedInfoFragment extends BaseFragment {

	DealResponse.RateDetail detail;

	/**
	 * Sets the arguments on this instance and returns it, so a recreated fragment reads the detail
	 * again in onActivityCreated.
	 */
	public RatedInfoFragment newInstance(DealResponse.RateDetail detail) {
		Bundle args = new Bundle();
		args.putSerializable("detail", detail);
		setArguments(args);
		return this;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_rate, null);
	}

	private RatingBar rbStarsTruck;
	private TagFlowLayout idFlowlayoutReason;
	private TextView tvRateTruck;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rbStarsTruck = (RatingBar) view.findViewById(R.id.rb_stars_truck);
		idFlowlayoutReason = (TagFlowLayout) view
				.findViewById(R.id.id_flowlayout_reason);
		tvRateTruck = (TextView) view.findViewById(R.id.tv_rate_truck);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		detail = (DealResponse.RateDetail) getArguments().getSerializable("detail");
		// With no detail, the comment shows "暂无", the rating is zero stars and no tags are set.
		if (detail != null) {
			rbStarsTruck.setRating(detail.RateStar);
			if (!TextUtils.isEmpty(detail.RateContent)) {
				// The comment is wrapped in double quotes; an empty comment leaves the text view
				// as the layout defines it.
				tvRateTruck.setText(String.format("\"%s\"", detail.RateContent));
			}
			idFlowlayoutReason
					.setAdapter(new TagAdapter<String>(detail.Tags) {
						@Override
						public View getView(FlowLayout parent, int position,
								String s) {
							// A new TextView is inflated for each tag, using the flow layout only
							// for its layout parameters and not attaching it.
							TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(
									R.layout.tv,
									idFlowlayoutReason, false);
							// Every tag gets the checked_bg background and bg_color text.
							tv.setBackgroundResource(R.drawable.checked_bg);
							tv.setTextColor(getResources().getColor(R.color.bg_color));
							tv.setText(s);
							return tv;
						}
					});
		} else {
			tvRateTruck.setText("暂无");
			rbStarsTruck.setRating(0);
		}
	}
}
