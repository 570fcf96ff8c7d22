/*
 * Lists addresses, one row per LocationInfo, each with a name, a detail address, an icon and a
 * collect button. setData replaces or clears the list, and getView binds each row. A click on the
 * collect button is reported to the registered OnItemCollectionListener with that row's position.
 * Row 0 gets the ping_weizhi icon and the other rows get ping_newlishi; setFlag(1) makes every row
 * show ping_newmap2 and hide the collect button.
 */
package co.braderia.ping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表信息
 */
public class ShowAddrAdapter extends BaseAdapter {

    Context ctx;
    private ArrayList<LocationInfo> addrList;
    //点击收藏按钮的接口
    public OnItemCollectionListener mOnItemCollectionListener;
    /**
     * 0 by default, and only 1 changes the rows. setFlag does not notify the view, so rows already
     * on screen change only when they are next bound.
     */
    private int flag=0;

    public interface OnItemCollectionListener {
        public void onConllection(int position);
    }

    public ShowAddrAdapter(Context ctx) {
        this.ctx = ctx;
    }

    public void setFlag(int flag){
        this.flag=flag;
    }

    //数据刷新
    public void setData(List<LocationInfo> list) {
        // Null or empty input clears any existing rows; otherwise the list is copied, so the
        // caller's later changes don't show.
        if (null == list || list.size() == 0) {
            if (addrList != null && addrList.size() > 0) {
                addrList.clear();
            }
        } else {
            addrList = new ArrayList<>(list);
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            // Inflated against parent with attachToRoot false, so the row gets the list's layout
            // params without being attached here.
            convertView = LayoutInflater.from(ctx).inflate(R.layout.ping_search_address_item, parent, false);
            vh.tvAddrName = (TextView) convertView.findViewById(R.id.tvAddrName);
            vh.imgBtnCollect = (ImageButton) convertView.findViewById(R.id.imgBtnCollect);
            vh.imgBtnSpace = (ImageView) convertView.findViewById(R.id.imgBtnSpace);
            vh.tv_AddrName = (TextView) convertView.findViewById(R.id.tv_AddrName);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        LocationInfo locationInfo = addrList.get(position);
        // Position 0 holds the located address, so it gets the ping_weizhi icon and its collect
        // button hidden; the other rows get ping_newlishi.
        if(position!=0) {
            vh.tvAddrName.setText(locationInfo.getAddressName());
            vh.tv_AddrName.setText(locationInfo.getAddress());
            vh.imgBtnSpace.setImageResource(R.drawable.ping_newlishi);
        }
        else{  //因为第一条数据是定位到的地址，所以不加入红心收藏按钮
            vh.tvAddrName.setText(locationInfo.getAddressName());
            vh.tv_AddrName.setText(locationInfo.getAddress());
            vh.imgBtnSpace.setImageResource(R.drawable.ping_weizhi);
            vh.imgBtnCollect.setVisibility(View.GONE);
        }

        // Set on every bind so that a recycled row reports its current position rather than the
        // one it first showed. It does nothing until a listener is registered.
        vh.imgBtnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemCollectionListener) {
                    mOnItemCollectionListener.onConllection(position);
                }
            }
        });


        // Runs after the position branch, so it decides the final visibility of both buttons on
        // every row, row 0 included: flag 1 shows ping_newmap2 and hides collect, and any other
        // value shows both.
        if(flag==1){
            vh.imgBtnSpace.setVisibility(View.VISIBLE);
            vh.imgBtnSpace.setImageResource(R.drawable.ping_newmap2);
            vh.imgBtnCollect.setVisibility(View.GONE);
        }else {
            vh.imgBtnSpace.setVisibility(View.VISIBLE);
            vh.imgBtnCollect.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Holds a row's views, found once on inflation and reused through the row tag.
     */
    class ViewHolder {
        TextView tvAddrName;
        TextView tv_AddrName;
        ImageButton imgBtnCollect;
        ImageView imgBtnSpace;
    }

    public void setOnItemCollectionListener(OnItemCollectionListener onItemCollectionListener) {
        mOnItemCollectionListener = onItemCollectionListener;
    }
}
