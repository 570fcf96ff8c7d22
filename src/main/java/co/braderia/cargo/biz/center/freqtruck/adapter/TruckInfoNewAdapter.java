/*
 * Binds TruckInfo records to swipeable item_simple rows in a RecyclerView. Each row shows the
 * truck photo, a V-plus badge, name, rating, online status, type and plate, tag chips or
 * dimensions, value-added services and a preformatted distance. The delete button and call icon
 * report the bound position to TruckInfoAdapterListener, and tapping a row opens
 * TruckDetailInfoActivity with the TruckInfo as the 'truckInfo' extra. setFilterTruck switches the
 * adapter into picking mode: swiping is turned off, the status text is hidden and a pick icon
 * wired to FilterTruckAdapterListener may be shown. It only affects rows bound after the call.
 */
package co.braderia.cargo.biz.center.freqtruck.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.freqtruck.TruckDetailInfoActivity;
import co.braderia.cargo.biz.center.freqtruck.model.TruckInfoResponse;
import co.braderia.cargo.biz.center.freqtruck.model.TruckInfoResponse.TruckInfo;
import co.braderia.common.sharedpreferences.SharePreferenceUtil;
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

import com.jcodecraeer.xrecyclerview.smrv.SwipeMenuLayout;

import java.util.List;

public class TruckInfoNewAdapter extends
    RecyclerView.Adapter<TruckInfoNewAdapter.ViewHolder> {
    private Context mContext;
    private List<TruckInfo> list;
    private TruckInfoAdapterListener adapterListener;
    private FilterTruckAdapterListener filterTruckAdapterListener;

    /**
     * Each array pairs a colour for the first text segment with one for the status segment. They
     * match the two strings and the sizes {16, 14} passed in onBindViewHolder.
     */
    private int[] colorOnline, colorBusy, colorOffline, colorTruck;

    /**
     * One dp in pixels, used as padding so that the yellow round background shows as a ring around
     * a V-plus truck photo.
     */
    private int dp1;

    /**
     * True once setFilterTruck has run.
     */
    boolean showContactButton = false;

    /**
     * Preference read in setFilterTruck that decides whether the pick icon is visible. It is false
     * when unset.
     */
    private boolean IsShowTruckPhone;

    /**
     * View-type values read by swipeEnableByViewType. The base getItemViewType returns 0, so rows
     * count as VIEW_TYPE_ENABLE.
     */
    protected static final int VIEW_TYPE_ENABLE = 0;
    protected static final int VIEW_TYPE_DISABLE = 1;

    public TruckInfoNewAdapter(Context context, List<TruckInfo> list,
        TruckInfoAdapterListener adapterListener) {
        this.mContext = context;
        this.list = list;
        this.adapterListener = adapterListener;
        colorOnline = new int[] { context.getResources().getColor(R.color.black),
            context.getResources().getColor(R.color.text_color_3fa05c) };
        colorBusy = new int[] { context.getResources().getColor(R.color.black),
            context.getResources().getColor(R.color.text_color_ffa91e) };
        colorOffline = new int[] {
            context.getResources().getColor(R.color.black),
            context.getResources().getColor(R.color.grey_6) };
        colorTruck = new int[] { context.getResources().getColor(R.color.grey_6),
            context.getResources().getColor(R.color.grey_9) };
        dp1 = AndroidUtil.dip2px(context, 1);

    }

    public void setFilterTruck(FilterTruckAdapterListener filterTruckAdapterListener) {
        this.filterTruckAdapterListener = filterTruckAdapterListener;
        this.showContactButton = true;
        IsShowTruckPhone = SharePreferenceUtil.getBoolean(mContext, "IsShowTruckPhone",
            "IsShowTruckPhone", false);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(
            R.layout.item_simple, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Unknown view types also allow swiping; only VIEW_TYPE_DISABLE turns it off.
     */
    protected boolean swipeEnableByViewType(int viewType) {
        if (viewType == VIEW_TYPE_ENABLE) {
            return true;
        } else if (viewType == VIEW_TYPE_DISABLE) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final SwipeMenuLayout itemView = (SwipeMenuLayout) holder.itemView;
        // The open button gets an empty listener and is hidden, which leaves delete as the only
        // button that acts.
        holder.mBtOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.mBtOpen.setVisibility(View.GONE);
        // The listener captures the position at bind time and passes the row's SwipeMenuLayout
        // along with it.
        holder.mBtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterListener != null)
                    adapterListener.onDeleteClick(position, itemView);

            }
        });
        // In picking mode swiping is off whatever the view type.
        if (!showContactButton) {
            boolean swipeEnable = swipeEnableByViewType(getItemViewType(position));
            itemView.setSwipeEnable(swipeEnable);
        } else {
            itemView.setSwipeEnable(false);
        }
        final TruckInfo truckInfo = list.get(position);
        // A TruckPhoto that is empty or the text 'null' gets the placeholder directly, and no
        // image is requested.
        if (!TextUtils.isEmpty(truckInfo.TruckPhoto)
            && !truckInfo.TruckPhoto.equals("null")) {
            ImageHelper.getInstance()
                .displayWithCache(holder.mIvAvatar,
                    ServerUrl.getImageUrl() + truckInfo.TruckPhoto,
                    R.drawable.ic_default_driver_avatar);
        } else {
            holder.mIvAvatar.setImageResource(R.drawable.ic_default_driver_avatar);
        }

        int[] color = null;

        String status = " ";
        // A status outside the three known values leaves color null and the status text a single
        // space.
        switch (truckInfo.TruckUserStatus) {
            case TruckInfoResponse.status_online:
                color = colorOnline;
                status = " (在线)";

                break;
            case TruckInfoResponse.status_busy:
                color = colorBusy;
                status = " (忙碌)";

                break;
            case TruckInfoResponse.status_offline:
                color = colorOffline;
                status = " (离线)";

                break;
            default:

                break;
        }
        // The first segment is empty, so only the status text, with its colour and size, is
        // visible.
        AndroidUtil.setTextSizeColor(holder.tvStatus, new String[] { "", status },
            color, new int[] { 16, 14 });
        // 设置车辆图片
        if (!TextUtils.isEmpty(truckInfo.TruckPhoto)
            && !truckInfo.TruckPhoto.equals("null")) {
            // The photo is requested a second time here with the square truck placeholder. This
            // request and placeholder are the ones the row ends with.
            ImageHelper.getInstance()
                .displayWithCache(holder.mIvAvatar,
                    ServerUrl.getImageUrl() + truckInfo.TruckPhoto,
                    R.drawable.ic_default_truck_square);
        } else {
            holder.mIvAvatar.setImageResource(R.drawable.ic_default_truck_square);
        }
        // Non-V-plus trucks get zero padding and no background, which also clears a ring left on a
        // recycled row.
        if (truckInfo.IsVplusTruck) {
            holder.mIvAvatar.setPadding(dp1, dp1, dp1, dp1);
        } else {
            holder.mIvAvatar.setPadding(0, 0, 0, 0);
        }
        holder.mIvAvatar
            .setBackgroundResource(truckInfo.IsVplusTruck ? R.drawable.round_shape_yellow
                : 0);
        ((ClipDrawable) holder.tvVDriver.getBackground()).setLevel(2100);
        // The badge background was clipped just above to level 2100 of ClipDrawable's 0 to 10000
        // range, which shows 21% of it. The cast there throws if the background is not a
        // ClipDrawable.
        holder.tvVDriver.setVisibility(truckInfo.IsVplusTruck ? View.VISIBLE
            : View.GONE);
        holder.mTvName.setText(truckInfo.Name);
        holder.mLayoutRate.setPickDriver(truckInfo.TruckRateScore,
            truckInfo.OrderCount);
        // Missing parts print as 'null' and are stripped afterwards: a null TruckType with TruckNo
        // 'A123' gives '·A123'. The replace also removes 'null' found inside real text.
        holder.mTvTruck.setText(String.format("%s·%s",
            truckInfo.TruckType, truckInfo.TruckNo).replace("null", ""));
        // Tag group 0 is shown as chips only when group 0 exists and has content. Otherwise the
        // dimensions line "长*宽*高：…m" is shown instead.
        if (truckInfo.TruckUserTags != null
            && !truckInfo.TruckUserTags.isEmpty()
            && !GenericUtil.isEmpty(truckInfo.TruckUserTags.get(0).TagContents)) {

            holder.mLayoutTag.setVisibility(View.VISIBLE);
            holder.mTvTruckLength.setVisibility(View.GONE);
            // A new TagAdapter is built on every bind. Each chip inflates layout_truck_tag, whose
            // root must be a TextView for the cast.
            holder.mLayoutTag.setAdapter(new TagAdapter<String>(
                truckInfo.TruckUserTags.get(0).TagContents) {
                @Override
                public View getView(FlowLayout parent, int position, String t) {
                    View view = LayoutInflater.from(mContext).inflate(
                        R.layout.layout_truck_tag, holder.mLayoutTag, false);
                    ((TextView) view).setText(t);

                    return view;
                }

            });
        } else {
            holder.mLayoutTag.setVisibility(View.GONE);
            holder.mTvTruckLength.setVisibility(View.VISIBLE);
            // Lwh is inserted as it is, so a null value appears as 'null' in the dimensions text.
            holder.mTvTruckLength.setText(String.format("长*宽*高：%sm",
                truckInfo.Lwh));
        }
        // Group 1 is joined with '、' only when there are more than two groups and group 1 has
        // content. With exactly two groups, the text is cleared and the service icon removed.
        if (truckInfo.TruckUserTags != null
            && truckInfo.TruckUserTags.size() > 2
            && !GenericUtil.isEmpty(truckInfo.TruckUserTags.get(1).TagContents)) {
            holder.mTvInfo.setText(CommonUtil.listToString(
                truckInfo.TruckUserTags.get(1).TagContents, "、"));
            holder.mTvInfo.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_value_add_service, 0, 0, 0);
        } else {
            holder.mTvInfo.setText("");
            holder.mTvInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // distanceStr arrives preformatted and is parsed as HTML, so any markup in it is rendered.
        holder.mTvDistance.setText(Html.fromHtml(truckInfo.distanceStr));

        holder.mIvCallCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterListener != null)
                    adapterListener.onNotiClickCall(position);
            }
        });
        // Outside picking mode, neither the pick icon's nor the status text's visibility is set
        // here. They keep the state from the layout or from the recycled row.
        if (showContactButton) {
            holder.ivPick.setVisibility(IsShowTruckPhone ? View.VISIBLE
                : View.GONE);
            holder.ivPick.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (filterTruckAdapterListener != null)
                        filterTruckAdapterListener.onClick(position);

                }

            });
            holder.tvStatus.setVisibility(View.GONE);

        }

        // putExtra needs TruckInfo to be Serializable or Parcelable for this call to compile.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent truckInfoActivity = new Intent(mContext,
                    TruckDetailInfoActivity.class);
                truckInfoActivity.putExtra("truckInfo",
                    truckInfo);
                mContext.startActivity(truckInfoActivity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.ivAvatar)
        RoundAngleImageView mIvAvatar;

        @Bind(R.id.tvVDriver)
        TextView tvVDriver;

        @Bind(R.id.tvName)
        TextView mTvName;

        @Bind(R.id.layoutRate)
        RatingBarRelativeLayout mLayoutRate;

        @Bind(R.id.tvStatus)
        TextView tvStatus;

        @Bind(R.id.tvTruck)
        TextView mTvTruck;

        @Bind(R.id.layoutTag)
        TagFlowLayout mLayoutTag;

        @Bind(R.id.tvTruckLength)
        TextView mTvTruckLength;

        @Bind(R.id.tvInfo)
        TextView mTvInfo;

        @Bind(R.id.tvDistance)
        TextView mTvDistance;

        @Bind(R.id.ivCallCar)
        ImageView mIvCallCar;

        @Bind(R.id.ivPick)
        ImageView ivPick;

        @Bind(R.id.btOpen)
        TextView mBtOpen;

        @Bind(R.id.btDelete)
        TextView mBtDelete;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the bound position when the pick icon is tapped in picking mode.
     */
    public interface FilterTruckAdapterListener {
        public void onClick(int postion);
    }

    public interface TruckInfoAdapterListener {

        /**
         * 删除司机
         * @param position
         */
        public void onDeleteClick(int position, SwipeMenuLayout pulltorefreshpwlv);

        /**
         * Called with the bound position when the call icon is tapped.
         */
        public void onNotiClickCall(int position);
    }

}
