/*
 * Binds a list of LoadNode stops to list rows, choosing a load layout or an unload layout for each
 * row by its nodeType. setData copies the caller's list and triggers a redraw. getView then reads
 * each node and fills in the address, contact, status, note, goods, value-added services and
 * collection amount, hiding any view whose data is absent. The Type given at construction decides
 * which kind of row shows the receipt button, which opens SeeReceiptActivity with the node id.
 */
package co.braderia.ping.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixnevex.common.tools.Constants;
import cn.ixnevex.ping.utils.CommonUtils;

import co.braderia.cargo.R;
import co.braderia.ping.model.LoadNode;
import co.braderia.ping.ui.SeeReceiptActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 运单状态适配器.
 * 
 */
public class OrderNoteAdapter extends BaseAdapter {
	Intent intent = null;
	Context ctx;
	/**
	 * Selects which row kind shows the receipt button: 1 shows it on load rows and 0 on unload
	 * rows. The one-argument constructor leaves it at 0.
	 */
	int Type;
	/**
	 * Private copy of the rows. It stays null until setData gets a non-empty list, and getCount
	 * treats that null as zero rows.
	 */
	private ArrayList<LoadNode> mDataList;

	/**
	 * 构造函数.
	 * 
	 * @param ctx
	 */
	public OrderNoteAdapter(Context ctx) {
		this.ctx = ctx;
	}

	public OrderNoteAdapter(Context ctx, int Type) {
		this.ctx = ctx;
		this.Type = Type;
	}

	/**
	 * Only a non-null, non-empty list replaces the rows, and it is copied into a new ArrayList so
	 * later changes to the caller's list do not reach the adapter. A null or empty list keeps the
	 * current rows but still notifies the view to redraw.
	 */
	public void setData(List<LoadNode> list) {
		if (list != null && list.size() != 0) {
			mDataList = new ArrayList<LoadNode>(list);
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
	public int getViewTypeCount() {
		// The two types match the two layouts in getView, so the list only hands back a recycled
		// row inflated from the same layout as the one being bound.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is for load nodes and type 1 for every other nodeType, mirroring the branch in
		// getView.
		return mDataList.get(position).nodeType == Constants.ORDER_NOTE_TYPE_LOAD ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Declared final so the click listeners below can capture this row's node.
		final LoadNode note = mDataList.get(position);
		// Load nodes use the load layout and icon, and any other nodeType falls to the unload
		// branch. Both branches look up the same view ids, so one ViewHolder class serves both
		// layouts.
		if (note.nodeType == Constants.ORDER_NOTE_TYPE_LOAD) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ctx).inflate(
						R.layout.ping_item_order_load_note, parent, false);
				holder.imgLeftIcon = (ImageView) convertView
						.findViewById(R.id.imgLeftIcon);
				holder.tvAddressName = (TextView) convertView
						.findViewById(R.id.tvAddressName);
				holder.tvContact = (TextView) convertView
						.findViewById(R.id.tvContact);
				holder.tvStatus = (TextView) convertView
						.findViewById(R.id.tvStatus);
				holder.btnunloadOrderReceipt = (Button) convertView
						.findViewById(R.id.btnunloadOrderReceipt);

				holder.tv_tear_open = (TextView) convertView
						.findViewById(R.id.tv_tear_open);
				holder.tv_class = (TextView) convertView
						.findViewById(R.id.tv_class);
				holder.tv_agency_fund = (TextView) convertView
						.findViewById(R.id.tv_agency_fund);
				holder.tv_message = (TextView) convertView
						.findViewById(R.id.tv_message);

				holder.viewDownLine = convertView
						.findViewById(R.id.viewDownLine);
				// The holder is stored on the row so a recycled convertView skips the findViewById
				// lookups.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// With an address name the text reads name(address), so a name of Depot and an address
			// of Main St gives Depot(Main St). Without a name, only the address is shown.
			if (!TextUtils.isEmpty(note.addressName)) {
				holder.tvAddressName.setText(note.addressName + "("
						+ note.address + ")");
			} else {
				holder.tvAddressName.setText(note.address);
			}
			holder.tvContact.setText(note.nodeServe.contcatName + " "
					+ note.nodeServe.phone);
			holder.tvStatus.setText(CommonUtils.getNoteStatusStr(note.status));
			holder.imgLeftIcon.setImageResource(R.drawable.ping_newfahuo);

			// 随货单据：注释
			if (!TextUtils.isEmpty(note.nodeServe.cargoNote)) {
				// Each optional view is set to VISIBLE or GONE on every bind because rows are
				// recycled. Dropping either branch would leave the previous node's visibility and
				// text on the row.
				holder.tv_message.setVisibility(View.VISIBLE);
				holder.tv_message.setText(note.nodeServe.cargoNote);
			} else {
				holder.tv_message.setVisibility(View.GONE);
			}
			// 货物种类、体积、公斤
			if (!TextUtils.isEmpty(note.nodeServe.goodsType)) {
				holder.tv_class.setVisibility(View.VISIBLE);
				// Shows goods type, volume followed by 方 and weight followed by 公斤, so a volume of
				// 2.5 and a weight of 300 read as type, 2.5方, 300公斤.
				holder.tv_class.setText(note.nodeServe.goodsType + ", "
						+ note.nodeServe.volume + "方, "
						+ note.nodeServe.weigth + "公斤");
			} else {
				holder.tv_class.setVisibility(View.GONE);
			}
			// 增值服务列表，“,”分割
			if (note.nodeServe.valueAdd != null
					&& note.nodeServe.valueAdd.size() > 0) {
				ArrayList<String> valueAddList = note.nodeServe.valueAdd;
				String value = "";
				for (String item : valueAddList) {
					value += item + ", ";
				}
				// The loop leaves a trailing ", " after the last item. trim drops the space and
				// the substring drops the comma, so items A and B become "A, B, ", then "A, B,",
				// then "A, B".
				value = value.trim().substring(0, value.trim().length() - 1);
				holder.tv_tear_open.setVisibility(View.VISIBLE);
				holder.tv_tear_open.setText(value);
			} else {
				holder.tv_tear_open.setVisibility(View.GONE);
			}
			// 代收款
			if (note.nodeServe.deliveryCollection > 0) {
				// Only a positive collection amount is shown, followed by 元待收款. Zero or a negative
				// amount hides the line.
				holder.tv_agency_fund.setVisibility(View.VISIBLE);
				holder.tv_agency_fund
						.setText(note.nodeServe.deliveryCollection + "元待收款");
			} else {
				holder.tv_agency_fund.setVisibility(View.GONE);
			}

			// Load rows offer the receipt button only when Type is 1.
			if (Type == 1) {
				holder.btnunloadOrderReceipt.setVisibility(View.VISIBLE);
			} else {
				holder.btnunloadOrderReceipt.setVisibility(View.GONE);
			}
			// The listener is replaced on every bind so that a recycled button opens the receipt
			// for the node now at this position, passing its id as the noteId extra.
			holder.btnunloadOrderReceipt
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ctx, SeeReceiptActivity.class);
							intent.putExtra("noteId", note.id);
							ctx.startActivity(intent);
						}
					});

		} else {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ctx).inflate(
						R.layout.ping_item_order_unload_note, parent, false);
				holder.imgLeftIcon = (ImageView) convertView
						.findViewById(R.id.imgLeftIcon);
				holder.tvAddressName = (TextView) convertView
						.findViewById(R.id.tvAddressName);
				holder.tvContact = (TextView) convertView
						.findViewById(R.id.tvContact);
				holder.tvStatus = (TextView) convertView
						.findViewById(R.id.tvStatus);
				holder.btnunloadOrderReceipt = (Button) convertView
						.findViewById(R.id.btnunloadOrderReceipt);

				holder.tv_tear_open = (TextView) convertView
						.findViewById(R.id.tv_tear_open);
				holder.tv_class = (TextView) convertView
						.findViewById(R.id.tv_class);
				holder.tv_agency_fund = (TextView) convertView
						.findViewById(R.id.tv_agency_fund);
				holder.tv_message = (TextView) convertView
						.findViewById(R.id.tv_message);

				holder.viewDownLine = convertView
						.findViewById(R.id.viewDownLine);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Unload rows hide the line below the last row of the list. Load rows leave
			// viewDownLine as the layout inflates it.
			if (position == mDataList.size() - 1) {
				holder.viewDownLine.setVisibility(View.GONE);
			} else {
				holder.viewDownLine.setVisibility(View.VISIBLE);
			}

			if (!TextUtils.isEmpty(note.addressName)) {
				holder.tvAddressName.setText(note.addressName + "("
						+ note.address + ")");
			} else {
				holder.tvAddressName.setText(note.address);
			}
			holder.tvContact.setText(note.nodeServe.contcatName + " "
					+ note.nodeServe.phone);
			holder.tvStatus.setText(CommonUtils.getNoteStatusStr(note.status));
			holder.imgLeftIcon.setImageResource(R.drawable.ping_newshouhuo);

			// 随货单据：注释
			if (!TextUtils.isEmpty(note.nodeServe.cargoNote)) {
				holder.tv_message.setVisibility(View.VISIBLE);
				holder.tv_message.setText(note.nodeServe.cargoNote);
			} else {
				holder.tv_message.setVisibility(View.GONE);
			}
			// 货物种类、体积、公斤
			if (!TextUtils.isEmpty(note.nodeServe.goodsType)) {
				holder.tv_class.setVisibility(View.VISIBLE);
				holder.tv_class.setText(note.nodeServe.goodsType + ", "
						+ note.nodeServe.volume + "方, "
						+ note.nodeServe.weigth + "公斤");
			} else {
				holder.tv_class.setVisibility(View.GONE);
			}
			// 增值服务列表，“,”分割
			if (note.nodeServe.valueAdd != null
					&& note.nodeServe.valueAdd.size() > 0) {
				ArrayList<String> valueAddList = note.nodeServe.valueAdd;
				String value = "";
				for (String item : valueAddList) {
					value += item + ", ";
				}
				value = value.trim().substring(0, value.trim().length() - 1);
				holder.tv_tear_open.setVisibility(View.VISIBLE);
				holder.tv_tear_open.setText(value);
			} else {
				holder.tv_tear_open.setVisibility(View.GONE);
			}
			// 代收款
			if (note.nodeServe.deliveryCollection > 0) {
				holder.tv_agency_fund.setVisibility(View.VISIBLE);
				holder.tv_agency_fund
						.setText(note.nodeServe.deliveryCollection + "元待收款");
			} else {
				holder.tv_agency_fund.setVisibility(View.GONE);
			}

			// Unload rows offer the receipt button only when Type is 0, the opposite of load rows.
			if (Type == 0) {
				holder.btnunloadOrderReceipt.setVisibility(View.VISIBLE);
			} else {
				holder.btnunloadOrderReceipt.setVisibility(View.GONE);
			}
			holder.btnunloadOrderReceipt
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ctx, SeeReceiptActivity.class);
							intent.putExtra("noteId", note.id);
							ctx.startActivity(intent);
						}
					});

		}
		return convertView;
	}

	/**
	 * Holds the views looked up once per inflated row. Both layouts fill all of its fields by the
	 * same ids.
	 */
	class ViewHolder {

		ImageView imgLeftIcon;
		TextView tvAddressName;
		TextView tvContact;
		TextView tvStatus;
		Button btnunloadOrderReceipt;

		TextView tv_tear_open;
		TextView tv_class;
		TextView tv_agency_fund;
		TextView tv_message;
		View viewDownLine;
	}

}
