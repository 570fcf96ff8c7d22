/*
 * Renders an order's operator history as a vertical timeline, one row per Operator entry. setData
 * copies a non-empty list and refreshes the view. getView recycles rows through a ViewHolder and
 * highlights the first entry with its own icon and colour. It also hides the line above the first
 * row and below the last, so lines join only neighbouring entries.
 */
package co.braderia.ping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.ping.model.response.GetUserOrderDetailResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 运单状态适配器.
 * 
 */
public class OrderOperatorAdapter extends BaseAdapter {

	Context ctx;

	private ArrayList<GetUserOrderDetailResponse.DataEntity.Operator> mDataList;

	SimpleDateFormat mSDF = new SimpleDateFormat("MM月14日 HH:mm");

	/**
	 * 构造函数.
	 * 
	 * @param ctx
	 */
	public OrderOperatorAdapter(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * A null or empty list keeps the current entries, and only a non-empty list is copied in. The
	 * view is refreshed either way.
	 */
	public void setData(
			List<GetUserOrderDetailResponse.DataEntity.Operator> list) {
		if (list != null && list.size() != 0) {
			mDataList = new ArrayList<GetUserOrderDetailResponse.DataEntity.Operator>(
					list);
		} else if (list != null && list.size() > 0) {
			list.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.ping_item_goods_site_status2, parent, false);
			holder.imgLeftIcon = (ImageView) convertView
					.findViewById(R.id.imgLeftIcon);
			holder.tvCreateDate = (TextView) convertView
					.findViewById(R.id.tvCreateDate);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tvContent);
			holder.tvStatus = (TextView) convertView
					.findViewById(R.id.tvStatus);
			holder.imgUpLine = convertView.findViewById(R.id.imgUpLine);
			holder.imgDownLine = convertView.findViewById(R.id.imgDownLine);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GetUserOrderDetailResponse.DataEntity.Operator operator = mDataList
				.get(position);

		// The first entry gets the ping_newzhuangtai icon and text_color_3fa05c on all three
		// texts, while later entries get the dot icon and text_color_999999. Both branches set
		// every style because a recycled row may carry either one.
		if (position == 0) {
			holder.imgLeftIcon.setImageResource(R.drawable.ping_newzhuangtai);
			holder.imgUpLine.setVisibility(View.GONE);
			holder.imgDownLine.setVisibility(View.VISIBLE);
			holder.tvCreateDate.setTextColor(ctx.getResources().getColor(
					R.color.text_color_3fa05c));
			holder.tvContent.setTextColor(ctx.getResources().getColor(
					R.color.text_color_3fa05c));
			holder.tvStatus.setTextColor(ctx.getResources().getColor(
					R.color.text_color_3fa05c));
		} else {
			holder.imgLeftIcon.setImageResource(R.drawable.ping_newdian);
			holder.imgUpLine.setVisibility(View.VISIBLE);
			holder.imgDownLine.setVisibility(View.VISIBLE);
			holder.tvCreateDate.setTextColor(ctx.getResources().getColor(
					R.color.text_color_999999));
			holder.tvContent.setTextColor(ctx.getResources().getColor(
					R.color.text_color_999999));
			holder.tvStatus.setTextColor(ctx.getResources().getColor(
					R.color.text_color_999999));
		}

		// This runs after the branch above so it overrides the down line set there. With three
		// entries, position 0 has no up line and position 2 no down line; a single entry shows
		// neither line.
		if (position == getCount() - 1) {
			holder.imgDownLine.setVisibility(View.GONE);
		}

		// An empty or null date is written as an empty string rather than skipped, so a recycled
		// row never keeps an earlier entry's date.
		if(!TextUtils.isEmpty(operator.createDate)){
			holder.tvCreateDate.setText(operator.createDate);
		} else {
			holder.tvCreateDate.setText("");
		}
		// tvContent shows the operator's action, while tvStatus shows its content.
		holder.tvContent.setText(operator.action);
		holder.tvStatus.setText(operator.content);

		return convertView;
	}

	/**
	 * Caches each row's views; imgUpLine and imgDownLine are the two lines toggled per position in
	 * getView.
	 */
	class ViewHolder {
		ImageView imgLeftIcon;
		TextView tvCreateDate;
		TextView tvContent;
		TextView tvStatus;

		View imgUpLine;
		View imgDownLine;
	}

}
