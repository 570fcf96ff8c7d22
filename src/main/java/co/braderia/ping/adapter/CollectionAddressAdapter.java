/*
 * List adapter for saved addresses. It holds a list of LocationInfo that setData replaces. getView
 * renders each entry into a recycled row whose ViewHolder ButterKnife binds. Each row shows the
 * place name with the address in parentheses, then the contact name and phone separated by spaces.
 */
package co.braderia.ping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的地址
 */
public class CollectionAddressAdapter extends BaseAdapter {

    Context ctx;
    private ArrayList<LocationInfo> mDataList;

    public CollectionAddressAdapter(Context ctx) {
        this.ctx = ctx;
    }

    public CollectionAddressAdapter(Context ctx, ArrayList<LocationInfo> dataList) {
        this.ctx = ctx;
        mDataList = dataList;
    }

    /**
     * A non-empty input is copied into a new list, so later changes to the caller's list are not
     * seen. A null or empty input clears the current list in place, which also empties a list
     * passed to the constructor.
     */
    public void setData(List<LocationInfo> list) {
        if (list == null || list.size() == 0) {
            if (mDataList != null && mDataList.size() > 0) {
                mDataList.clear();
            }
        } else {
            mDataList = new ArrayList<>(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int ret;
        if (mDataList == null) {
            ret = 0;
        } else {
            ret = mDataList.size();
        }
        return ret;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.ping_item_collection_address, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            // Rows are recycled: the holder stored in the tag at inflation is reused instead of
            // looking the views up again.
            vh = (ViewHolder) convertView.getTag();
        }

        LocationInfo bean = mDataList.get(position);
        vh.tv_address.setText(bean.getAddressName() + "(" + bean.getAddress() + ")");
        String strInfo = "";
        // Empty values and the literal text "null" both render as nothing, so a row with no
        // contact shows only the three spaces.
        strInfo += TextUtils.isEmpty(bean.getLinkManName()) ? "" : TextUtils.equals("null", bean.getLinkManName()) ? "" : bean.getLinkManName();
        strInfo += "   ";
        strInfo += TextUtils.isEmpty(bean.getLinkManPhoneNumber()) ? "" : TextUtils.equals("null", bean.getLinkManPhoneNumber()) ? "" : bean.getLinkManPhoneNumber();
        vh.tv_user.setText(strInfo);

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.tv_address)
        TextView tv_address;
        @Bind(R.id.tv_user)
        TextView tv_user;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
