package co.braderia.cargo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import co.braderia.Utils.ViewHolder;
import co.braderia.cargo.R;
import co.braderia.model.ContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts with a tick box each. Tapping a row or its box flips the contact's check flag, which
 * the screen reads back from maps when sending.
 */
public class ContactAdapter extends BaseAdapter {

	public List<ContactInfo> maps;
	Context context;

	/**
	 * A null list shows as empty; maps is then an empty list, never null.
	 */
	public ContactAdapter(Context context, ArrayList<ContactInfo> maps) {
		this.context = context;
		this.maps = maps == null ? new ArrayList<ContactInfo>() : maps;
	}

	@Override
	public int getCount() {
		return maps.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false);
		}
		final ContactInfo info = maps.get(position);
		TextView tvName = ViewHolder.get(convertView, R.id.tv_contact_name);
		TextView tvPhone = ViewHolder.get(convertView, R.id.tv_contact_phone);
		final CheckBox cbContact = ViewHolder.get(convertView, R.id.cb_contact);
		tvName.setText(info.getName());
		tvPhone.setText(info.getPhone());
		cbContact.setChecked(info.isCheck());
		cbContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				info.setCheck(cbContact.isChecked());
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				info.setCheck(!info.isCheck());
				cbContact.setChecked(info.isCheck());
			}
		});
		return convertView;
	}
}
