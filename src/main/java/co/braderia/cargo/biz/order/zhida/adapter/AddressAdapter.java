package co.braderia.cargo.biz.order.zhida.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.common.location.LocationMapUtil;

import java.util.List;

/**
 * Address rows: the address name on top, the address (and contact, when there is one) below.
 * The list is shared with the caller, which may refill it in place and then call setIsMapTouch or
 * setData to redraw. While the map is being dragged (isMapTouch) no rows are shown, so stale
 * addresses around the old map centre do not stay on screen.
 */
public class AddressAdapter extends BaseAdapter {

    private Context context;
    private List<LocationInfo> data;
    private boolean isMapTouch = false;

    public AddressAdapter(Context context, List<LocationInfo> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<LocationInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setIsMapTouch(boolean isMapTouch) {
        this.isMapTouch = isMapTouch;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return isMapTouch || data == null ? 0 : data.size();
    }

    @Override
    public LocationInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_zhida_address, parent, false);
            holder = new ViewHolder();
            holder.tvAddressName = (TextView) convertView.findViewById(R.id.tvAddressName);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LocationInfo item = getItem(position);
        if (item != null) {
            // A row without an address name shows its address on top instead.
            holder.tvAddressName.setText(TextUtils.isEmpty(item.getAddressName()) ? item.getAddress() : item.getAddressName());
            String linkMan = LocationMapUtil.getLocationLinkManInfo(item);
            String address = TextUtils.isEmpty(item.getAddress()) ? "" : item.getAddress();
            String detail = TextUtils.isEmpty(linkMan) ? address : address + "  " + linkMan;
            holder.tvAddress.setText(detail.trim());
            holder.tvAddress.setVisibility(TextUtils.isEmpty(detail.trim()) ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvAddressName;
        TextView tvAddress;
    }
}
