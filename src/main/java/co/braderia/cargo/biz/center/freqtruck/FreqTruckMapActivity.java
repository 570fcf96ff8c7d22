/*
 * Shows the user's frequently used trucks as markers on a Baidu map, one city at a time. The
 * activity reads the current location and a city list from its intent, picks a starting city, and
 * posts a request for that city; each successful reply replaces the city list and truck list and
 * redraws the markers. Tapping a marker opens an info window built from text stored on that marker
 * when it was drawn. A title-bar button opens a city picker that requests data again for the
 * chosen city.
 */
package co.braderia.cargo.biz.center.freqtruck;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.utils.DateUtil;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.freqtruck.model.TruckInfoResponse;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.common.url.ServerUrl;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.AndroidUtil;
import co.braderia.util.GenericUtil;
import co.braderia.view.BelowView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreqTruckMapActivity extends BaseActivity {

    @Bind(R.id.bmapView)
    MapView mMapView;

    /**
     * Sent with every request as "location" and used to choose the starting city; it must be
     * present in the intent.
     */
    private LocationInfo currentLocation;
    /**
     * Truck list from the latest successful reply, read by showMapOverlay.
     */
    private List<TruckInfoResponse.TruckInfo> truckInfoList;

    /**
     * One icon shared by every marker; it is recycled in onDestroy.
     */
    private BitmapDescriptor iconCar = BitmapDescriptorFactory.fromResource(R.drawable.ic_freq_car);
    /**
     * Starts as the intent's list and is replaced by the server's list after each successful
     * reply.
     */
    private List<String> cityList;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_freq_truck_map;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        currentLocation = (LocationInfo) getIntent().getSerializableExtra("currentLocation");
        cityList = (List<String>) getIntent().getSerializableExtra("cityList");
        title_bar.showLeftNavBack();
        title_bar.setRightText("切换城市", getResources().getColor(R.color.text_color_3fa05c));
        title_bar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSwitchCityPopu();
            }
        });
        // The current city counts as listed if any entry starts with it, so the whole list is
        // scanned with no early exit. With no match, the first entry is used, which needs a
        // non-empty list.
        boolean isCurrentInCityList = false;
        for (String city : cityList) {
            if (city.startsWith(currentLocation.getCity())) {
                isCurrentInCityList = true;
            }
        }
        title_bar.setTitle(isCurrentInCityList ? currentLocation.getCity() : cityList.get(0));
        initMapMarkerClick();
        requestData(isCurrentInCityList ? currentLocation.getCity() : cityList.get(0));

    }


    /**
     * Sets the starting zoom to 16 and installs the marker tap handler. Must run before markers
     * are added so taps on them are handled.
     */
    private void initMapMarkerClick() {
        //设置地图的zoom
        MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(16);
        mMapView.getMap().setMapStatus(status);

        mMapView.getMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                TextView text = new TextView(getApplicationContext());
                text.setTextColor(getResources().getColor(R.color.grey_6));
                text.setBackgroundResource(R.drawable.popu);
                text.setGravity(Gravity.CENTER);
                int dp6 = AndroidUtil.dip2px(getApplicationContext(), 6);
                text.setPadding(dp6, 0, dp6, dp6);
                // Reads the "markerInfo" text that showMapOverlay put in the marker's extra
                // bundle.
                text.setText(marker.getExtraInfo().getString("markerInfo"));

                LatLng latLng = marker.getPosition();
                //创建InfoWindow
                //传入定义好的view，地理坐标，y轴偏移量
                InfoWindow mInfoWindow = new InfoWindow(text, latLng, -80);
                //显示InfoWindow
                mMapView.getMap().showInfoWindow(mInfoWindow);
                // Returning true marks the tap as handled.
                return true;
            }
        });
    }

    private void showSwitchCityPopu() {

        View popuView = LayoutInflater.from(this).inflate(R.layout.layout_popu_switch_city, null);
        ListView lvCity = (ListView) popuView.findViewById(R.id.lvCity);
        // The adapter is built from cityList each time the picker opens, so it shows the list from
        // the latest reply.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.adapter_switch_city, R.id.tvCity, cityList);
        lvCity.setAdapter(adapter);
        final BelowView belowView = new BelowView(this, popuView);
        belowView.showBelowView(title_bar.getRightView(), true, -40, 0);
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                belowView.dismissBelowView();
                // The tapped position indexes cityList, the same list the adapter was built from.
                requestData(cityList.get(position));
            }
        });

    }

    /**
     * The title switches to the requested city only on a successful network reply; a failed
     * request leaves the old title and markers.
     */
    private void requestData(final String city) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", mCargoUser.getUserID());
        map.put("location", currentLocation);
        map.put("userType", 1);
        map.put("city", city);
        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.LookFreqTrucks.getUrl(), JsonUtil.toJson(map), 1000, new ResponseCallBack<String>() {
            @Override
            public void onStart(int requestCode) {
                showCircleProgressDialog();
            }


            @Override
            public void onSuccess(int requestCode, String result) {
                dismissCircleProgressDialog();
                title_bar.setTitle(city);
                TruckInfoResponse response = JsonUtil.fromJson(result, TruckInfoResponse.class);
                if (response != null && response.isSuccess()) {
                    cityList = response.cityList;
                    truckInfoList = response.d;
                    showMapOverlay();
                } else {
                    // A reply that cannot be parsed shows the generic network message; a parsed
                    // reply that is not a success shows the server's ErrMsg.
                    showShortToast(response == null ? getString(R.string.net_exception) : response.ErrMsg);
                }
            }

            @Override
            public void onFailure(int requestCode, int errorCode) {
                dismissCircleProgressDialog();
                handleResponseFailure(errorCode);
            }
        });

    }

    private void showMapOverlay() {
        // Clearing first removes the previous city's markers and any open info window. With an
        // empty truck list the map stays blank and the camera does not move.
        mMapView.getMap().clear();
        if (!GenericUtil.isEmpty(truckInfoList)) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (TruckInfoResponse.TruckInfo truckInfo : truckInfoList) {
                // Trucks without a location get no marker and do not widen the bounds.
                if (truckInfo.Location != null) {
                    LatLng latlng = new LatLng(truckInfo.Location.Latitude, truckInfo.Location.Longitude);
                    builder.include(latlng);
                    OverlayOptions options;
                    options = new MarkerOptions().position(latlng).icon(iconCar).zIndex(9).draggable(true)
                            .animateType(MarkerOptions.MarkerAnimateType.drop);
                    Marker marker = (Marker) mMapView.getMap().addOverlay(options);

                    Bundle bundle = new Bundle();
                    try {
                        // Builds "name/date" on the first line and the address on the second, with
                        // the date made from LastSeenAt parsed as a long. If LastSeenAt is null or
                        // not numeric, parseLong throws NumberFormatException and only the name is
                        // stored.
                        bundle.putString("markerInfo", String.format("%s/%s\n%s", truckInfo.Name, DateUtil.getSimpleDate(Long.parseLong(truckInfo.LastSeenAt)), truckInfo.getAddress()));
                    } catch (NumberFormatException e) {
                        bundle.putString("markerInfo", truckInfo.Name);
                    }
                    marker.setExtraInfo(bundle);
                }
            }

            // Animates the camera to a box fitting every marked truck, overriding the zoom of 16
            // set at start-up.
            MapStatusUpdate status = MapStatusUpdateFactory.newLatLngBounds(builder.build());
            mMapView.getMap().animateMapStatus(status);
        }
    }

    @Override
    protected void onPause() {
        // The map view needs the activity's lifecycle calls forwarded to it.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
        // The shared icon is recycled only after the map view is destroyed, so no live marker
        // still uses it.
        iconCar.recycle();
    }

}
