/*
 * Binds account history entries to list rows, inflating one row per entry and caching its view
 * lookups in a ViewHolder kept as the row's tag. getView reuses a recycled row when it gets one
 * and always calls initializeViews. That method fills the remark, time and status text and signs
 * and colours the amount by the operation field. It also sets what a tap on the status area opens:
 * a cash detail screen, an order detail screen, or nothing. setData swaps the backing list and
 * addData appends to it, and both refresh the list.
 */
package co.braderia.cargo.biz.center.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.account.model.YueResponse.YueList.AccountEntity;
import co.braderia.cargo.biz.center.bill.CashDetailActivity;
import co.braderia.cargo.biz.order.detail.BaseOrderDetailActivity;
import co.braderia.cargo.biz.order.detail.model.DetailBean;

import java.util.ArrayList;

public class AccountAdapter extends BaseAdapter
{
	private Activity activity;
	/**
	 * The empty list is replaced by whatever the constructor receives; getCount treats a null list
	 * as zero rows.
	 */
	private ArrayList<AccountEntity> accontList = new ArrayList<AccountEntity>();

	public AccountAdapter(Activity activity, ArrayList<AccountEntity> accontList)
	{
		this.activity = activity;
		this.accontList = accontList;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later addData calls append to that
	 * same list object.
	 */
	public void setData(ArrayList<AccountEntity> accontList)
	{
		this.accontList = accontList;
		notifyDataSetChanged();
	}

	/**
	 * A null argument is ignored and no refresh is triggered.
	 */
	public void addData(ArrayList<AccountEntity> accontList)
	{

		if (accontList != null)
		{
			this.accontList.addAll(accontList);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount()
	{
		return accontList == null ? 0 : accontList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return accontList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		// Inflation and the findViewById lookups happen once per row view; recycled rows reuse the
		// holder from their tag.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(activity).inflate(R.layout.account_list_item_account, null);
			ViewHolder viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		// Runs for new and recycled rows alike, so every field set below must be set on each pass
		// or the previous entry's value stays visible.
		initializeViews((AccountEntity) getItem(position), (ViewHolder) convertView.getTag());
		return convertView;
	}

	private void initializeViews(final AccountEntity bean, ViewHolder holder)
	{
		if (bean != null)
		{
			holder.tvWithdrawMoney.setText(bean.getRemark());
			holder.tvWithdrawTime.setText(bean.getReady2());
			holder.tvStatusName.setText(bean.getStatusName());
			// Operation 0 is shown as an outflow: a minus prefix and red text, so Money 12.5 shows
			// "-12.5". Any other value is shown green; a negative amount keeps its own sign (-3.0
			// shows "-3.0") and anything else gets "+", so 12.5 shows "+12.5".
			if (bean.getOperation() == 0)
			{
				holder.tvWithdrawCost.setText("-" + bean.getMoney());
				holder.tvWithdrawCost.setTextColor(activity.getResources().getColor(R.color.actionsheet_red));
			}
			else
			{
				try
				{
					if (bean.getMoney() < 0)
					{
						holder.tvWithdrawCost.setText("" + bean.getMoney());
					}
					else
					{
						holder.tvWithdrawCost.setText("+" + bean.getMoney());
					}
					holder.tvWithdrawCost.setTextColor(activity.getResources().getColor(R.color.dialog_green_text));
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
				catch (Resources.NotFoundException e)
				{
					e.printStackTrace();
				}
			}
			// Cash entries show no trailing icon and open CashDetailActivity, passing TradeID
			// under the extra key "TradeId".
			if(bean.isGetCash())
			{
				holder.tvWithdrawCost.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				holder.rlytStatus.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(activity, CashDetailActivity.class);
						intent.putExtra("TradeId", bean.getTradeID());
						activity.startActivity(intent);
						
					}
				});
			}
			else
			{
				holder.tvWithdrawCost.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				// recycled rows must not keep the previous item's click target
				holder.rlytStatus.setOnClickListener(null);
				// With a non-empty order ID the amount gets a trailing arrow icon and a tap opens
				// the order detail for that ID with request code 1001. With no order ID the row
				// keeps no icon and no click listener.
				if (!TextUtils.isEmpty(bean.getOrderID()))
				{
					holder.tvWithdrawCost.setCompoundDrawablesWithIntrinsicBounds(null, null,
							activity.getResources().getDrawable(R.drawable.home_menu_ic_back), null);
					holder.rlytStatus.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							if (activity != null)
							{
								DetailBean detailBean = new DetailBean();
								detailBean.itemIndex = 0;
								detailBean.orderId = bean.getOrderID();
								activity.startActivityForResult(BaseOrderDetailActivity.cashToOrderDetail(activity, detailBean),
										1001);
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Holds the five child views of one row so initializeViews can update them without repeated
	 * lookups.
	 */
	protected class ViewHolder
	{
		private TextView tvWithdrawTime;
		private TextView tvWithdrawMoney;
		private TextView tvWithdrawCost;
		private RelativeLayout rlytStatus;
		private TextView tvStatusName;

		public ViewHolder(View convertView)
		{
			tvWithdrawTime = (TextView) convertView.findViewById(R.id.tvWithdrawTime);
			tvWithdrawMoney = (TextView) convertView.findViewById(R.id.tvWithdrawMoney);
			tvWithdrawCost = (TextView) convertView.findViewById(R.id.tvWithdrawCost);
			rlytStatus = (RelativeLayout) convertView.findViewById(R.id.rlyt_status);
			tvStatusName = (TextView) convertView.findViewById(R.id.tv_status_name);
		}
	}
}
