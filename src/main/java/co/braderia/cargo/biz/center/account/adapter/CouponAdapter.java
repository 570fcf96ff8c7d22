/*
 * Renders coupons as list rows, showing the amount with a text size scaled to its digits, a
 * usage-conditions line, a validity line, and a stamp and background for the coupon's state.
 * setData copies the given list and addList appends to the held one, and both sort by status
 * ascending before refreshing. getView inflates a row only once with a tag-held ViewHolder, and
 * bindData resets and refills the row's views on each call. Statuses 2, USED and EXPIRED choose a
 * fixed stamp. Any other status goes to Judge, which checks today's date and hour against the
 * coupon's begin date, end date and end hour.
 */
package co.braderia.cargo.biz.center.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.account.model.CouponEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@Deprecated
public class CouponAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty with the one-argument constructor; the two-argument constructor and setmData
     * store the given list by reference.
     */
    private ArrayList<CouponEntity> mData;

    public CouponAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<CouponEntity>();
    }

    public CouponAdapter(Context context, ArrayList<CouponEntity> data) {
        mContext = context;
        mData = data;
    }

    public void setData(List<CouponEntity> couponEntities) {
        if (couponEntities != null) {
            // The copy keeps later changes to the caller's list out of the rows; a null argument
            // clears the held list instead.
            this.mData = new ArrayList<CouponEntity>(couponEntities);
            sortData();
        } else {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    public ArrayList<CouponEntity> getmData() {
        return mData;
    }

    public void setmData(ArrayList<CouponEntity> mData) {
        this.mData = mData;
    }

    /**
     * Appends onto the held list itself, which may be the caller's list when it was set by
     * reference; null or empty input changes nothing and sends no refresh.
     */
    public void addList(ArrayList<CouponEntity> mData) {
        if (mData != null && mData.size() > 0) {
            this.mData.addAll(mData);
            sortData();
            notifyDataSetChanged();
        }
    }

    private void sortData() {
        // Collections.sort is stable, so coupons with equal status keep their order and lower
        // status values come first.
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

    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public long getItemId(int position) {
        return position;
    }

    public CouponEntity getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.account_list_item_coupon, null);
            holder = new ViewHolder();
            holder.tv_truck_type_cost = (TextView) convertView.findViewById(R.id.tv_truck_type_cost);
            holder.tv_order_distance = (TextView) convertView.findViewById(R.id.tv_order_distance);
            holder.v_c_coupon_img = (TextView) convertView.findViewById(R.id.v_c_truck_img);
            holder.coupon_pv = (ImageView) convertView.findViewById(R.id.coupon_pv);
            holder.coupon_bg = (LinearLayout) convertView.findViewById(R.id.coupon_bg);
            holder.coupon_value = (TextView) convertView.findViewById(R.id.coupon_values);
            holder.tv_coupon_time = (TextView) convertView.findViewById(R.id.tv_coupon_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindData(position, holder);
        return convertView;
    }

    @SuppressWarnings("deprecation")
    public void bindData(int position, ViewHolder holder) {
        CouponEntity info = getItem(position);
        // Text size shrinks as digits grow: value 1500 gives 30, 250 gives 40, 50 gives 50.
        if (info.getValue() > 999) {
            holder.coupon_value.setTextSize(30);
        } else {
            holder.coupon_value.setTextSize(info.getValue() > 99 ? 40 : 50);
        }
        holder.coupon_value.setText((int) info.getValue() + "");
        // A distance of zero adds no distance condition and blanks the line.
        if (info.getDistance() != 0) {
            holder.tv_order_distance.setText("订单路程超过" + info.getDistance() + "公里可用");
        } else {
            holder.tv_order_distance.setText("");
        }

        StringBuilder sb = new StringBuilder();

        if (TextUtils.isEmpty(info.getTruckType())) {
            sb.append("车型通用");
        } else {
            sb.append("限用" + info.getTruckType() + "车型");
        }
        // Only the minimum cost and the pay type end with a newline; with neither, the range text
        // follows the truck text on one line, e.g. 车型通用发附近司机可用.
        if (info.getBeginCost() != 0) {
            sb.append("  满" + info.getBeginCost() + "元可用\n");
        }

        // Only pay types 1 and 4 add a line; any other value adds nothing.
        if (info.getUsePayType() == 1) {
            sb.append("线下支付\n");
        } else if (info.getUsePayType() == 4) {
            sb.append("线上支付\n");
        }

        // Ranges outside 0 to 4 add no text, since the switch has no default.
        if (info.getRange() != -1) {
            switch (info.getRange()) {
                case 0:
                    sb.append("发附近司机可用");
                    break;
                case 1:
                    sb.append("发常用司机可用");
                    break;
                case 2:
                    sb.append("发指定司机可用");
                    break;
                case 3:
                    sb.append("发V司机可用");
                    break;
                case 4:
                    sb.append("发回程司机可用");
                    break;
            }
        }

        // Cleared first because a recycled row may still show the previous coupon's text and
        // drawable.
        holder.tv_truck_type_cost.setText("");
        holder.v_c_coupon_img.setText("");
        holder.v_c_coupon_img.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        holder.tv_coupon_time.setText(TextUtils.isEmpty(info.getEndDate()) ? "" : "有效日期至：" + info.getEndDate());
        // Range 3 and the default case both show the conditions text with their own top drawable;
        // range 5 shows a fixed label and no conditions text.
        if (info.getRange() == 3) {//v
            holder.tv_truck_type_cost.setText(sb);
            holder.v_c_coupon_img.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.coupon_vc_v, 0, 0);
        } else if (info.getRange() == 5) {//拼车
            holder.v_c_coupon_img.setBackgroundResource(R.drawable.bg_null);
            holder.v_c_coupon_img.setText("拼 车 代 金 券");
        } else {
            holder.tv_truck_type_cost.setText(sb);
            holder.v_c_coupon_img.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.coupon_vc_c, 0, 0);
        }

        // Known final states always show a stamp over the used background; only the default case
        // depends on the current date.
        switch (info.getStatus()) {
            case 2:
                holder.coupon_pv.setVisibility(View.VISIBLE);
                holder.coupon_pv.setBackgroundResource(R.drawable.coupon_pv_pv);
                holder.coupon_bg.setBackgroundResource(R.drawable.coupon_bg_common_used);
                break;
            case CouponEntity.USED:
                holder.coupon_pv.setVisibility(View.VISIBLE);
                holder.coupon_pv.setBackgroundResource(R.drawable.coupon_pv_used);
                holder.coupon_bg.setBackgroundResource(R.drawable.coupon_bg_common_used);
                break;
            case CouponEntity.EXPIRED:
                holder.coupon_pv.setVisibility(View.VISIBLE);
                holder.coupon_pv.setBackgroundResource(R.drawable.coupon_pv_expired);
                holder.coupon_bg.setBackgroundResource(R.drawable.coupon_bg_common_used);
                break;
            default:
                Judge(holder, info);
                break;
        }
    }

    private void Judge(ViewHolder holder, CouponEntity info) {
        // SimpleDateFormat and Calendar use the device's default time zone, so the day and hour
        // compared are local.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        String nowDate = df.format(date);
        Calendar calendar = Calendar.getInstance();
        // With no end date the coupon counts as usable and the begin date is never read; with one,
        // both dates must parse as integers once dashes are removed, or parseInt throws.
        if (!TextUtils.isEmpty(info.getEndDate())) {
            String endDate = info.getEndDate().replace("-", "").trim();
            String beginDate = info.getBeginDate().replace("-", "").trim();
            // Dates compare as yyyyMMdd integers, which order the same way as the dates
            // themselves.
            if (Integer.parseInt(beginDate) > Integer.parseInt(nowDate)) {
                // A coupon not yet valid swaps the validity line for its begin and end dates
                // joined by 至.
                holder.tv_coupon_time.setText(TextUtils.isEmpty(info.getEndDate()) ? "" : info.getBeginDate() + "至" + info.getEndDate());
                holder.coupon_pv.setVisibility(View.VISIBLE);
                holder.coupon_pv.setBackgroundResource(R.drawable.coupon_pv_time_not_come);
                holder.coupon_bg.setBackgroundResource(R.drawable.coupon_bg_common_used);
            } else if (Integer.parseInt(nowDate) < Integer.parseInt(endDate)) {
                setCouponUse(holder, info);
            } else if (Integer.parseInt(nowDate) == Integer.parseInt(endDate)) {
                // On the last day, an end hour of 18 keeps the coupon usable until 18:59 and
                // expires it from 19:00, since HOUR_OF_DAY runs 0 to 23.
                if (calendar.get(Calendar.HOUR_OF_DAY) <= info.getEndHour()) {
                    setCouponUse(holder, info);
                } else {
                    setCouponExpired(holder, info);
                }
            } else {
                setCouponExpired(holder, info);
            }
        } else {
            setCouponUse(holder, info);
        }
    }

    /**
     * Usable look: no stamp, with range 3 getting its own background and every other range the
     * common one.
     */
    private void setCouponUse(ViewHolder holder, CouponEntity info) {
        // INVISIBLE hides the stamp but keeps its space, so the row layout does not shift between
        // states.
        holder.coupon_pv.setVisibility(View.INVISIBLE);
        if (info.getRange() == 3) {//v
            holder.coupon_bg.setBackgroundResource(R.drawable.coupon_bg_v);
        } else
            holder.coupon_bg.setBackgroundResource(R.drawable.coupon_bg_common);
    }

    /**
     * Expired look: the expired stamp, with range 3 getting its own used background and every
     * other range the common used one.
     */
    private void setCouponExpired(ViewHolder holder, CouponEntity info) {
        holder.coupon_pv.setVisibility(View.VISIBLE);
        holder.coupon_pv.setBackgroundResource(R.drawable.coupon_pv_expired);
        if (info.getRange() == 3) {//v
            holder.coupon_bg.setBackgroundResource(R.drawable.coupon_bg_v_used);
        } else {
            holder.coupon_bg.setBackgroundResource(R.drawable.coupon_bg_common_used);
        }
    }

    /**
     * Holds views looked up once at inflation in getView and reused for each later bind of that
     * row.
     */
    public class ViewHolder {
        TextView coupon_value;
        ImageView coupon_pv;
        LinearLayout coupon_bg;
        TextView tv_coupon_time;
        TextView tv_order_distance;
        TextView tv_truck_type_cost;
        TextView v_c_coupon_img;
    }

}
