/*
 * Shows rating entries in a RecyclerView, one row per entry. Each row is inflated from
 * adapter_truck_rate and its views are bound into a ViewHolder by ButterKnife. onBindViewHolder
 * then fills the star count, the phone-plus-content text and the date from the entry at that
 * position. It also toggles connector lines so the first and last rows draw the ends of the list.
 * The list is kept as passed and read on every bind and count.
 */
package co.braderia.cargo.biz.center.freqtruck.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.freqtruck.model.RateResponse;
import co.braderia.view.RatingBarRelativeLayout;

import java.util.List;

public class TruckRateAdapter extends RecyclerView.Adapter<TruckRateAdapter.ViewHolder>{
	private Context mContext;
	private List<RateResponse.RateEntity> list;

	public TruckRateAdapter(Context mContext, List<RateResponse.RateEntity> list){
		this.mContext = mContext;
		this.list = list;
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_truck_rate, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		RateResponse.RateEntity rateEntity = list.get(position);
		holder.layoutRate.setStar(rateEntity.RateStar);
		// A null field formats as the text "null" and replace strips every "null" substring:
		// PhoneNumber "138", RateContent null gives "138\n".
		holder.content.setText(String.format("%s\n%s", rateEntity.PhoneNumber, rateEntity.RateContent).replace("null", ""));
		holder.time.setText(rateEntity.CreateDate);
		// With three rows, row 0 shows lineTop and hides lineTopSecond, rows 1 and 2 show
		// lineTopSecond instead, and only row 2 shows lineBottom.
		holder.lineTop.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
		holder.lineTopSecond.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		holder.lineBottom.setVisibility(position == list.size() - 1 ? View.VISIBLE : View.INVISIBLE);
		if (position == 0 && list.size() == 1) {
			holder.lineTop.setVisibility(View.VISIBLE);
			holder.lineTopSecond.setVisibility(View.GONE);
			holder.lineBottom.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		// A null list yields zero rows, so onBindViewHolder never reads it.
		return  list == null ? 0 : list.size();
	}

	/**
	 * The fields are package-private so the binder in this package can assign them during
	 * ButterKnife.bind in the constructor.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.LineTop)
		View lineTop;

		@Bind(R.id.rate_list_content)
		TextView content;
		@Bind(R.id.lineTopSecond)
		View lineTopSecond;
		@Bind(R.id.rate_list_time)
		TextView time;
		@Bind(R.id.layoutRate)
		RatingBarRelativeLayout layoutRate;
		@Bind(R.id.LineBottom)
		View lineBottom;
		ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

	}
}
