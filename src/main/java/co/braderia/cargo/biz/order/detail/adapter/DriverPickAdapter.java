/*
 * RecyclerView adapter that shows one candidate truck per row for the user to pick. Each row shows
 * the photo, V-plus marks, name, rating, type and plate, tags or dimensions, value-added services,
 * distance and price. onBindViewHolder maps one TruckInfo onto a recycled ViewHolder and sets each
 * view in both branches, so nothing carries over from a previous row. Tapping the pick button
 * reports the row position to the PickListener, and tapping the row opens TruckDetailInfoActivity
 * for that truck.
 */
package co.braderia.cargo.biz.order.detail.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.freqtruck.TruckDetailInfoActivity;
import co.braderia.cargo.biz.center.freqtruck.model.TruckInfoResponse;
import co.braderia.common.url.ServerUrl;
import co.braderia.ping.common.ImageHelper;
import co.braderia.util.AndroidUtil;
import co.braderia.util.CommonUtil;
import co.braderia.util.GenericUtil;
import co.braderia.view.RatingBarRelativeLayout;
import co.braderia.view.RoundAngleImageView;
import co.braderia.view.flowlayout.FlowLayout;
import co.braderia.view.flowlayout.TagAdapter;
import co.braderia.view.flowlayout.TagFlowLayout;

import java.util.List;

public class DriverPickAdapter extends RecyclerView.Adapter<DriverPickAdapter.ViewHolder> {

    private List<TruckInfoResponse.TruckInfo> list;
    private Context mContext;
    private PickListener pickListener;
    /**
     * Colours and text sizes for the two price segments, index-aligned with the number and the
     * unit passed in onBindViewHolder. The number is red at size 22 and the unit is grey at size
     * 14.
     */
    private int[] priceColor;
    private int[] priceTextSize;
    /**
     * One dp converted to pixels, used as the avatar padding for V-plus trucks.
     */
    private int dp1;

    public DriverPickAdapter(List<TruckInfoResponse.TruckInfo> list, Context mContext, PickListener pickListener) {
        this.list = list;
        this.mContext = mContext;
        this.pickListener = pickListener;
        priceColor = new int[]{mContext.getResources().getColor(R.color.red),
                mContext.getResources().getColor(R.color.grey_6)};
        priceTextSize = new int[]{22, 14};
        dp1 = AndroidUtil.dip2px(mContext, 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_pick_driver, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final TruckInfoResponse.TruckInfo truckInfo = list.get(position);
        // Treats an empty value and the literal text null alike, and shows the default truck image
        // for both.
        if (!TextUtils.isEmpty(truckInfo.TruckPhoto) && !truckInfo.TruckPhoto.equals("null")) {
            ImageHelper.getInstance().displayWithCache(holder.mIvAvatar, ServerUrl.getImageUrl()
                    + truckInfo.TruckPhoto, R.drawable.ic_default_truck_square);
        } else {
            holder.mIvAvatar.setImageResource(R.drawable.ic_default_truck_square);
        }
        // For V-plus trucks, the one-dp padding lets the yellow round background show around the
        // image as a border. Other trucks get no padding and no background.
        if (truckInfo.IsVplusTruck) {
            holder.mIvAvatar.setPadding(dp1, dp1, dp1, dp1);
        } else {
            holder.mIvAvatar.setPadding(0, 0, 0, 0);
        }
        holder.mIvAvatar.setBackgroundResource(truckInfo.IsVplusTruck ? R.drawable.round_shape_yellow : 0);
        ClipDrawable d = (ClipDrawable) holder.tvVDriver.getBackground();
        // ClipDrawable levels run from 0 to 10000, so 7 * 300 = 2100 reveals about 21% of the
        // badge background.
        d.setLevel(7 * 300);
        holder.tvVDriver.setVisibility(truckInfo.IsVplusTruck ? View.VISIBLE : View.GONE);
        holder.ivBao.setVisibility(truckInfo.IsVplusTruck ? View.VISIBLE : View.GONE);
        holder.mTvName.setText(truckInfo.Name);
        holder.mLayoutRate.setPickDriver(truckInfo.TruckRateScore, truckInfo.OrderCount);
        // Missing parts format as the text null and are stripped afterwards; for example, a null
        // type with plate X1 shows ·X1.
        holder.mTvTruck.setText(String.format("%s·%s", truckInfo.TruckType, truckInfo.TruckNo)
                .replace("null", ""));
        // Tag chips need a non-empty first tag group. Otherwise the dimensions text is shown
        // instead.
        if (truckInfo.TruckUserTags != null && !truckInfo.TruckUserTags.isEmpty()
                && !GenericUtil.isEmpty(truckInfo.TruckUserTags.get(0).TagContents)) {
            holder.mLayoutTag.setVisibility(View.VISIBLE);
            holder.mTvTruckLength.setVisibility(View.GONE);
            holder.mLayoutTag.setAdapter(new TagAdapter<String>(truckInfo.TruckUserTags.get(0).TagContents) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.layout_truck_tag, holder.mLayoutTag, false);
                    ((TextView) view).setText(s);
                    return view;
                }
            });
        } else {
            holder.mLayoutTag.setVisibility(View.GONE);
            holder.mTvTruckLength.setVisibility(View.VISIBLE);
            holder.mTvTruckLength.setText(String.format("长*宽*高：%sm", truckInfo.Lwh));
        }
        // The second tag group feeds the value-added services line, with its entries joined by 、
        // behind an icon. Otherwise the text and icon are cleared for the recycled row.
        if (truckInfo.TruckUserTags != null && truckInfo.TruckUserTags.size() > 2
                && !GenericUtil.isEmpty(truckInfo.TruckUserTags.get(1).TagContents)) {
            holder.mTvInfo.setText(CommonUtil.listToString(truckInfo.TruckUserTags.get(1).TagContents, "、"));
            holder.mTvInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_value_add_service, 0, 0, 0);
        } else {
            holder.mTvInfo.setText("");
            holder.mTvInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // RushDistance is divided by 1000 to match the kilometre label; for example, 1500 shows
        // 1.5.
        holder.mTvDistance.setText(String.format("距您%.1f公里", truckInfo.RushDistance / 1000D));
        AndroidUtil.setTextSizeColor(holder.mTvPrice, new String[]{String.format("%d", truckInfo.Price), "元"},
                priceColor, priceTextSize);
        // The listener receives the position captured at bind time. It may be null, and then taps
        // do nothing.
        holder.mBtnPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickListener != null) pickListener.onPick(position);
            }
        });
        // Opens the truck detail screen from the adapter's context, with this row's TruckInfo as
        // the truckInfo extra.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TruckDetailInfoActivity.class);
                intent.putExtra("truckInfo", truckInfo);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds one row's views; ButterKnife fills the fields in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.itemView)
        View itemView;
        @Bind(R.id.ivAvatar)
        RoundAngleImageView mIvAvatar;
        @Bind(R.id.tvVDriver)
        TextView tvVDriver;
        @Bind(R.id.ivBao)
        ImageView ivBao;
        @Bind(R.id.tvName)
        TextView mTvName;
        @Bind(R.id.layoutRate)
        RatingBarRelativeLayout mLayoutRate;
        @Bind(R.id.tvTruck)
        TextView mTvTruck;
        @Bind(R.id.layoutTag)
        TagFlowLayout mLayoutTag;
        @Bind(R.id.tvTruckLength)
        TextView mTvTruckLength;
        @Bind(R.id.tvPrice)
        TextView mTvPrice;
        @Bind(R.id.btnPick)
        Button mBtnPick;
        @Bind(R.id.tvInfo)
        TextView mTvInfo;
        @Bind(R.id.tvDistance)
        TextView mTvDistance;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callback for the pick button, which receives the adapter position of the chosen truck.
     */
    public interface PickListener {
        void onPick(int position);
    }
}
