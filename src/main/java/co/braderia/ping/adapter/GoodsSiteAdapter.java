/*
 * Adapter for the list of loading and unloading points entered on a page. Each LoadNode becomes a
 * row. A node with no address name becomes a hinted placeholder at the height AppUtils.dip2px
 * gives for 50. A named node shows address, contact and goods lines at the value for 65. Flag 1
 * marks an unloading point and picks its icon and hint. Tapping a row's delete text passes the
 * position to the listener set through setOnItemDeleteListener; the adapter itself removes
 * nothing.
 */
package co.braderia.ping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.ping.model.LoadNode;
import co.braderia.ping.utils.AppUtils;
import co.braderia.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 增加页面 所需Adapter
 */
public class GoodsSiteAdapter extends BaseAdapter {

    Context ctx;
    private ArrayList<LoadNode> mDataList;

    public GoodsSiteAdapter(Context ctx,ArrayList<LoadNode>mDataList) {
        this.ctx = ctx;
        this.mDataList = mDataList;
    }

    /**
     * A non-empty input is copied into a new list. A null or empty input clears the current list
     * in place, which also empties a list handed to the constructor.
     */
    public void setData(List<LoadNode> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.ping_item_goods_site, parent, false);
            vh.tvAddressName = (TextView) convertView.findViewById(R.id.tvAddressName);
            vh.tvContact = (TextView) convertView.findViewById(R.id.tvContact);
            vh.tvRemark = (TextView) convertView.findViewById(R.id.tvRemark);
            vh.imgLeftIcon = (ImageView) convertView.findViewById(R.id.imgLeftIcon);
            vh.tvDelete = (TextView) convertView.findViewById(R.id.tvDelete);
            vh.line =convertView.findViewById(R.id.line);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Hides the divider only on the last row; e.g. with three nodes, only position 2 hides it.
        if (position == mDataList.size() - 1) {
            vh.line.setVisibility(View.GONE);
        } else {
            vh.line.setVisibility(View.VISIBLE);
        }

        // Edits the recycled row's existing layout params and reapplies them below, so the height
        // switches whenever a recycled row moves between empty and filled nodes.
        ViewGroup.LayoutParams linearParams = convertView.getLayoutParams();
        final LoadNode bean = mDataList.get(position);
        if (TextUtils.isEmpty(bean.addressName)) {// 地址名为空
            linearParams.height = AppUtils.dip2px(ctx, 50);
            // Resets every text and visibility in both branches, because recycled rows keep values
            // from the item they showed before.
            vh.tvAddressName.setText("");
            vh.tvContact.setVisibility(View.GONE);
            vh.tvContact.setText("");
            vh.tvRemark.setVisibility(View.GONE);
            vh.tvRemark.setText("");
            if (bean.flag == 1) {
                vh.tvAddressName.setHint("请输入卸货点信息");
                vh.imgLeftIcon.setImageResource(R.drawable.ping_newshouhuo);
            } else {
                vh.tvAddressName.setHint("请输入装货点信息");
                vh.imgLeftIcon.setImageResource(R.drawable.ping_newfahuo);
            }
        } else {
            linearParams.height = AppUtils.dip2px(ctx, 65);
            String addressStr = AndroidUtil.getShowAddress(bean.address, bean.addressName);
            vh.tvAddressName.setText(addressStr);
            vh.tvContact.setVisibility(View.VISIBLE);
            // When nodeServe is null, the contact and goods lines are blank but stay visible.
            vh.tvContact.setText(bean.nodeServe == null ? "" : bean.nodeServe.contcatName + " " +
                    bean.nodeServe.phone);
            vh.tvRemark.setVisibility(View.VISIBLE);
            vh.tvRemark.setText(bean.nodeServe == null ? "" :
                    bean.nodeServe.goodsType + ", " + bean.nodeServe.volume + "方, " +
                            bean.nodeServe.weigth + "公斤");
        }

        convertView.setLayoutParams(linearParams);
        // Sets the icon again after the branch, so filled nodes also get the icon that matches
        // flag.
        if (bean.flag == 1) {
            vh.imgLeftIcon.setImageResource(R.drawable.ping_newshouhuo);
        } else {
            vh.imgLeftIcon.setImageResource(R.drawable.ping_newfahuo);
        }
        // Attaches a new listener on every bind, so the captured position matches the item now
        // shown; the listener field is read at click time, so one set later still applies.
        vh.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemDeleteListener != null) {
                    mOnItemDeleteListener.onDeleteFinish(position);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        private TextView tvAddressName;
        private TextView tvContact;
        private TextView tvRemark;
        private TextView tvDelete;
        private ImageView imgLeftIcon;
        View line;
    }

    public OnItemDeleteListener mOnItemDeleteListener;

    public void setOnItemDeleteListener(OnItemDeleteListener itemDeleteListener){
        mOnItemDeleteListener = itemDeleteListener;
    }

    /**
     * Callback for a delete tap, receiving the adapter position of the row.
     */
    public interface OnItemDeleteListener{
        void onDeleteFinish(int position);
    }

}
