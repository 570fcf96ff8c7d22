/*
 * Shows each string of a list as one row of item_back_list. Rows handed back by the list are
 * reused instead of inflated again, and their text view is found through ViewHolder.get.
 */
package co.braderia.cargo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.braderia.Utils.ViewHolder;
import co.braderia.cargo.R;

import java.util.ArrayList;

/**
 * One text row per entry, for the pick lists shown in a bottom sheet (banks, times).
 */
public class BackAdapter extends BaseAdapter {

	Context context;
	/**
	 * The list is kept by reference, so changes made to it by the caller show after
	 * notifyDataSetChanged.
	 */
	ArrayList<String> list;

	public BackAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows. getItem and getView index list directly, so they are
		// only reached when the count is above 0.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates against parent without attaching, so the row's layout params come from
			// parent while the list attaches the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_back_list, parent, false);
		}
		TextView tvItem = ViewHolder.get(convertView, R.id.tv_back_item);
		tvItem.setText(list.get(position));
		return convertView;
	}
}
