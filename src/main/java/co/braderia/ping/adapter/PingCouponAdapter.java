/*
 * Feeds a list view with coupon rows: setData replaces the rows and addList appends to them, and
 * both re-sort by numeric status before notifying the view. getView inflates or reuses a row,
 * caching its child views in a ViewHolder kept as the row's tag, then bindData fills that row from
 * the coupon at the same position. bindData picks the amount's text size, the expiry line, the
 * conditions text, and a status stamp and background. Statuses other than used, expired and 2 go
 * through Judge to setCouponUse for the usable style. The backing list is shared state that
 * getmData, getList and setmData expose directly.
 */
package co.braderia.ping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.ping.model.Coupon;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class PingCouponAdapter extends BaseAdapter {

    // 日期格式化
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private Context mContext;
    /**
     * Set to an empty list by the constructor; getCount and getItem still guard against null,
     * since setmData can store one.
     */
    private ArrayList<Coupon> mData;

    public PingCouponAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    /**
     * 数据刷新，此方法只供下拉刷新，上拉的时候是加载附加模式请调用addList();
     */
    public void setData(List<Coupon> list) {
        if (list != null) {
            // Copies the caller's list so later changes to it don't alter the rows shown, then
            // sorts the copy.
            mData = new ArrayList<>(list);
            sortData();
        } else if (mData != null) {
            mData.clear();
        }

        notifyDataSetChanged();
    }

    public ArrayList<Coupon> getmData() {
        return mData;
    }

    public void setmData(ArrayList<Coupon> list) {
        // Stores the list as given, with no copy, sort or notifyDataSetChanged, so the caller has
        // to refresh the view itself.
        this.mData = list;
    }

    /**
     * 追加数据并重新排序
     */
    public void addList(ArrayList<Coupon> list) {
        // Null or empty input returns without notifying, so an empty page changes nothing.
        if (list != null && list.size() > 0) {
            if (mData == null) {
                mData = new ArrayList<>();
            }
            mData.addAll(list);
            sortData();
            notifyDataSetChanged();
        }
    }

    private void sortData() {
        // Sorts by ascending numeric status. Collections.sort is stable, so coupons with equal
        // status keep their arrival order; for example, statuses 3,0,3,1 become 0,1,3,3.
        Collections.sort(mData, new Comparator<Coupon>() {
            @Override
            public int compare(Coupon lhs, Coupon rhs) {
                return Integer.valueOf(lhs.getStatus()) - Integer.valueOf(rhs.getStatus());
            }
        });

    }

    public ArrayList<Coupon> getList() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Coupon getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Only a fresh row does the findViewById lookups; a recycled row brings its ViewHolder
        // back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.account_list_item_coupon, null);
            vh = new ViewHolder();
            vh.tv_truck_type_cost = (TextView) convertView.findViewById(R.id.tv_truck_type_cost);
            vh.tv_order_distance = (TextView) convertView.findViewById(R.id.tv_order_distance);
            vh.v_c_truck_img = (TextView) convertView.findViewById(R.id.v_c_truck_img);
            vh.coupon_pv = (ImageView) convertView.findViewById(R.id.coupon_pv);
            vh.coupon_bg = (LinearLayout) convertView.findViewById(R.id.coupon_bg);
            vh.coupon_value = (TextView) convertView.findViewById(R.id.coupon_values);
            vh.tv_coupon_time = (TextView) convertView.findViewById(R.id.tv_coupon_time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        bindData(position, vh);

        return convertView;
    }

    public void bindData(int position, ViewHolder vh) {
        final Coupon info = getItem(position);

        // Shrinks the amount as it gains digits: 1500 gets size 30, 250 gets 40 and 50 gets 50, in
        // sp, the TextView default unit.
        if (info.getValue() > 999) {
            vh.coupon_value.setTextSize(30);
        } else if (info.getValue() > 99) {
            vh.coupon_value.setTextSize(40);
        } else {
            vh.coupon_value.setTextSize(50);
        }

        // An end date of 0 means none and leaves the line blank; otherwise the millisecond value
        // is shown after the 有效日期至 label.
        vh.tv_coupon_time.setText((info.getEndDate() == 0) ? "" : "有效日期至：" + sdf.format(new Date(info.getEndDate())));

        vh.coupon_value.setText(info.getValue() + "");

        // Both branches set the text because a recycled row still holds the previous coupon's
        // text.
        if (info.getDistance() == 0) {
            vh.tv_order_distance.setText("");
        } else {
            vh.tv_order_distance.setText("订单路程超过" + info.getDistance() + "公里可用");
        }

        // Builds the name followed by one line per condition, each prefixed by two spaces and
        // ended by a newline; a condition whose value is 0 is left out.
        StringBuilder names = new StringBuilder();
        names.append(info.name);
        if (info.beginCost > 0) {
            names.append("  满" + info.beginCost + "元可用" + '\n');
        }
        if (info.distance > 0) {
            names.append("  满" + info.getDistance() + "公里可用" + '\n');
        }
        vh.tv_truck_type_cost.setText(names);

        // Every branch sets the stamp's visibility and the background, since recycled rows keep
        // the last coupon's look. Used, expired and status 2 share the greyed background and
        // differ only in the stamp drawable.
        if (Integer.valueOf(info.getStatus()) == Coupon.USED) {// 已用
            vh.coupon_pv.setVisibility(View.VISIBLE);
            vh.coupon_pv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.coupon_pv_used));
            vh.coupon_bg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.coupon_bg_common_used));
        } else if (Integer.valueOf(info.getStatus()) == Coupon.EXPIRED) {// 过期
            vh.coupon_pv.setVisibility(View.VISIBLE);
            vh.coupon_pv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.coupon_pv_expired));
            vh.coupon_bg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.coupon_bg_common_used));
        } else if (Integer.valueOf(info.getStatus()) == 2) {// 作废
            vh.coupon_pv.setVisibility(View.VISIBLE);
            vh.coupon_pv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.coupon_pv_pv));
            vh.coupon_bg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.coupon_bg_common_used));
        } else {
            Judge(vh, info);
        }
    }

    /**
     * Reached for every status not matched in bindData, and always ends in the usable style.
     */
    private void Judge(ViewHolder vh, Coupon info) {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        df.format(date);

        Calendar.getInstance();
        setCouponUse(vh, info);
    }

    /**
     * 可用优惠券样式
     */
    private void setCouponUse(ViewHolder vh, Coupon info) {

        // INVISIBLE keeps the stamp's space in the layout, so the row arrangement stays the same
        // between usable and used coupons.
        vh.coupon_pv.setVisibility(View.INVISIBLE);
        // Range 3 gets its own background; every other range uses the common one.
        if (Integer.valueOf(info.range) == 3) {
            vh.coupon_bg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.coupon_bg_v));
        } else {
            vh.coupon_bg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.coupon_bg_common));
        }

    }

    /**
     * Greyed counterpart of setCouponUse: it shows the stamp and picks the used background by the
     * same range rule.
     */
    private void setCouponExpired(ViewHolder vh, Coupon info) {
        vh.coupon_pv.setVisibility(View.VISIBLE);
        if (Integer.valueOf(info.range) == 3) {
            vh.coupon_bg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.coupon_bg_v_used));
        } else {
            vh.coupon_bg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.coupon_bg_common_used));
        }
    }


    /**
     * Caches a row's child views so that binding a recycled row needs no lookups; one is created
     * per inflated row and stored as that row's tag.
     */
    public class ViewHolder {
        TextView tv_truck_type_cost;
        TextView tv_order_distance;
        TextView v_c_truck_img;
        ImageView coupon_pv;
        TextView coupon_value;
        LinearLayout coupon_bg;
        TextView tv_coupon_time;
    }

}
