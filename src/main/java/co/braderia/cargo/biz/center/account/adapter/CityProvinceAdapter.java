/*
 * Lists either city or province names from a list of maps and highlights one selected row. flag
 * picks the key read for every row: false reads "city", and true reads "province". setData
 * replaces the list and the selected index together, then refreshes the list. Each row's
 * background and text color are set on every call, so a recycled row does not keep another row's
 * highlight.
 */
package co.braderia.cargo.biz.center.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.util.ViewHolder;

import com.ta.utdid2.android.utils.StringUtils;

import java.util.List;
import java.util.Map;

public class CityProvinceAdapter extends BaseAdapter {
	/**
	 * Held by reference; null gives zero rows.
	 */
	List<Map<String, String>> maps;
	Context context;
	/**
	 * Shared across getView calls; it only holds the text of the row currently being built.
	 */
	String itemText;
	/**
	 * Index of the highlighted row; an index outside the list, such as -1, highlights nothing.
	 */
	int poiSelect = 0;
	boolean flag;

	public CityProvinceAdapter(Context context,
                               List<Map<String, String>> maps, int poiSelect, boolean flag) {
		super();

		this.context = context;
		this.maps = maps;
		this.poiSelect = poiSelect;
		this.flag = flag;

	}

	public void setData(List<Map<String, String>> maps, int selected) {
		this.maps = maps;
		this.poiSelect = selected;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return maps == null ? 0 : maps.size();
	}

	@Override
	public Object getItem(int position) {
		return maps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!flag) {
			// A map missing the chosen key yields null, which the check below shows as empty text.
			itemText = maps.get(position).get("city");
		} else {
			itemText = maps.get(position).get("province");
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.city_province_item, null);
		}
		TextView t = (TextView) ViewHolder.get(convertView, R.id.city_pro);
		// Names are trimmed before display. An empty name clears the row's text.
		if (! StringUtils.isEmpty(itemText)) {

			t.setText(itemText.trim());
		} else {
			t.setText("");
		}

		RelativeLayout r = (RelativeLayout) ViewHolder.get(convertView, R.id.bg);
		// Both branches set background and text color, so a reused row never carries a highlight
		// over from another position.
		if (position == poiSelect) {
			r.setBackgroundResource(R.color.grey_c);
			t.setTextColor(context.getResources().getColor(R.color.common_dialog_msg));
		} else {
			r.setBackgroundResource(R.drawable.bg_null);
			t.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}

}
