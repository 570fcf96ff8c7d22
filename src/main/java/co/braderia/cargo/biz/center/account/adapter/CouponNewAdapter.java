/*
 * Fills a list of coupon rows from CouponEntity records, orders them by status and marks each one
 * as usable or not. setData and addList change the backing list, sort it and call
 * notifyDataSetChanged. getView then reads the row through getItem, formats the title, validity,
 * value, city and usage limits, and picks a status icon. Rows whose status is not one of the three
 * handled in the switch go to Judge, which compares the coupon's dates with the device clock.
 * setIsActived toggles the selected state and the icon's visibility, and every path through
 * getView ends in exactly one call to it.
 */
package co.braderia.cargo.biz.center.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.account.model.CouponEntity;
import co.braderia.util.AndroidUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 优惠券ListView的adapter
 */
public class CouponNewAdapter extends BaseAdapter {
    /**
     * Backing list for all rows. It may be the caller's own list when the second constructor is
     * used, and getmData and getList hand out this same instance.
     */
    private Context mContext;
    private ArrayList<CouponEntity> mData;

    public CouponNewAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    /**
     * Stores the caller's list as given and leaves it unsorted. addList later appends to and sorts
     * that same list, so the caller sees those changes.
     */
    public CouponNewAdapter(Context context, ArrayList<CouponEntity> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * Copies the incoming list before sorting, so the caller's list is left untouched; null
     * empties the current rows instead. Either way the view is refreshed.
     */
    public void setData(List<CouponEntity> data){
        if (data != null) {
            mData = new ArrayList<>(data);
            sortData();
        } else {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    public ArrayList<CouponEntity> getmData() {
        return mData;
    }

    /**
     * Replaces the list without sorting or notifying, so the caller must call notifyDataSetChanged
     * for the rows to update.
     */
    public void setmData(ArrayList<CouponEntity> mData) {
        this.mData = mData;
    }

    /**
     * Null or empty input is ignored and nothing is refreshed. Otherwise the new coupons join the
     * existing ones and the whole list is re-sorted, so they do not stay at the end.
     */
    public void addList(ArrayList<CouponEntity> data) {
        if (data != null && data.size() > 0) {
            mData.addAll(data);
            sortData();
            notifyDataSetChanged();
        }
    }

    /**
     * Sorts ascending by status: a coupon with status 0 comes before one with status 2.
     * Collections.sort is stable, so coupons with equal status keep their prior order.
     */
    private void sortData() {
        Collections.sort(mData, new Comparator<CouponEntity>() {
            @Override
            public int compare(CouponEntity lhs, CouponEntity rhs) {
                return lhs.getStatus() - rhs.getStatus();
            }
        });
    }

    public ArrayList<CouponEntity> getList() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public CouponEntity getItem(int i) {
        return mData == null ? null : mData.get(i);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        CouponEntity info = getItem(i);
        // A recycled row already carries its holder in its tag, so the views are bound only once
        // per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.account_list_item_coupon_new, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String couponType;
        // Range 5 picks the first label; any other value, including -1, picks the second.
        if (info.getRange() == 5) {//5：拼车
            couponType = "拼车券";
        } else {
            couponType = "普通券";
        }
        // The title has two segments: the type label at size 20, then the coupon source in
        // brackets at size 14. A null color array is passed, so no per-segment colors are given.
        AndroidUtil.setTextSizeColor(holder.mTvCouponSource,
                new String[]{
                        couponType,
                        String.format("    [ %s ]", info.getCouponSource())},
                null, new int[]{20, 14});


        // An empty end date leaves the line blank. Otherwise any literal "null" in the formatted
        // text is stripped.
        holder.mTvCouponTime.setText(TextUtils.isEmpty(info.getEndDate()) ? ""
                : String.format("有效日期至：%s", info.getEndDate()).replace("null", ""));

        // The cast to int drops any fractional part of the value before display, beside a currency
        // sign at size 16 and digits at size 50.
        AndroidUtil.setTextSizeColor(holder.mTvCouponValue,
                new String[]{
                        "¥",
                        String.valueOf((int) info.getValue())},
                null, new int[]{16, 50});
        holder.mTvCouponArea.setText(TextUtils.isEmpty(info.getCity()) ? ""
                : String.format("使用城市：%s", info.getCity()).replace("null", ""));
        holder.mTvCouponRange.setText(initCouponRange(info));
        // Only status 2, USED and EXPIRED are decided here from status alone; the rest depend on
        // dates in Judge. For a coupon whose start day is still ahead, Judge also overwrites the
        // time line set above.
        switch (info.getStatus()) {
            case 2://转赠给朋友
                holder.mIvCouponStatus.setImageResource(R.drawable.coupon_pv_pv);
                setIsActived(holder, false);
                break;
            case CouponEntity.USED://已使用
                setIsActived(holder, false);
                holder.mIvCouponStatus.setImageResource(R.drawable.coupon_pv_used);
                break;
            case CouponEntity.EXPIRED://已过期
                holder.mIvCouponStatus.setImageResource(R.drawable.coupon_pv_expired);
                setIsActived(holder, false);
                break;
            default:
                Judge(holder, info);
                break;
        }
        return convertView;
    }

    /**
     * A usable row (true) is drawn selected with the status icon hidden but still taking space. An
     * unusable row shows whichever icon was set just before or after this call. mTvCouponRange is
     * not changed here.
     */
    private void setIsActived(ViewHolder holder, boolean isSelected) {
        holder.mIvCouponStatus.setVisibility(isSelected ? View.INVISIBLE : View.VISIBLE);
        holder.layoutCoupon.setSelected(isSelected);
        holder.mTvCouponSource.setSelected(isSelected);
        holder.mTvCouponArea.setSelected(isSelected);
        holder.mTvCouponTime.setSelected(isSelected);
        holder.mTvCouponValue.setSelected(isSelected);
    }

    /**
     * 根据起止日期判断优惠券是否可用
     */
    private void Judge(ViewHolder holder, CouponEntity info) {
        // Today becomes an eight-digit yyyyMMdd string in the device's time zone, so it can be
        // compared with the coupon dates as integers.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        String utcDate = df.format(date);
        Calendar c = Calendar.getInstance();
        if (!TextUtils.isEmpty(info.getEndDate())) {
            // Removing the dashes turns a yyyy-MM-dd string into the same eight-digit form, so
            // numeric order matches calendar order.
            String endDate = info.getEndDate().replace("-", "").trim();
            String stime = info.getBeginDate().replace("-", "").trim();
            // A start day after today marks the coupon as not yet valid and replaces the time line
            // with the full start-to-end range.
            if (Integer.parseInt(stime) > Integer.parseInt(utcDate)) {
                holder.mTvCouponTime.setText(TextUtils.isEmpty(info.getEndDate()) ? ""
                        : String.format("%s 至 %s", info.getBeginDate(), info.getEndDate()));
                holder.mIvCouponStatus.setImageResource(R.drawable.coupon_pv_time_not_come);
                setIsActived(holder, false);
                return;
            } else {
                if (Integer.parseInt(utcDate) < Integer.parseInt(endDate)) {
                    setIsActived(holder, true);
                } else if (Integer.parseInt(utcDate) == Integer.parseInt(endDate)) {
                    // On the last day the coupon stays usable through its end hour. With an end
                    // hour of 18 it is usable until 18:59 and expired from 19:00, because
                    // HOUR_OF_DAY runs from 0 to 23.
                    int hour = c.get(Calendar.HOUR_OF_DAY);
                    if (hour <= info.getEndHour()) {
                        setIsActived(holder, true);
                    } else {
                        holder.mIvCouponStatus.setImageResource(R.drawable.coupon_pv_expired);
                        setIsActived(holder, false);
                    }
                } else {
                    holder.mIvCouponStatus.setImageResource(R.drawable.coupon_pv_expired);
                    setIsActived(holder, false);
                }
            }
        } else {
            // No end date means no limit, so the coupon counts as usable without any check of its
            // start date.
            setIsActived(holder, true);
        }
    }

    /**
     * 拼装Coupon的范围
     */
    private String initCouponRange(CouponEntity info) {
        // Each condition adds its own text. Unset values add nothing: an empty truck type, a zero
        // cost, a pay type other than 1 or 4, a range outside 0 to 4, or a zero distance. A coupon
        // with none of these set yields an empty string.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(info.getTruckType())) {
            builder.append("限用" + info.getTruckType() + "车型\n");
        }
        if (info.getBeginCost() != 0) {
            builder.append("  满" + info.getBeginCost() + "元可用\n");
        }
        if (info.getUsePayType() == 1) {
            builder.append("线下支付\n");
        } else if (info.getUsePayType() == 4) {
            builder.append("线上支付\n");
        }
        if (info.getRange() != -1) {
            switch (info.getRange()) {
                case 0:
                    builder.append("发附近司机可用");
                    break;
                case 1:
                    builder.append("发常用司机可用");
                    break;
                case 2:
                    builder.append("发指定司机可用");
                    break;
                case 3:
                    builder.append("发V司机可用");
                    break;
                case 4:
                    builder.append("发回程司机可用");
                    break;
            }
        }
        if (info.getDistance() != 0) {
            builder.append("订单路程超过")
                    .append(info.getDistance())
                    .append("公里可用");
        }
        return builder.toString();
    }

    /**
     * Holds a row's views. ButterKnife.bind fills it when the row is first inflated, and it is
     * kept in the row's tag.
     */
    static class ViewHolder {

        @Bind(R.id.layoutCoupon)
        View layoutCoupon;

        @Bind(R.id.tvCouponSource)
        TextView mTvCouponSource;

        @Bind(R.id.tvCouponTime)
        TextView mTvCouponTime;

        @Bind(R.id.tvCouponRange)
        TextView mTvCouponRange;

        @Bind(R.id.tvCouponValue)
        TextView mTvCouponValue;

        @Bind(R.id.tvCouponArea)
        TextView mTvCouponArea;

        @Bind(R.id.ivCouponStatus)
        ImageView mIvCouponStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
