/*
 * Binds a list of truck user profiles to list rows, showing name, truck type, plate, rating, time
 * since last seen, distance from the current location and a photo loaded through Universal Image
 * Loader. A delete flag switches every row between two modes. In delete mode a button asks the
 * server to drop the truck from the frequent list and removes the row through the handler. In call
 * mode there are buttons to dial the driver or to hand a scheduled order for that truck back to
 * the hosting activity. The flag is read only in getView, so a change shows after rows are
 * rebound, and the order button casts the activity to FreqUsedTrucksActivity.
 */
package co.braderia.cargo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.braderia.cargo.CargoMainActivity;
import co.braderia.cargo.FreqUsedTrucksActivity;
import co.braderia.cargo.R;
import co.braderia.cargo.RequestCodes;
import co.braderia.model.Order;
import co.braderia.model.OrderRanges;
import co.braderia.model.OrderSchedule;
import co.braderia.model.OrderTypes;
import co.braderia.model.TruckUserProfile;
import co.braderia.shared.AppService;
import co.braderia.shared.CargoService;
import co.braderia.truckno_view.RoundImageViewByXfermode;
import co.braderia.ui.NoCachePhoto;

import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class UsedTrucksAdapter extends ArrayAdapter<TruckUserProfile> {
    /**
     * Layout inflated for every row; the same id is also passed to the superclass as its text view
     * resource.
     */
    private int resourceId;
    /**
     * Built once and shared by all rows: the default truck drawable covers loading, empty and
     * failed images, and resetting the view before loading keeps a recycled row from briefly
     * showing the previous truck's photo.
     */
    private DisplayImageOptions options;
    /**
     * Boxed flag that getView unboxes on every bind, so it must not be set to null.
     */
    private Boolean isDelete = false;
    /**
     * Delete results are posted to this handler instead of touching the adapter directly inside
     * the web callback.
     */
    private Handler mHandler;

    /**
     * Kept as an Activity for starting the dial intent, for writing into its own intent, and for
     * the cast to FreqUsedTrucksActivity.
     */
    private Activity activity;

    public UsedTrucksAdapter(Activity context, int textViewResourceId, List<TruckUserProfile> objects, Handler mHandler) {
        super(context, textViewResourceId, objects);
        activity = context;
        resourceId = textViewResourceId;
        this.mHandler = mHandler;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_default_truck_photo)
                .showImageForEmptyUri(R.drawable.ic_default_truck_photo)
                .showImageOnFail(R.drawable.ic_default_truck_photo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();

    }

    /**
     * Rows already on screen keep their old mode until the caller refreshes the list.
     */
    public void setIsDelete(Boolean isDelete) {
        this.isDelete = isDelete;
    }

    public Boolean getIsDelete() {
        return isDelete;
    }

    @Override
    public TruckUserProfile getItem(int position) {
        return super.getItem(position);
    }

    @SuppressLint("InflateParams") @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TruckUserProfile userProfile = getItem(position);
        ViewHolder viewHolder;
        // View holder pattern: child views are looked up once per inflated row and cached in its
        // tag, so recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the row root's XML layout params are ignored.
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder.truckNameTextView = (TextView) convertView
                    .findViewById(R.id.truck_name);
            viewHolder.location_ll = (LinearLayout) convertView.findViewById(R.id.location_ll);
            // The location row is made visible only once, when the row is inflated.
            viewHolder.location_ll.setVisibility(View.VISIBLE);
            viewHolder.carTypeTextView = (TextView) convertView.findViewById(R.id.car_type);
            viewHolder.carNumTextView = (TextView) convertView.findViewById(R.id.car_num);
            viewHolder.countOneTextView = (TextView) convertView.findViewById(R.id.count_one);
            viewHolder.truckPhotoImageView = (RoundImageViewByXfermode) convertView.findViewById(R.id.truck_photo);
            viewHolder.deleteImageView = (ImageView) convertView.findViewById(R.id.delete_view);
            viewHolder.callPhoneImageView = (ImageView) convertView.findViewById(R.id.call_phone);
            viewHolder.callCarImageView = (ImageView) convertView.findViewById(R.id.call_car);
            viewHolder.callLinearLayout = (LinearLayout) convertView.findViewById(R.id.call_layout);
            viewHolder.lat_distance = (TextView) convertView.findViewById(R.id.lat_distance);
            viewHolder.lat_time = (TextView) convertView.findViewById(R.id.lat_time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.truckNameTextView.setText(userProfile.name);
        viewHolder.carTypeTextView.setText(userProfile.truckType);
        viewHolder.carNumTextView.setText(userProfile.truckNo);
        viewHolder.countOneTextView.setText(userProfile.newRateing);

        // A lastSeenAt of zero is treated as unknown and shown as zero minutes ago.
        if (userProfile.lastSeenAt != 0) {
            // Elapsed milliseconds split into days, hours and minutes; for example 90,061,000 ms
            // gives day 1, then 3,661,000 ms left gives hours 1, then 61,000 ms left gives min 1.
            long time = System.currentTimeMillis() - userProfile.lastSeenAt;
            long day = time / (1000 * 3600 * 24);
            long hours = (time - 1000 * 3600 * 24 * day) / (1000 * 3600);
            long min = (time - 1000 * 3600 * 24 * day - 1000 * 3600 * hours) / (1000 * 60);
            // Leading zero units are dropped: days show all three parts, otherwise hours and
            // minutes, otherwise minutes alone.
            if (day != 0) {
                viewHolder.lat_time.setText("(" + day + "天" + hours + "时" + min + "分钟前)");
            } else {
                if (hours != 0) {
                    viewHolder.lat_time.setText("(" + hours + "时" + min + "分钟前)");
                } else {
                    viewHolder.lat_time.setText("(" + min + "分钟前)");
                }
            }
        } else
            viewHolder.lat_time.setText("(0分钟前)");

        // DistanceUtil returns metres between the truck and CargoMainActivity.mLocInfo; dividing
        // by 1000 and rounding gives whole kilometres, e.g. 12,600 m becomes 13.
        if (userProfile.info != null)
            viewHolder.lat_distance.setText("距您约"
                    + Math.round(DistanceUtil.getDistance(userProfile.info.getLatLng(), CargoMainActivity.mLocInfo.getLatLng()) / 1000)
                    + "公里");
        else
            viewHolder.lat_distance.setText("  ");
        // The URL comes from the profile's photos with the "Portrait" tag through NoCachePhoto,
        // then ServerUrl.route.
        ImageLoader.getInstance().displayImage(co.braderia.common.url.ServerUrl.route(NoCachePhoto.make(userProfile.photos, "Portrait")), //$NON-NLS-1$
                viewHolder.truckPhotoImageView, options);
        // Listeners are set again on every bind because recycled views would otherwise keep
        // closures holding another row's profile and position.
        if (isDelete) {
            viewHolder.deleteImageView.setVisibility(View.VISIBLE);
            viewHolder.callLinearLayout.setVisibility(View.GONE);
            viewHolder.deleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteFreqTruck(getContext(), userProfile.ID, position);
                }
            });
        } else {
            viewHolder.deleteImageView.setVisibility(View.GONE);
            viewHolder.callLinearLayout.setVisibility(View.VISIBLE);
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            viewHolder.callPhoneImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent callIntent = new Intent();
                    callIntent.setAction(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + userProfile.phoneNumber));
                    activity.startActivity(callIntent);
                }
            });

            viewHolder.callCarImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a scheduled order restricted to this truck, carrying its truck type
                    // and ID.
                    Order order = new Order();
                    order.invar.orderSchedule = OrderSchedule.Schedule;
                    order.invar.truckType = userProfile.truckType;
                    order.invar.truckFakeId = userProfile.ID;
                    order.invar.orderType = OrderTypes.Default;
                    order.invar.orderRange = OrderRanges.Specified;

                    // The order goes into the activity's own intent under "OrderSpecified" before
                    // finishAndBack is called with the matching request code.
                    activity.getIntent().putExtra("OrderSpecified", order);
                    ((FreqUsedTrucksActivity) activity).finishAndBack(RequestCodes.OrderSpecified);
                }
            });
        }
        return convertView;
    }


    /**
     * The item is captured at click time, so the later removal targets that object even if
     * positions have shifted while the request was pending.
     */
    private void deleteFreqTruck(Context context, String truckFakeId, final int position) {
        final TruckUserProfile item = getItem(position);
        CargoService.setFreqTruck(context, truckFakeId, false)
                .invoke(new AppService.WebServiceCallback() {
                    @Override
                    public boolean onSuccess(AppService.PostContext context) {
                        // Stays false unless the response's "d" field reads as true.
                        boolean ok = false;
                        try {
                            // If "d" is missing or unreadable, the delete is treated as failed.
                            ok = context.jsonResp.getBoolean("d");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final boolean deleted = ok;
                        // Both the list change and the toast run through mHandler rather than on
                        // the callback's own thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Removes the item that was at the clicked position when the
                                // request was sent.
                                if (deleted)
                                    remove(item);
                                else
                                    Toast.makeText(getContext(), "删除失败", Toast.LENGTH_LONG).show();
                                notifyDataSetChanged();
                            }
                        });
                        return false;
                    }

                    @Override
                    public boolean onFailure(AppService.PostContext context) {
                        // A transport failure changes nothing: no toast is shown and the row
                        // stays.
                        return false;
                    }
                });
    }


    /**
     * Cache of one row's child views, stored as the row's tag and reused whenever the row is
     * recycled.
     */
    class ViewHolder {
        TextView truckNameTextView;
        TextView carTypeTextView;
        TextView carNumTextView;
        TextView countOneTextView;
        RoundImageViewByXfermode truckPhotoImageView;
        ImageView deleteImageView;
        ImageView callPhoneImageView;
        LinearLayout callLinearLayout;
        ImageView callCarImageView;
        LinearLayout location_ll;
        TextView lat_distance;
        TextView lat_time;
    }
}
