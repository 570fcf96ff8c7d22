/*
 * Adapts an ordered list of LocationInfo entries into the rows of a route editor. The first entry
 * is the start, the last entry is the destination, and every entry between them is an intermediate
 * stop. Each row's trailing icon depends on its position: the start has none, the destination has
 * an add icon, and stops have a minus icon. Add and remove clicks edit objects directly, refresh
 * the list, then notify the OnMinusOrAddListener. Row taps only forward to the listener, which is
 * left to pick the address. Callers fill objects, and the start and end checks expect at least one
 * entry.
 */
package co.braderia.cargo.biz.order.zhida.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.common.location.LocationMapUtil;
import co.braderia.manager.UmengManager;

import java.util.ArrayList;

public class ItemDirectArriveAddAddressAdapter extends BaseAdapter {
    Context context;
    public ArrayList<LocationInfo> objects;
    private LayoutInflater layoutInflater;
    boolean isMultiRoads = false;
    /**
     * SIZE is fixed at 2, because isMultiRoads is still false when this initializer runs. Changing
     * isMultiRoads later does not change SIZE.
     */
    final int SIZE = isMultiRoads ? 6 : 2;
    OnMinusOrAddListener onMinusOrAddListener;

    public ItemDirectArriveAddAddressAdapter(Context context, OnMinusOrAddListener onMinusOrAddListener) {
        this.context = context;
        objects = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);
        this.onMinusOrAddListener = onMinusOrAddListener;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    /**
     * Returns false as soon as any entry is null, has an empty city, or has a latitude or
     * longitude of exactly 0. An empty list returns true.
     */
    public boolean isSetAllAddress() {
        for (LocationInfo info : objects) {
            if (info == null || TextUtils.isEmpty(info.getCity()) || info.getLatitude() == 0 || info.getLongitude() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null first entry counts as unavailable. Otherwise the result comes from LocationMapUtil.
     * On an empty list, get(0) throws.
     */
    public boolean isStartAddressNotAvailable() {
        return objects.get(0) == null || LocationMapUtil.locationNotAvailable(objects.get(0));
    }

    /**
     * With a single entry, this checks the same object as isStartAddressNotAvailable.
     */
    public boolean isEndAddressNotAvailable() {
        return objects.get(getCount() - 1) == null || LocationMapUtil.locationNotAvailable(objects.get(getCount() - 1));
    }

    @Override
    public LocationInfo getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts when a stop is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their holder in the view tag, so views are found only once per
        // inflated row.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_direct_arrive_add_address, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag(), position);
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.layoutStartAddress)
        RelativeLayout layoutStartAddress;
        @Bind(R.id.etStartAddress)
        TextView etStartAddress;
        @Bind(R.id.tvStartPerson)
        TextView tvStartPerson;
        @Bind(R.id.tvAddIcon)
        TextView tvAddIcon;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Position 0 is tested first, so in a one-entry list that row is styled as the start. Every
     * branch resets the icon's tag, visibility, listener and drawables, because a recycled row may
     * carry another role's settings.
     */
    private void initializeViews(final LocationInfo object, final ViewHolder holder, final int position) {
        if (position == 0) {
            holder.tvAddIcon.setTag(-1);
            holder.tvAddIcon.setVisibility(View.GONE);
            holder.tvAddIcon.setOnClickListener(null);
            holder.tvAddIcon.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    null, null);
            holder.etStartAddress.setHint("请输入起始地信息");
            // Context.getDrawable(int) exists only from Lollipop, so older versions go through
            // Resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.etStartAddress.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.ic_arrive_address_start), null,
                        null, null);
            } else
                holder.etStartAddress.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_arrive_address_start), null,
                        null, null);
            holder.layoutStartAddress.setOnClickListener(startClickListener);
        } else if (position == getCount() - 1) {
            holder.tvAddIcon.setTag(1);
            // With SIZE at 2, the add icon is hidden while the list holds only start and
            // destination. It shows at any other count, for example 3.
            holder.tvAddIcon.setVisibility(getCount() != SIZE ? View.VISIBLE : View.GONE);
            holder.tvAddIcon.setOnClickListener(addClick);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.tvAddIcon.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        context.getDrawable(R.drawable.ic_green_add), null);
            } else
                holder.tvAddIcon.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        context.getResources().getDrawable(R.drawable.ic_green_add), null);
            holder.etStartAddress.setHint("请输入目的地信息");
            holder.etStartAddress.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_arrive_address_end), null,
                    null, null);
            holder.layoutStartAddress.setOnClickListener(endClickListener);
        } else {
            // removeClick reads this tag as the index to delete.
            holder.tvAddIcon.setTag(position);
            holder.tvAddIcon.setVisibility(View.VISIBLE);
            holder.tvAddIcon.setOnClickListener(removeClick);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.tvAddIcon.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        context.getDrawable(R.drawable.ic_green_minus), null);
            } else
                holder.tvAddIcon.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        context.getResources().getDrawable(R.drawable.ic_green_minus), null);
            holder.etStartAddress.setHint("请输入途经地");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                holder.etStartAddress.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.ic_arrive_address_middle), null,
                        null, null);
            else
                holder.etStartAddress.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_arrive_address_middle), null,
                        null, null);
            // midClickListener reads this keyed tag back to learn which stop was tapped.
            holder.layoutStartAddress.setTag(R.id.address_key, position);
            holder.layoutStartAddress.setOnClickListener(midClickListener);
        }
        // When a row has no city, its texts are cleared so a recycled row does not show the
        // previous entry's address.
        if (object != null && !TextUtils.isEmpty(object.getCity())) {
            holder.etStartAddress.setText(LocationMapUtil.getLocationAddressInfo(object));
            holder.tvStartPerson.setText(LocationMapUtil.getLocationLinkManInfo(object));
        } else {
            holder.etStartAddress.setText("");
            holder.tvStartPerson.setText("");
        }
    }

    View.OnClickListener startClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The analytics event is logged even when no listener is set.
            UmengManager.umengSocialKeyEvent(context, "HomeDirectArriveSetStartAddress");
            if (onMinusOrAddListener != null)
                onMinusOrAddListener.goStartAddress();
        }
    };
    View.OnClickListener midClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position comes from the tag stored at bind time, not from the current list, so a
            // stale tag would index the wrong entry.
            int position = (int) v.getTag(R.id.address_key);
            UmengManager.umengSocialKeyEvent(context, "HomeDirectArriveSetMiddleAddress");
            if (onMinusOrAddListener != null)
                onMinusOrAddListener.goMiddleAddress(objects.get(position), position);
        }
    };
    View.OnClickListener endClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UmengManager.umengSocialKeyEvent(context, "HomeDirectArriveSetEndAddress");
            if (onMinusOrAddListener != null)
                onMinusOrAddListener.goEndAddress();
        }
    };
    View.OnClickListener removeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Casting to int makes remove pick the index overload rather than remove(Object). For
            // example, with start, stop, stop, end, tapping the minus icon at position 2 leaves
            // three entries.
            int tag = (int) v.getTag();
            objects.remove(tag);
            notifyDataSetChanged();
            if (onMinusOrAddListener != null)
                onMinusOrAddListener.remove();
        }
    };
    View.OnClickListener addClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // keep the destination last: an empty stop takes its slot and the destination moves to the end
            LocationInfo info = objects.get(getCount() - 1).clone();
            // For example, [start, end] becomes [start, empty, end]: the clone of end is appended
            // after its old slot is replaced by a blank LocationInfo.
            objects.set(getCount() - 1, new LocationInfo());
            objects.add(info);
            notifyDataSetChanged();
            if (onMinusOrAddListener != null)
                onMinusOrAddListener.add();
        }
    };

    /**
     * add and remove are called after objects has already changed and the list has been refreshed.
     * The go methods are called when the start, a stop or the destination row is tapped, and
     * goMiddleAddress receives that stop's entry and index.
     */
    public interface OnMinusOrAddListener {
        void add();

        void remove();

        void goMiddleAddress(LocationInfo info, int pos);

        void goStartAddress();

        void goEndAddress();

    }
}
