/*
 * Turns saved frequent addresses into LocationInfo rows and shows each one with a name line and an
 * address line. setPoiInfos builds a fresh list in the reverse order of its input and replaces the
 * public addresses field. It does not call notifyDataSetChanged, so the caller must trigger the
 * redraw. getView inflates history_addr_item once per row and keeps the two text views in a
 * ViewHolder tag.
 */
package co.braderia.cargo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.braderia.Utils.StringUtils;
import co.braderia.cargo.R;
import co.braderia.model.AddressFreq;
import co.braderia.model.LocationInfo;

import java.util.ArrayList;

public class MapHContent extends BaseAdapter {
	Context mContext;
	LayoutInflater mInflater;

	public ArrayList<LocationInfo> addresses;

	public MapHContent(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setPoiInfos(ArrayList<AddressFreq> addList) {
		ArrayList<LocationInfo> address = new ArrayList<LocationInfo>();
		// Walks from the last entry to the first, so the input's last element becomes row 0. With
		// inputs A, B, C the rows read C, B, A.
		for (int i = addList.size()-1; i >=0; i--) {
			LocationInfo mLocInfo = new LocationInfo();
			// An empty name is replaced by the address on the caller's AddressFreq object itself,
			// so the input list is changed as well as the new row.
			if(StringUtils.isEmpty(addList.get(i).getName())){
				addList.get(i).setName(addList.get(i).getAddress());
			}
			mLocInfo.set(addList.get(i).getLat(), addList.get(i).getLon(), 0, 18,addList.get(i).getAddress(),addList.get(i).getName());
			address.add(mLocInfo);
		}
		addresses = address;
	}

	@Override
	public int getCount() {
		// Returns zero while addresses is still null, before setPoiInfos has run.
		return (addresses == null || addresses.size() == 0) ? 0 : addresses
				.size();
	}

	@Override
	public LocationInfo getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.history_addr_item, parent,
					false);
			vh.tvName = (TextView) convertView.findViewById(R.id.text_name_h);
			vh.tvPathName = (TextView) convertView
					.findViewById(R.id.text_address_h);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// When the name is null or empty, both lines show the address, so the name line is never
		// blank.
		if (getItem(position).addressName == null
				|| getItem(position).addressName.length() == 0) {
			vh.tvName.setText(getItem(position).address);
			vh.tvPathName.setText(getItem(position).address);
		} else {
			vh.tvName.setText(getItem(position).addressName);
			vh.tvPathName.setText(getItem(position).address);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView tvName;
		TextView tvPathName;
	}

}
