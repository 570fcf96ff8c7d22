/*
 * Shows truck entries in a list, one row per TruckInfo with a photo and a text block. setData
 * replaces the backing list and asks the list view to redraw, while getView recycles rows through
 * a ViewHolder kept in each row's tag.
 */
package co.braderia.cargo.biz.order.call.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixnevex.common.image.ImageLoaderUtil;

import co.braderia.base.view.NewTextView;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.freqtruck.model.TruckInfoResponse;
import co.braderia.common.url.ServerUrl;

import java.util.ArrayList;

public class ShowFakeAdapter extends BaseAdapter {

    Context ctx;

    private ArrayList<TruckInfoResponse.TruckInfo> addrList;

    public ShowFakeAdapter(Context context, ArrayList<TruckInfoResponse.TruckInfo> addrList) {
        this.ctx = context;
        this.addrList = addrList;
    }

    public void setData(ArrayList<TruckInfoResponse.TruckInfo> list) {
        // A non-empty list is copied, so later changes to the caller's list do not reach the
        // adapter; a null or empty list clears the current one instead.
        if (list != null && list.size() != 0) {
            this.addrList = new ArrayList<TruckInfoResponse.TruckInfo>(list);
        } else {
            addrList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addrList == null ? 0 : addrList.size();
    }

    @Override
    public Object getItem(int position) {
        return addrList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView address;
        ImageView photo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Inflation and child lookups happen only for a new row; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(
                    R.layout.search_freq_item, parent, false);
            vh.address = (NewTextView) convertView
                    .findViewById(R.id.address_name);
            vh.photo = (ImageView) convertView.findViewById(R.id.truck_photo);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        TruckInfoResponse.TruckInfo info = addrList.get(position);
        ImageLoaderUtil util = new ImageLoaderUtil(ctx,
                R.drawable.ic_default_truck_photo,
                R.drawable.ic_default_truck_photo);
        // Only the first photo is shown, with its URL formed by appending its Value to the server
        // image base. With no photos the default truck image is set, which also replaces any image
        // left on a recycled row.
        if (info.Photos != null && info.Photos.size() > 0) {
            String purl = ServerUrl.getImageUrl() + info.Photos.get(0).Value;
            util.display(vh.photo, purl);
        } else {
            vh.photo.setImageResource(R.drawable.ic_default_truck_photo);
        }
        // Produces name and phone on the first line, then truck type, plate and the rating count
        // after 好评数 on the second.
        vh.address.setText(info.Name + "(" + info.PhoneNumber + ")\n"
                + info.TruckType + "(" + info.TruckNo + ")   好评数：" + info.NewRateing);
        return convertView;
    }
}
