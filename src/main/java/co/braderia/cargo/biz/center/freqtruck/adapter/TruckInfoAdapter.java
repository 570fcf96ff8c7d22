/*
 * Binds a list of TruckInfo records to truck_info_item rows through a BaseAdapter. Each row shows
 * the name, truck type and plate, a rating, a photo, the straight-line distance from a reference
 * point and how long ago the truck was last seen. The constructor sets the reference point ll from
 * the stored default location; failing that, an asynchronous location request fills ll later from
 * its callback. getView recycles rows through a ViewHolder kept in the view tag and rewires the
 * three buttons on every bind, so each reports the row's current position to the
 * TruckInfoAdapterListener. setData replaces the rows and calls notifyDataSetChanged.
 */
package co.braderia.cargo.biz.center.freqtruck.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.freqtruck.model.TruckInfoResponse.TruckInfo;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.common.location.LocationMapUtil;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.common.url.ServerUrl;
import co.braderia.util.CommonUtil;
import co.braderia.view.LoaderImageView;
import co.braderia.view.RatingBarRelativeLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;

@Deprecated
public class TruckInfoAdapter extends BaseAdapter {
    /**
     * Backing rows. This is the same list object passed to the constructor until setData swaps in
     * a copy.
     */
    private ArrayList<TruckInfo> mList;
    private TruckInfoAdapterListener adapterListener;
    Context ctx;
    /**
     * Reference point for distances. It is null until a location is known, and while it is null
     * every row shows '距离不详' (distance unknown).
     */
    LatLng ll = null;
    DataManager dataManager;
    private DisplayImageOptions options;

    /**
     * Scratch field that each getView call overwrites with the current row's photo path.
     */
    private String photoUrl;

    LocationInfo info;

	public TruckInfoAdapter(Context ctx, ArrayList<TruckInfo> dataSource,
        TruckInfoAdapterListener listener) {
        this.ctx = ctx;
        this.mList = dataSource;
        adapterListener = listener;
        dataManager = new DataManager(ctx);

        // A stored location counts only when both coordinates are above zero. Otherwise a fresh
        // fix is requested, and ll stays null until the callback runs.
        info = CommonUtil.getDefaultLocation(ctx);
        if (info != null && info.getLatitude() > 0.0
            && info.getLongitude() > 0.0) {
            ll = new LatLng(info.getLatitude(), info.getLongitude());
        } else {
            LocationMapUtil.getInstance(ctx).getLocation(
                new LocationMapUtil.OnLocationListener() {

                    @Override
                    public void onLocationChangerListener(LocationInfo location) {
                        // The callback only assigns ll, so rows already on screen show the new
                        // distance only after they are bound again.
                        if (location == null) {

                            ll = null;
                        } else {
                            ll = new LatLng(location.getLatitude(), location
                                .getLongitude());

                        }

                    }

                }

                );
        }

    }

    /**
     * A null or empty argument clears the current list in place, which also empties the caller's
     * list if it is still the one held. Any other argument is copied, so later changes to it do
     * not reach the adapter.
     */
    public void setData(ArrayList<TruckInfo> list) {
        if (list == null || list.size() == 0)
            mList.clear();
        else
            mList = new ArrayList<TruckInfo>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Guards against a null list given to the constructor.
        return null == mList ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // A new row is inflated only when there is no view to recycle. A recycled row brings its
        // ViewHolder in the tag, so the findViewById lookups are not repeated.
        if (null == convertView) {
            convertView = LayoutInflater.from(ctx).inflate(
                R.layout.truck_info_item, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        TruckInfo user = mList.get(position);
        // A field that is null or the literal text "null" shows as empty text.
        if (user.Name != null && !user.Name.equals("null")) {
            mViewHolder.tv_user_name.setText(user.Name + "");
        } else {
            mViewHolder.tv_user_name.setText("");
        }

        if (user.TruckType != null && !user.TruckType.equals("null")) {
            mViewHolder.tv_truck_type.setText(user.TruckType + "");
        } else {
            mViewHolder.tv_truck_type.setText("");
        }
        if (user.TruckNo != null && !user.TruckNo.equals("null")) {
            mViewHolder.tv_truck_no.setText(user.TruckNo + "");
        } else {
            mViewHolder.tv_truck_no.setText("");
        }

        // Distance is shown only when both the truck's location and ll exist. Either one missing
        // gives the distance-unknown text.
        if (user != null && user.Location != null) {
            if (ll != null) {
                float distance = (float) DistanceUtil.getDistance(
                    ll,
                    new LatLng(user.Location.Latitude, user.Location.Longitude)
                        );

                // Metres are rounded to a whole number before dividing by 1000, which keeps up to
                // three decimals: 12345.6 m becomes 12346 and is shown as '距您约12.346公里'.
                double distanceKm = (double) Math.round(distance) / 1000;// 距离的千米数
                mViewHolder.tv_distance.setText("距您约" + distanceKm + "公里");
            } else {
                mViewHolder.tv_distance.setText("距离不详");
            }

        } else {
            mViewHolder.tv_distance.setText("距离不详");
        }
        long day = 0, hour = 0, min = 0;
        // LastSeenAt is read as epoch milliseconds. An empty or '0' value shows '(0分钟前)', and a
        // non-numeric value makes Long.parseLong throw.
        if (StringUtils.isEmpty(user.LastSeenAt) || user.LastSeenAt.equals("0")) {
            mViewHolder.tv_distance_time.setText("(0分钟前)");
        } else {
            long time = System.currentTimeMillis()
                - Long.parseLong(user.LastSeenAt);
            // A timestamp in the future gives a negative difference, which leaves day, hour and
            // min at zero and shows '(0分钟前)'. For example, 90061000 ms splits into 1 day, 1 hour
            // and 1 minute and shows '(1天1时1分钟前)'.
            if (time >= 0) {
                day = time / 86400000L;
                hour = (time - 86400000L * day)
                    / 3600000L;
                min = (time - 86400000L * day - 3600000L * hour)
                    / 60000L;

            }

            // The largest nonzero unit picks the format. With days, all three units show; with
            // hours, hours and minutes show; otherwise minutes show alone.
            if (day != 0) {
                mViewHolder.tv_distance_time.setText("(" + day + "天" + hour
                    + "时" + min + "分钟前)");
            } else if (hour != 0) {
                mViewHolder.tv_distance_time.setText("(" + hour + "时" + min
                    + "分钟前)");
            } else {
                mViewHolder.tv_distance_time.setText("(" + min + "分钟前)");
            }

        }

        photoUrl = user.TruckPhoto;

        // An empty photo path becomes an empty URL, so the view falls back to the round default
        // truck drawable. Otherwise the server image prefix is prepended.
        String url = TextUtils.isEmpty(photoUrl) ? "" : ServerUrl.getImageUrl()
            + photoUrl;

        mViewHolder.iv_avatar.setImageUrl(url, R.drawable.ic_default_truck_round);
        // Listeners are set on every bind, not only at inflation, so a recycled row reports its
        // new position rather than its old one.
        mViewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterListener.onNotiClickListenerFirst(position);
            }
        });
        mViewHolder.tvAddDigndan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterListener.onNotiClickListenerSenond(position);
            }
        });
        mViewHolder.tvBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterListener.onBillClickListener(position);
            }
        });
        mViewHolder.rlRatingBar.initData(user.StarRating);
        return convertView;
    }

    /**
     * Holds the row's child views. They are looked up once when the row is inflated and reused
     * through the view tag.
     */
    class ViewHolder {

        LoaderImageView iv_avatar;

        TextView tv_user_name;
        TextView tv_truck_type;
        TextView tv_truck_no;
        TextView tv_distance;
        TextView tv_distance_time;
        RatingBarRelativeLayout rlRatingBar;
        TextView tvDelete, tvAddDigndan, tvBill;

        public ViewHolder(View view) {
            this.iv_avatar = (LoaderImageView) view
                .findViewById(R.id.iv_avatar);
            tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
            tv_truck_type = (TextView) view.findViewById(R.id.tv_truck_type);
            tv_truck_no = (TextView) view.findViewById(R.id.tv_truck_no);
            tv_distance = (TextView) view.findViewById(R.id.tv_distance);
            tv_distance_time = (TextView) view
                .findViewById(R.id.tv_distance_time);
            tvDelete = (TextView) view.findViewById(R.id.tv_delete);
            tvAddDigndan = (TextView) view.findViewById(R.id.tv_AddDigndan);
            tvBill = (TextView) view.findViewById(R.id.tv_bill);
            rlRatingBar = (RatingBarRelativeLayout) view
                .findViewById(R.id.rlRatingBar);

        }

    }

    /**
     * Callbacks for the three row buttons, each given the position of the tapped row. The delete
     * button calls the First method, the add button calls the Senond method and the bill button
     * calls onBillClickListener.
     */
    public interface TruckInfoAdapterListener {
        /**
         * 添加订单
         * @param position
         */
        public void onNotiClickListenerSenond(int position);

        /**
         * 删除司机
         * @param position
         */
        public void onNotiClickListenerFirst(int position);

        /**
         * 查看对账单
         * @param position
         */
        public void onBillClickListener(int position);
    }

}
