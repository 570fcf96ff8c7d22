/*
 * Binds a list of account entries to rows of the my_account_item layout, one row per AccontBean.
 * The adapter holds the caller's list itself, not a copy. setData swaps that list and asks the
 * view to redraw, and getCount reports zero while the list is null. getView reuses a passed-in row
 * when there is one, then fills in the remark, the time, the bracketed balance and a signed,
 * colored amount.
 */
package co.braderia.cargo.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.braderia.Utils.ViewHolder;
import co.braderia.cargo.R;
import co.braderia.model.AccontBean;

import java.util.ArrayList;

public class AccountAdapter extends BaseAdapter{

	private Activity activity;
	private ArrayList<AccontBean> accontList;

	public AccountAdapter(Activity activity, ArrayList<AccontBean> accontList) {

		this.activity = activity;
		this.accontList = accontList;
	}

	/**
	 * Keeps the given list by reference. notifyDataSetChanged then makes the attached list view
	 * query getCount and getView again.
	 */
	public void setData(ArrayList<AccontBean> accontList) {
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

		AccontBean bean = accontList.get(position);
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
		TextView curr_balances = ViewHolder.get(convertView,
				R.id.curr_balances);

		tvWithdrawMoney.setText(bean.getRemark());
		tvWithdrawTime.setText(bean.getReady2());
		// The balance is wrapped in square brackets, so a balance of 300 shows as [300].
		curr_balances.setText("["+bean.getCurrentBalance()+"]");
		// Operation 0 marks money going out. The amount gets a leading minus and the red color, so
		// money 20 shows as -20.
		if (bean.getOperation() == 0) {
			tvWithdrawCost.setText("-" + bean.getMoney());
			tvWithdrawCost.setTextColor(activity.getResources().getColor(
					R.color.actionsheet_red));
		} else {
			// Other operations parse the amount so that a value that is already negative does not
			// also get a plus sign: 12.5 shows as +12.5 and -3 stays -3. If the amount does not
			// parse, the exception is printed and neither text nor color is set in this call.
			try {
				if (Double.parseDouble(bean.getMoney()) < 0.0) {
					tvWithdrawCost.setText(bean.getMoney());
				} else {
					tvWithdrawCost.setText("+" + bean.getMoney());
				}
				tvWithdrawCost.setTextColor(activity.getResources().getColor(
						R.color.title_bar_bg));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Resources.NotFoundException e1) {
				e1.printStackTrace();
			}

		}
		
		return convertView;
	}

}
