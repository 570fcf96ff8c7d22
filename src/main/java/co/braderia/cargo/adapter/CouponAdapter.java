/*
 * Shows a user's coupons with their validity dates, value, type and remark, plus a stamp image
 * marking each as used, expired or available. setData copies the given list, so later edits to the
 * caller's list do not reach the adapter until setData is called again. getView inflates a row
 * once and caches its child views in the inner ViewHolder tag. bindData then fills the row, and
 * for a coupon not already marked used or expired, Judge compares the current date and hour with
 * the coupon's end. When Judge finds the coupon past its end, it also writes status 4 back into
 * the entity.
 */
package co.braderia.cargo.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.model.CouponEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CouponAdapter extends BaseAdapter {

    private ArrayList<CouponEntity> mData;
    private Context mContext;

    public CouponAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<CouponEntity>();
    }

    public void setData(ArrayList<CouponEntity> data) {
        this.mData = new ArrayList<CouponEntity>(data);
        notifyDataSetChanged();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(mContext, R.layout.list_item_coupon_detail, null);

            ViewHolder holder = new ViewHolder();

            holder.date_coupon = (TextView) view.findViewById(R.id.date_coupon);
            holder.value_coupon = (TextView) view.findViewById(R.id.value_coupon);
            holder.img_coupon = (ImageView)view.findViewById(R.id.img_coupon);
            holder.coupon_msg = (TextView)view.findViewById(R.id.coupon_msg);
            // The layout's original text colors are saved once so that a row for an available
            // coupon can be restored to them after a recycled row was grayed.
            holder.coupon_msg_colors = holder.coupon_msg.getTextColors();

            view.setTag(holder);
        }

        bindData(i, (ViewHolder) view.getTag());
        return view;
    }

    public void bindData(int position, ViewHolder holder) {
        CouponEntity info = getItem(position);
        holder.date_coupon.setText("有效日期：" + info.getBeginDate() + "至" + info.getEndDate() );
        holder.value_coupon.setText(""+info.getValue());
        holder.coupon_msg.setText(info.getCouponType()+"["+info.getRemark()+"]");

        // Status 3 is used, 4 is expired; anything else is checked against the end date
        if(info.getStatus() == 3){
            holder.coupon_msg.setTextColor(Color.GRAY);
            holder.img_coupon.setBackgroundResource(R.drawable.coupon_img_used);
        }else if(info.getStatus() == 4) {
            holder.coupon_msg.setTextColor(Color.GRAY);
            holder.img_coupon.setBackgroundResource(R.drawable.coupon_img_expire);
        }else {
            Judge(holder, info);
        }
    }

    /**
     * Compares dates as yyyyMMdd integers after stripping dashes from the end date. This requires
     * the end date, without its dashes, to hold digits only, with year, month and day in the same
     * order and widths. Otherwise parseInt throws or the comparison stops following calendar
     * order.
     */
    private void Judge(ViewHolder holder ,CouponEntity info) {
        Calendar cd = Calendar.getInstance();
        int nowHour = cd.get(Calendar.HOUR_OF_DAY);
        String nowdate = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis())).trim();
        String endDate = info.getEndDate().replace("-", "").trim();
        if(Integer.parseInt(nowdate)<=Integer.parseInt(endDate)) {

                // On the end day itself the coupon stays available only before the hour from
                // getEndHour. With end hour 18, it is available at 17:59 and expired from 18:00.
                if(Integer.parseInt(nowdate) < Integer.parseInt(endDate) || nowHour < info.getEndHour()) {
                    holder.coupon_msg.setTextColor(holder.coupon_msg_colors);
                    holder.img_coupon.setBackgroundResource(R.drawable.coupon_img_ava);
                }else{
                    holder.coupon_msg.setTextColor(Color.GRAY);
                    // Marks the entity expired in place, so a later bindData of the same item
                    // takes the status 4 branch without checking the date again.
                    info.setStatus(4);
                    holder.img_coupon.setBackgroundResource(R.drawable.coupon_img_expire);

                }

        }else{
            holder.coupon_msg.setTextColor(Color.GRAY);
            info.setStatus(4);
            holder.img_coupon.setBackgroundResource(R.drawable.coupon_img_expire);
        }

    }


    /**
     * Cache of one row's child views, stored as that row's tag. It is created only when a row is
     * inflated and read back on reuse.
     */
    public class ViewHolder {
        TextView value_coupon;
        TextView date_coupon;
        ImageView img_coupon;
        TextView coupon_msg;
        ColorStateList coupon_msg_colors;

    }
}
