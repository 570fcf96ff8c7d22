/*
 * Shows coupons in a list with the same list handling as PingCouponAdapter: setData copies and
 * sorts, and addList appends and re-sorts by numeric status. Here each row is bound directly in
 * getView. Row views are found by ButterKnife in the ViewHolder constructor and reused through the
 * row tag. Used, expired and status-2 coupons show a stamp and have the selected state of their
 * views cleared by setIsActived. Any other status goes through Judge, which selects those views
 * and hides the stamp.
 */
package co.braderia.ping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.ping.model.Coupon;
import co.braderia.util.AndroidUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class PingCouponAdapterNew extends BaseAdapter {
    // 日期格式化
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private Context mContext;
    private ArrayList<Coupon> mData;

    public PingCouponAdapterNew(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    /**
     * 数据刷新，此方法只供下拉刷新，上拉的时候是加载附加模式请调用addList();
     */
    public void setData(List<Coupon> list) {
        // A null list clears the rows; otherwise the copy keeps later changes to the caller's list
        // from reaching the adapter.
        if (list != null) {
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

    /**
     * Swaps in the list without copying, sorting or notifying the view.
     */
    public void setmData(ArrayList<Coupon> list) {
        this.mData = list;
    }

    /**
     * 追加数据并重新排序
     */
    public void addList(ArrayList<Coupon> list) {
        // Null or empty input is ignored and triggers no refresh.
        if (null != list && list.size() > 0) {
            if (mData == null) {
                mData = new ArrayList<>();
            }
            mData.addAll(list);
            sortData();
            notifyDataSetChanged();
        }
    }

    private void sortData() {
        // Stable ascending sort on numeric status, so equal statuses keep their insertion order;
        // for example, 1,0,1 becomes 0,1,1.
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
    public Coupon getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Coupon info = getItem(position);
        ViewHolder vh;
        if (convertView == null) {
            // Only new rows run the ButterKnife binding; recycled rows reuse the holder stored as
            // their tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ping_account_list_item_coupon, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Range "5" labels the coupon 拼车券 and any other range 普通券. The label and the bracketed
        // coupon type are passed as two parts, with sizes 20 and 14 in that order and no colours.
        String sourceType = !info.getRange().equals("5") ? "普通券" : "拼车券";
        AndroidUtil.setTextSizeColor(vh.mTvCouponSource, new String[]{sourceType, String.format("[ %s ]", info.getCouponType())}, null, new int[]{20, 14});

        // The currency sign and the amount are passed as two parts, sized 16 and 50 in the same
        // order.
        AndroidUtil.setTextSizeColor(vh.mTvCouponValue, new String[]{"¥", String.valueOf(info.getValue())}, null, new int[]{16, 50});

        // An end date of 0 means no expiry line; otherwise the millisecond value is formatted with
        // the shared pattern.
        vh.mTvCouponTime.setText((info.getEndDate() == 0) ? "" : "有效日期至：" + sdf.format(new Date(info.getEndDate())));

        // Only the conditions are listed here, each two-space indented and ending in a newline;
        // with no cost or distance limit the text is blank.
        StringBuilder names = new StringBuilder();
        if (info.beginCost > 0) {
            names.append("  满" + info.beginCost + "元可用" + '\n');
        }
        if (info.distance > 0) {
            names.append("  满" + info.getDistance() + "公里可用" + '\n');
        }
        vh.mTvCouponRange.setText(names);

        // Each branch sets the stamp's visibility and the selected state, because recycled rows
        // keep whatever the last coupon set.
        if (Integer.valueOf(info.getStatus())  == Coupon.USED) {// 已用
            vh.mIvCouponStatus.setVisibility(View.VISIBLE);
            setIsActived(vh, false);
            vh.mIvCouponStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.coupon_pv_used));
        } else if (Integer.valueOf(info.getStatus()) == Coupon.EXPIRED) {// 过期
            vh.mIvCouponStatus.setVisibility(View.VISIBLE);
            setIsActived(vh, false);
            vh.mIvCouponStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.coupon_pv_expired));
        } else if (Integer.valueOf(info.getStatus()) == 2) {// 作废
            vh.mIvCouponStatus.setVisibility(View.VISIBLE);
            setIsActived(vh, false);
            vh.mIvCouponStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.coupon_pv_pv));
        } else {
            Judge(vh, info);
        }

        return convertView;
    }


    /**
     * Any status not matched in getView lands here and is always styled as active.
     */
    private void Judge(ViewHolder vh, Coupon info) {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        df.format(date);

        setIsActived(vh, true);
    }

    /**
     * true hides the stamp (INVISIBLE, so it keeps its space) and selects the card and four text
     * views; false shows the stamp and clears that selected state. mTvCouponRange is not touched.
     */
    private void setIsActived(ViewHolder vh, boolean isSelected) {
        vh.mIvCouponStatus.setVisibility(isSelected ? View.INVISIBLE : View.VISIBLE);
        vh.layoutCoupon.setSelected(isSelected);
        vh.mTvCouponSource.setSelected(isSelected);
        vh.mTvCouponArea.setSelected(isSelected);
        vh.mTvCouponTime.setSelected(isSelected);
        vh.mTvCouponValue.setSelected(isSelected);
    }


    /**
     * Fields are package-private so the ViewBinder in this package can assign them; the
     * constructor fills all seven at once.
     */
    public class ViewHolder {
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
