/*
 * Lists up to ten points of interest near the device's current position. Getting them takes two
 * asynchronous steps through LocationMapUtil. getLocation gets coordinates, then getPoiAddress
 * turns them into a LocationInfo with a PoiInfo list, and setLocationList hands that list to
 * ItemLocationAdapter. Any failure on the way goes to positionFail: no network, a null fix, a null
 * or empty list, or an exception while starting the lookup. positionFail shows the fail panel and
 * empties the list. The refresh button in the title bar runs the whole chain again.
 */
package co.braderia.cargo.biz.home;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.common.location.LocationMapUtil;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.CommonUtil;
import co.braderia.util.GenericUtil;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationInfoActivity extends BaseActivity
{
    private ListView lvLocations;
    /**
     * Failure panel, made visible by positionFail and hidden again by setLocationList.
     */
    LinearLayout failViewStub;

    @Override
    protected int initPageLayoutID()
    {
        return R.layout.activity_location;
    }

    @Override
    protected void initPageView()
    {
        super.initPageView();
        title_bar.showLeftNavBack();
        lvLocations = (ListView) findViewById(R.id.lv_locations);
        failViewStub = (LinearLayout) findViewById(R.id.layout_fail);
        title_bar.setTitle(getString(R.string.current_location_title));
        // The right title button has no text, only the refresh icon; its click is wired in
        // initPageViewListener.
        title_bar.setRightButton("", R.drawable.ic_location_refresh);
        initPageViewListener();
    }

    protected void initPageViewListener()
    {
        title_bar.setRightClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getLocation();
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState)
    {
        // Locating starts as soon as the page is processed, on the same path the refresh button
        // uses.
        getLocation();
    }

    private void getLocation()
    {
        // Without network it fails at once, before any progress dialog appears.
        if ( !CommonUtil.isNetworkAvailable(this) ) {
            positionFail();
        } else {
            // The dialog stays up across both async steps; positionFail or setLocationList
            // dismisses it at the end.
            showCircleProgressDialog();
            LocationMapUtil.getInstance(this).getLocation(new LocationMapUtil.OnLocationListener()
            {
                @Override
                public void onLocationChangerListener(LocationInfo location)
                {
                    // A null fix ends the chain; otherwise its latitude and longitude feed the
                    // reverse lookup.
                    if ( location == null ) {
                        positionFail();
                    } else {
                        getPoiAddress(new LatLng(location.getLatitude(), location.getLongitude()));
                    }
                }
            });
        }
    }

    private void getPoiAddress(LatLng latLng)
    {
        // The try covers only starting the lookup; later outcomes arrive through the callback.
        try {
            LocationMapUtil.getInstance(this).getLocationInfoByLatLng(latLng, new LocationMapUtil.OnLocationListener()
            {
                @Override
                public void onLocationChangerListener(LocationInfo location)
                {
                    // A null result, a null list and an empty list all count as failure.
                    if ( location == null || location.getPoiInfoList() == null || location.getPoiInfoList().size() == 0 ) {
                        positionFail();
                    } else {
                        setLocationList(location.getPoiInfoList());
                    }
                }
            });
        } catch (Exception e) {
            positionFail();
        }

    }

    /**
     * Puts the page into its failed state. It posts the position-fail title to the UI thread,
     * because it can be reached from a location callback. It then shows the fail panel with its
     * HTML-formatted hint and empties any list already shown.
     */
    private void positionFail()
    {
        dismissCircleProgressDialog();
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                title_bar.setTitle(getString(R.string.position_fail));
            }
        });
        failViewStub.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_find_in_manager)).setText(Html.fromHtml(getString(R.string.location_find_in_manager)));
        // The adapter exists only after a first successful lookup, so it can still be null here.
        if ( adapter != null ) {
            adapter.setListData(null);
        }
    }

    /**
     * Created lazily by the first successful setLocationList; null until then.
     */
    ItemLocationAdapter adapter;

    private void setLocationList(List<PoiInfo> poiInfos)
    {
        dismissCircleProgressDialog();
        failViewStub.setVisibility(View.GONE);
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                title_bar.setTitle(getString(R.string.current_location_title));
            }
        });
        // The adapter and its click listener are attached once; later refreshes only swap the
        // data.
        if ( adapter == null ) {
            adapter = new ItemLocationAdapter(this);
            lvLocations.setAdapter(adapter);
            lvLocations.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {

                    // Tapping any entry simply closes the page.
                    finish();
                }
            });
        }
        adapter.setListData(poiInfos);
    }

    /**
     * Shows at most the first ten PoiInfo entries, with the first one styled as the current
     * address.
     */
    class ItemLocationAdapter extends BaseAdapter
    {

        private List<PoiInfo> listData = new ArrayList<PoiInfo>();
        private LayoutInflater layoutInflater;

        public ItemLocationAdapter(Context context)
        {
            this.layoutInflater = LayoutInflater.from(context);
        }

        /**
         * Clears the held list, then adopts the argument only if it is non-empty. A null or empty
         * argument therefore leaves the cleared list in place, and getCount reports 0. The list
         * passed in is stored as-is, so a later call clears that same caller-owned list. Example:
         * after a 15-item list, setListData(null) empties those 15 and shows nothing.
         */
        public void setListData(List<PoiInfo> lists)
        {
            if ( listData != null ) {
                listData.clear();
            }
            if ( !GenericUtil.isEmpty(lists) ) {
                this.listData = lists;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            // Count is capped at ten: 25 entries give 10, 4 give 4, and a null or empty list gives
            // 0.
            int count = 10;
            if ( !GenericUtil.isEmpty(listData) ) {
                if ( listData.size() > 10 ) {
                    count = 10;
                } else {
                    count = listData.size();
                }
            } else {
                count = 0;
            }
            return count;

        }

        @Override
        public PoiInfo getItem(int position)
        {
            // Positions stay below getCount, which never exceeds the list size, so get stays in
            // range.
            return listData.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Inflates the row and caches its three TextViews in a tag once; recycled rows reuse
            // them from the tag.
            if ( convertView == null ) {
                convertView = layoutInflater.inflate(R.layout.listitem_location, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.tvCurrentAddress = (TextView) convertView.findViewById(R.id.tv_current_address);
                viewHolder.tvAddressName = (TextView) convertView.findViewById(R.id.tv_address_name);
                viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
                convertView.setTag(viewHolder);
            }
            initializeViews((ViewHolder) convertView.getTag(), position);
            return convertView;
        }

        protected void initializeViews(ViewHolder holder, int position)
        {
            PoiInfo poiItem = getItem(position);
            if ( poiItem != null ) {
                holder.tvAddress.setText(TextUtils.isEmpty(poiItem.address) ? "" : poiItem.address);
                holder.tvAddressName.setText(TextUtils.isEmpty(poiItem.name) ? "" : poiItem.name);
                // Row 0 is the current address: its label shows, and its name and address take the
                // pressed-primary color. Other rows use grey.
                holder.tvCurrentAddress.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                holder.tvAddressName.setTextColor(getResources().getColor(position == 0 ? R.color.primary_bg_pressed : R.color.grey_3));
                holder.tvAddress.setTextColor(getResources().getColor(position == 0 ? R.color.primary_bg_pressed : R.color.grey_9));
            }
        }

        class ViewHolder
        {
            TextView tvAddress;
            TextView tvAddressName;
            TextView tvCurrentAddress;
        }
    }
}
