/*
 * Binds a list of saved addresses to list rows. Each row shows the place name with its address in
 * parentheses, an optional contact line and two buttons. Rows are recycled through a ViewHolder
 * kept in the view tag. The two buttons report the row position to the confirm listener's left and
 * right callbacks, so the caller resolves that position against its own list.
 */
package co.braderia.cargo.biz.center.usedaddress;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.util.CommonUtil;
import co.braderia.view.ViewListener;
import co.braderia.view.dialog.OrderDialog;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

	private List<LocationInfo> data;
	private Activity con;
	private OrderDialog orderDialog;
	private ViewListener.OnIntConfirmListener onConfirmListener;

	public AddressAdapter(Activity context, List<LocationInfo> data,
			ViewListener.OnIntConfirmListener onConfirmListener) {
		con = context;
		this.data = data;
		this.orderDialog = new OrderDialog(context);
		this.onConfirmListener = onConfirmListener;
	}

	/**
	 * Replaces the backing list with the given one rather than appending to it, then redraws.
	 */
	public void addData(List<LocationInfo> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	/**
	 * Removes from the backing list object itself, so a caller that holds the same list sees the
	 * removal too.
	 */
	public void removeData(int position) {
		this.data.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	public Object getItem(int i) {
		return data.get(i);
	}

	public long getItemId(int i) {
		// The position doubles as the id, so an item's id shifts after a removal above it.
		return i;
	}

	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(con).inflate(R.layout.listitem_address,
					null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		LocationInfo item = data.get(position);
		if (item != null) {
			holder.tvAddress.setText(item.getAddressName() + "("
					+ item.getAddress() + ")");
			// 联系人与电话都存在时用两个空格分隔
			String userInfo = (CommonUtil.isEmptyString(item.getLinkManName()) ? ""
			 : item.getLinkManName())
					+ ((CommonUtil.isEmptyString(item.getLinkManName()) || CommonUtil
							.isEmptyString(item.getLinkManPhoneNumber())) ? ""
							: "  ")
					+ (CommonUtil.isEmptyString(item.getLinkManPhoneNumber()) ? ""
							: item.getLinkManPhoneNumber());
			// For name A and phone 123 the text is "A  123"; with only the phone it is "123"; with
			// neither it is empty and the line is hidden.
			holder.tvUserInfo.setText(userInfo);
			holder.tvUserInfo.setVisibility(TextUtils.isEmpty(userInfo.trim()) ? View.GONE
					: View.VISIBLE);

			// Listeners are reset on every bind because a recycled row would otherwise report the
			// position it was first built for.
			holder.tvStart.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onConfirmListener != null) {
							onConfirmListener.onLeftClick(position);
					}
				}
			});
			holder.tvEnd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onConfirmListener != null) {
						onConfirmListener.onRightClick(position);
					}
				}
			});
		}
		return view;
	}

	class ViewHolder {
		TextView tvAddress;
		TextView tvUserInfo;
		TextView tvStart;
		TextView tvEnd;

		ViewHolder(View view) {
			tvAddress = (TextView) view.findViewById(R.id.tv_address);
			tvUserInfo = (TextView) view.findViewById(R.id.tv_user);
			tvStart = (TextView) view.findViewById(R.id.tv_address_start);
			tvEnd = (TextView) view.findViewById(R.id.tv_address_end);
		}
	}

}
