/*
 * Shows point records in the same my_account_item row layout used for account entries, with the
 * remark, the creation date and a signed, colored point amount. The list is kept by reference, and
 * setData swaps it and requests a redraw.
 */
package co.braderia.cargo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.braderia.Utils.ViewHolder;
import co.braderia.cargo.R;
import co.braderia.model.PointEntity;

import java.util.ArrayList;

public class PointAdapter extends BaseAdapter{

	private Activity activity;
	private ArrayList<PointEntity> accontList;

	public PointAdapter(Activity activity, ArrayList<PointEntity> accontList) {

		this.activity = activity;
		this.accontList = accontList;
	}

	public void setData(ArrayList<PointEntity> accontList) {
		this.accontList = accontList;
		notifyDataSetChanged();
	}

	public int getCount() {
		return accontList == null ? 0 : accontList.size();
	}

	public Object getItem(int position) {
		return accontList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PointEntity bean = accontList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.my_account_item, null);
		}

		TextView tvWithdrawMoney = ViewHolder.get(convertView,
				R.id.tvWithdrawMoney);
		TextView tvWithdrawTime = ViewHolder.get(convertView,
				R.id.tvWithdrawTime);
		TextView tvWithdrawCost = ViewHolder.get(convertView,
				R.id.tvWithdrawCost);

		tvWithdrawMoney.setText(bean.getRemark());
		tvWithdrawTime.setText(bean.getCreateDate());
		// Decides the sign from the first non-space character of the point string, which must
		// therefore hold at least one. A leading minus shows the value as it is in red. Anything
		// else gets a plus and the title bar color, so -50 stays -50 and 30 becomes +30.
		if (bean.getPoint().trim().substring(0, 1).equals("-")) {
			tvWithdrawCost.setText(bean.getPoint());
			tvWithdrawCost.setTextColor(activity.getResources().getColor(
					R.color.actionsheet_red));
		} else {
			tvWithdrawCost.setText("+"+bean.getPoint());
			tvWithdrawCost.setTextColor(activity.getResources().getColor(
					R.color.title_bar_bg));
		}
		return convertView;
	}

}
