/*
 * Converts Baidu map search results (PoiInfo) into LocationInfo rows and shows each one's name and
 * address using the search_addr_item layout. setPoiInfos keeps the input order and replaces the
 * public addresses field without notifying, so the caller triggers the redraw. getView inflates a
 * row once and caches its two text views in a ViewHolder tag.
 */
package co.braderia.cargo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.model.LocationInfo;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;

public class MapSContent extends BaseAdapter {
	Context mContext;
	LayoutInflater mInflater;

	public ArrayList<LocationInfo> addresses;

	public MapSContent(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setPoiInfos(ArrayList<PoiInfo> addList) {
		ArrayList<LocationInfo> address = new ArrayList<LocationInfo>();
		for (int i = 0; i < addList.size(); i++) {
			LocationInfo mLocInfo = new LocationInfo();
			// Reads each result's location coordinates directly, so every PoiInfo passed here
			// needs a non-null location.
			mLocInfo.set(addList.get(i).location.latitude, addList.get(i).location.longitude, 0, 18,addList.get(i).address,addList.get(i).name);
			address.add(mLocInfo);
		}
		addresses = address;
	}

	@Override
	public int getCount() {
		// Zero until setPoiInfos has run, because addresses starts out null.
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
			convertView = mInflater.inflate(R.layout.search_addr_item, parent,
					false);
			vh.tvName = (TextView) convertView.findViewById(R.id.text_name);
			vh.tvPathName = (TextView) convertView
					.findViewById(R.id.text_address);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
        // Unlike the history adapter, this one shows the name as it is, even when it is empty.
        vh.tvName.setText(getItem(position).addressName);
        vh.tvPathName.setText(getItem(position).address);
		return convertView;
	}

	private static class ViewHolder {

		TextView tvName;
		TextView tvPathName;
	}

}
