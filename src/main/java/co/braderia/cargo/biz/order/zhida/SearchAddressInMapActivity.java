/*
 * Lets the user pick an address on a Baidu map or through a keyword search, and hands the picked
 * LocationInfo back to the caller. initPageView builds the list and adapter, reads the intent,
 * sets up the map, then finds a city and a starting point through startLocation. process centres
 * the map on a location passed in by the caller when that location has coordinates. Panning the
 * map looks up addresses near the new centre, and typing searches within the current city; both
 * refill the shared infoData list. Tapping a result that has a city returns it under "info" with
 * RESULT_OK and closes the page.
 */
package co.braderia.cargo.biz.order.zhida;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import co.braderia.base.view.CleanableEditText;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.biz.order.zhida.adapter.AddressAdapter;
import co.braderia.cargo.biz.order.zhida.model.OrderConstant.AddressType;
import co.braderia.common.location.LocationMapUtil;
import co.braderia.common.sharedpreferences.LocationPreference;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.AndroidUtil;
import co.braderia.util.CommonUtil;
import co.braderia.util.DensityUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressInMapActivity extends BaseActivity {

    @Bind(R.id.search_keyword)
    CleanableEditText searchKeyword;
    @Bind(R.id.bMapView)
    MapView bMapView;
    @Bind(R.id.address_lv)
    ListView addressLv;
    @Bind(R.id.ivLocation)
    ImageView ivLocation;
    @Bind(R.id.empty_view)
    View empty_view;

    /**
     * This is the location passed in under "info", or null when absent. When it has nonzero
     * coordinates it wins over the device location as the map's first centre.
     */
    private LocationInfo startInfo;

    private AddressAdapter adapter;

    /**
     * The default of 0 matches none of the address types, so initTitle leaves the title unchanged.
     */
    int addressTypeKey = 0;
    private BaiduMap map;
    /**
     * Set by handlerLocation from the device or stored location; keyword searching stays off until
     * it is known.
     */
    private String city;

    /**
     * This is the same list object given to the adapter when it was built; each lookup clears and
     * refills it in place rather than replacing it.
     */
    private List<LocationInfo> infoData;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_zhida_search_address_in_map;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // initList must run before the adapter is built around infoData. initIntent runs before
        // initTitle so addressTypeKey is set, and initMap runs before startLocation because a
        // stored location can reach showSelectAddressMap at once, which needs map.
        initList();
        adapter = new AddressAdapter(this, infoData);
        addressLv.setAdapter(adapter);
        initIntent();
        initTitle();
        initEditTextChange();
        initListView();
        initMap();
        calculatorViewHeight();
        startLocation();
    }

    private void initList() {
        infoData = new ArrayList<>();
    }

    private void initListView() {
        addressLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocationInfo info = (LocationInfo) parent.getAdapter().getItem(position);
                // Items without a city are ignored, so tapping one does nothing.
                if (info != null && !TextUtils.isEmpty(info.getCity())) {
                    goAddressWhileFromEndAddress(info);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initEditTextChange() {
        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard and brings the map back. Clearing the text fires the watcher
                // below, but the empty keyword skips the search.
                AndroidUtil.hide(SearchAddressInMapActivity.this);
                searchKeyword.setText("");
                bMapView.setVisibility(View.VISIBLE);
                ivLocation.setVisibility(View.VISIBLE);
                empty_view.setVisibility(View.GONE);
            }
        });

        searchKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Checked on every edit, so with no network each keystroke shows the toast and no
                // search starts.
                boolean flag = CommonUtil.isNetworkAvailable(SearchAddressInMapActivity.this);
                if (!flag) {
                    showShortToast(getString(R.string.net_connect_error));
                } else {
                    // A keyword of "  " trims to empty and is skipped. A real keyword hides the
                    // map and shows the overlay while results load into the list.
                    if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(searchKeyword.getText().toString().trim())) {
                        bMapView.setVisibility(View.GONE);
                        ivLocation.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                        getPoiSearch(city, searchKeyword.getText().toString().trim());
                    }
                }
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // Centres only when the passed-in location has coordinates; otherwise handlerLocation
        // centres on the device location.
        if (!latitudeOrLongitudeNotAvailable()) {
            getPoiAddress(new LatLng(startInfo.getLatitude(), startInfo.getLongitude()));
        }
    }

    private boolean latitudeOrLongitudeNotAvailable() {
        // A coordinate of exactly 0 counts as missing, the same as a null startInfo.
        return startInfo == null || startInfo.getLatitude() == 0 || startInfo.getLongitude() == 0;
    }

    private void initIntent() {
        addressTypeKey = getIntent().getIntExtra("addressType", 0);
        if (getIntent().getSerializableExtra("info") != null) {
            startInfo = (LocationInfo) getIntent().getSerializableExtra("info");
        }
    }

    private void calculatorViewHeight() {
        // The cast needs the map view's parent to be a RelativeLayout. The height is two thirds of
        // the screen width, so a screen 1080 px wide gives a map 720 px tall.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bMapView.getLayoutParams();
        int width = DensityUtil.getDisplayWidth(this);
        layoutParams.width = width;
        layoutParams.height = (int) (width / 1.5f);
        bMapView.setLayoutParams(layoutParams);
    }

    private void getPoiAddress(LatLng latLng) {
        // The map is centred before the asynchronous lookup, so it moves at once while the list
        // fills later.
        showSelectAddressMap(latLng);
        LocationMapUtil.getInstance(this).getAddressList(latLng, new LocationMapUtil.OnLocationListLisener() {
            @Override
            public void OnLocationChangeListLisener(List<LocationInfo> info) {
                infoData.clear();
                infoData.addAll(info);
                if (infoData.size() > 0) {
                    adapter.setIsMapTouch(false);
                } else {
                    adapter.setData(infoData);
                }
            }
        });
    }

    private void getPoiSearch(String city, String addressName) {
        try {
            LocationMapUtil.getInstance(this).getPoiSearchList(city, addressName, new LocationMapUtil.OnPoiSearchLisener() {
                @Override
                public void OnPoiSearchListListener(List<LocationInfo> info) {
                    infoData.clear();
                    infoData.addAll(info);
                    if (infoData.size() > 0) {
                        adapter.setIsMapTouch(false);
                    } else {
                        adapter.setData(infoData);
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the search is only logged, and the list keeps its
            // earlier results.
            e.printStackTrace();
        }
    }

    private void convert(MapStatus mapStatus) {
        // Runs after each pan or zoom ends; statuses without a target, or with a coordinate of 0,
        // start no lookup.
        if (mapStatus != null && mapStatus.target != null && mapStatus.target.latitude != 0 && mapStatus.target.longitude != 0) {
            LocationMapUtil.getInstance(SearchAddressInMapActivity.this).getAddressList(new LatLng(mapStatus.target.latitude, mapStatus.target.longitude), new LocationMapUtil.OnLocationListLisener() {
                @Override
                public void OnLocationChangeListLisener(List<LocationInfo> info) {
                    infoData.clear();
                    infoData.addAll(info);
                    if (infoData.size() > 0) {
                        adapter.setIsMapTouch(false);
                    } else {
                        adapter.setData(infoData);
                    }
                }
            });

        }
    }

    private void handlerLocation(LocationInfo location) {
        if (location != null) {
            // The city is always updated, even when the caller passed a start location, because
            // keyword search needs it.
            city = location.getCity();
            // The map moves here only if the caller gave no usable coordinates, and only when this
            // location has both an address and a city.
            if (latitudeOrLongitudeNotAvailable()) {
                if (!TextUtils.isEmpty(location.getAddress()) && !TextUtils.isEmpty(location.getCity())) {
                    getPoiAddress(new LatLng(location.getLatitude(), location.getLongitude()));
                }
            }
        }
    }

    private void startLocation() {
        // Sources are tried in order: the checked location, the stored location, then a fresh fix.
        // A fix without a city falls back to the stored location, which may still be null, in
        // which case handlerLocation does nothing.
        LocationInfo info = LocationPreference.getCheckLocationInfo(this);
        if (info != null && !TextUtils.isEmpty(info.getCity())) {
            handlerLocation(info);
        } else {
            LocationInfo locationInfo = LocationPreference.getLocationInfo(this);
            if (locationInfo != null && !TextUtils.isEmpty(locationInfo.getCity())) {
                handlerLocation(locationInfo);
            } else {
                LocationMapUtil.getInstance(this).getLocation(new LocationMapUtil.OnLocationListener() {
                    @Override
                    public void onLocationChangerListener(LocationInfo location) {
                        LocationInfo info = location == null || TextUtils.isEmpty(location.getCity()) ? LocationPreference.getLocationInfo(SearchAddressInMapActivity.this) : location;
                        handlerLocation(info);
                    }
                }, true);
            }
        }
    }


    private void goAddressWhileFromEndAddress(LocationInfo info) {
        Intent intent = new Intent();
        intent.putExtra("info", info);
        setResult(RESULT_OK, intent);
        finish();
    }


    private void initTitle() {
        // 1001: sender address, 1002: receiver address, 1003: transit address
        switch (addressTypeKey) {
            case AddressType.START:
                title_bar.setTitle(getString(R.string.send_cardgo));
                break;
            case AddressType.END:
                title_bar.setTitle(getString(R.string.receiver_cardgo));
                break;
            case AddressType.MIDDLE:
                title_bar.setTitle(getString(R.string.through_cardgo));
                break;
        }
        title_bar.showLeftNavBack();
        // The back arrow closes the page without setting a result, so the caller receives
        // RESULT_CANCELED.
        title_bar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initMap() {
        map = bMapView.getMap();
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        bMapView.showZoomControls(false);
        bMapView.removeViewAt(1);
        bMapView.showScaleControl(false);
        map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Only the end of a gesture triggers a lookup, not every step of the movement.
                convert(mapStatus);
            }
        });
    }

    private void showSelectAddressMap(LatLng ll) {
        ivLocation.setVisibility(View.VISIBLE);
        // Zoom 16 is fixed, so each recentre also resets the zoom level the user may have changed.
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .zoom(16).target(ll).build()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is given the activity's destroy, resume and pause so its rendering and
        // resources follow the activity's lifecycle.
        bMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bMapView.onPause();
    }
}
