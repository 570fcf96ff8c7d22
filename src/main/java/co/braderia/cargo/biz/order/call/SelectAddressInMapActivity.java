/*
 * Map screen for picking an address by moving the map. When the map stops moving, its centre point
 * is reverse-geocoded and the result is written into chAddr and the tvAddress label. On start it
 * asks for the device location and centres the map there. A LocInfo extra instead centres the map
 * on that address and shows its text. Tapping btnSelectAddress returns chAddr under CHOOSEN with
 * RESULT_CANCELED, which is what SelectAddressActivity reads. isDragMapOrSelectAddress decides
 * whether centring the map also starts a geocode, and the GeoCoder field is recreated for each
 * lookup and destroyed in onDestroy.
 */
package co.braderia.cargo.biz.order.call;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.common.location.LocationMapUtil;
import co.braderia.ping.ui.BaseActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ta.utdid2.android.utils.StringUtils;

/**
 * 地址选点，地图定位
 */
public class SelectAddressInMapActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.bMapView)
    MapView bMapView;
    @Bind(R.id.ivLocation)
    ImageView ivLocation;
    @Bind(R.id.locationMy)
    ImageView locationMy;
    @Bind(R.id.layoutAddress)
    LinearLayout layoutAddress;
    @Bind(R.id.tvAddress)
    TextView tvAddress;
    @Bind(R.id.btnSelectAddress)
    Button btnSelectAddress;
    /**
     * Map controller taken from bMapView in initPageView. The other methods that touch the map
     * assume this has already happened.
     */
    private BaiduMap map;
    private LocationInfo currentLoc = null;
    private int addrLength = 0;
    /**
     * While this is false, showSelectAddressMap also reverse-geocodes the new centre. It becomes
     * true once a LocInfo address is applied or any geocode result arrives; after that,
     * showSelectAddressMap no longer posts a geocode itself.
     */
    private boolean isDragMapOrSelectAddress = false;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_select_address_in_map;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.setTitle("地址选点");
        title_bar.setLeftNavBack("返回");
        title_bar.showLeftNavBack();

        map = bMapView.getMap();

        // 普通地图
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        // 不显示缩放控件
        bMapView.showZoomControls(false);
        // 去掉缩放控件下的百度图标
        bMapView.removeViewAt(1);
        // 不显示比例尺
        bMapView.showScaleControl(false);

        // Only the finish callback acts. When a drag or zoom ends, the final status is posted
        // through mHandler and reverse-geocoded by convert.
        map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(final MapStatus mapStatus) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        convert(mapStatus);
                    }
                });
            }
        });

        btnSelectAddress.setOnClickListener(this);
        locationMy.setOnClickListener(this);

        // Asks for the device location right away so the map opens centred on the user.
        locationMyLocation();

    }

    /**
     * While this is false, the callback fills the name and address from the geocode result. The
     * callback sets it to false again after each non-null result.
     */
    private boolean isGeoPoi = false;


    @Override
    protected void process(Bundle savedInstanceState) {
        if (getIntent() != null && getIntent().hasExtra("LocInfo")) {
            LocationInfo info = (LocationInfo) getIntent().getSerializableExtra("LocInfo");
            // The flag is set before changeAddress, so centring the map on the given address does
            // not geocode over its name and address.
            if (info != null)
                isDragMapOrSelectAddress = true;
            changeAddress(info);
        }
        if (getIntent() != null && getIntent().hasExtra("currentLoc")) {
            currentLoc = (LocationInfo) getIntent().getSerializableExtra("currentLoc");

        }
    }

    /***
     * 修改地址
     *
     * @param address
     */
    private void changeAddress(LocationInfo address) {
        // Unlike a pick made on the map, a passed address replaces the chAddr object itself. Its
        // fields, including city and province, travel back unchanged unless a later geocode
        // overwrites them.
        if (address != null) {
            chAddr = address;
            btnSelectAddress.setSelected(true);
            LatLng ll = new LatLng(address.getLatitude(), address.getLongitude());
            showSelectAddressMap(ll);
            addrLength = (address.getAddressName() + "(" + address.getAddress() + ")").length();
            tvAddress.setText(address.getAddressName() + "(" + address.getAddress() + ")");

        }
    }


    private void locationMyLocation() {
        // Shows a progress dialog that is dismissed in both callback branches. A found location
        // centres the map through showSelectAddressMap, which also geocodes it unless an address
        // was already applied.
        showCircleProgressDialog();
        LocationMapUtil.getInstance(this).getLocation(new LocationMapUtil.OnLocationListener() {
            @Override
            public void onLocationChangerListener(LocationInfo location) {
                // A null location dismisses the dialog and returns.
                if (location == null) {
                    dismissCircleProgressDialog();
                    return;
                } else {
                    dismissCircleProgressDialog();
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    showSelectAddressMap(ll);

                }
            }
        });
    }

    private void showSelectAddressMap(LatLng ll) {
        // Centre and zoom are set in one status update. Zoom 16 is used for every jump, whatever
        // the current zoom is.
        MapStatus status = new MapStatus.Builder()
                .zoom(16.0F)
                .target(ll)
                .build();
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(status);
        map.setMapStatus(msu);
        if (!isDragMapOrSelectAddress)
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    convert(map.getMapStatus());
                }
            });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address_in_map);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view follows the activity's lifecycle: it resumes after super, pauses before
        // super, and is destroyed in onDestroy.
        bMapView.onResume();
    }

    @Override
    protected void onPause() {
        bMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the GeoCoder left by the last convert call; convert destroys the older ones
        // itself.
        if (coder != null) {
            coder.destroy();
            coder = null;
        }
        bMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Starts as a new LocationInfo, so the select button has something to return even before any
     * lookup. convert writes into this same object, while changeAddress replaces it.
     */
    private LocationInfo chAddr = new LocationInfo();


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSelectAddress:
                // Returns chAddr as it is at the moment of the tap, even if a reverse geocode is
                // still pending.
                setResult(RESULT_CANCELED, new Intent().putExtra("CHOOSEN", chAddr));
                finish();
                break;
            default:
                break;
        }
    }

    GeoCoder coder;

    // 对地图中心点做逆地理编码，并更新所选地址
    private void convert(MapStatus mapStatus) {
        // A zero latitude or longitude counts as no position and skips the lookup, so a status
        // with target (0, 0) leaves chAddr untouched.
        if (mapStatus != null && mapStatus.target != null
                && mapStatus.target.latitude != 0 && mapStatus.target.longitude != 0) {
            // The coordinates are written at once, before the address arrives. A select tap in
            // between returns the new point with the earlier name and address.
            chAddr.setLatitude(mapStatus.target.latitude);
            chAddr.setLongitude(mapStatus.target.longitude);
            // A new GeoCoder is made per call, and the previous one is destroyed. The listener is
            // attached after the request is issued.
            if (coder != null) {
                coder.destroy();
            }
            coder = GeoCoder.newInstance();
            coder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(mapStatus.target.latitude, mapStatus.target.longitude)));
            coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    // Any exception thrown while applying the result is caught and ignored.
                    try {
                        // Set first, even for a null result, so later calls to
                        // showSelectAddressMap no longer post their own geocode.
                        isDragMapOrSelectAddress = true;
                        if (reverseGeoCodeResult != null) {
                            if (chAddr == null) {
                                return;
                            }
                            if (!isGeoPoi) {
                                if (reverseGeoCodeResult.getPoiList() == null
                                        || reverseGeoCodeResult.getPoiList().size() <= 0 || reverseGeoCodeResult.getPoiList().get(0) == null) {
                                    // With no usable POI, the geocoded address replaces the
                                    // previous address, and the previous name is cleared.
                                    chAddr.setAddress(reverseGeoCodeResult.getAddress());
                                    chAddr.setAddressName("");
                                } else if (!StringUtils.isEmpty(reverseGeoCodeResult.getPoiList().get(0).name)
                                        && !StringUtils.isEmpty(reverseGeoCodeResult.getPoiList().get(0).address)) {
                                    // Reached only when the first POI has both a non-empty name
                                    // and a non-empty address. If either is empty, neither field
                                    // changes here.
                                    chAddr.setAddressName(reverseGeoCodeResult.getPoiList().get(0).name);
                                    chAddr.setAddress(reverseGeoCodeResult.getPoiList().get(0).address);
                                }
                                // Without address detail, the result's address only fills an empty
                                // address. The label is updated only when both name and address
                                // are non-empty, and the method returns before city, area,
                                // province or the button state are touched.
                                if (reverseGeoCodeResult.getAddressDetail() == null) {
                                    if (StringUtils.isEmpty(chAddr.getAddress())) {
                                        chAddr.setAddress(reverseGeoCodeResult.getAddress());
                                    }
                                    if (!StringUtils.isEmpty(chAddr.getAddress()) && !StringUtils.isEmpty(chAddr.getAddressName())) {
                                        addrLength = (chAddr.getAddress() + chAddr.getAddressName()).length();
                                        tvAddress.setText(chAddr.getAddressName() + "(" + chAddr.getAddress() + ")");
                                    }
                                    return;
                                } else {
                                    // With detail present, a non-empty result address overwrites
                                    // the POI address. A name that is still empty is built from
                                    // street plus street number: "Main St" and "1" give "Main St1"
                                    // with no separator, and a null part becomes empty.
                                    if (!StringUtils.isEmpty(reverseGeoCodeResult.getAddress())) {
                                        chAddr.setAddress(reverseGeoCodeResult.getAddress());
                                    }
                                    if (StringUtils.isEmpty(chAddr.getAddressName()) && reverseGeoCodeResult.getAddressDetail() != null) {
                                        chAddr.setAddressName((reverseGeoCodeResult.getAddressDetail().street == null ? "" : reverseGeoCodeResult.getAddressDetail().street)
                                                + (reverseGeoCodeResult.getAddressDetail().streetNumber == null ? "" : reverseGeoCodeResult.getAddressDetail().streetNumber));
                                    }
                                }
                            }

                            // City, area (taken from district) and province are copied only when
                            // detail exists, with null parts turned into empty strings.
                            if (reverseGeoCodeResult.getAddressDetail() != null) {
                                chAddr.setCity(reverseGeoCodeResult.getAddressDetail().city == null ? "" : reverseGeoCodeResult.getAddressDetail().city);
                                chAddr.setArea(reverseGeoCodeResult.getAddressDetail().district == null ? "" : reverseGeoCodeResult.getAddressDetail().district);
                                chAddr.setProvince(reverseGeoCodeResult.getAddressDetail().province == null ? "" : reverseGeoCodeResult.getAddressDetail().province);
                            }

                            // The label reads name(address), for example "Main St1(Main St 1)".
                            if (chAddr.getAddressName() != null && chAddr.getAddress() != null) {
                                addrLength = (chAddr.getAddressName() + chAddr.getAddress()).length();
                                tvAddress.setText(chAddr.getAddressName() + "(" + chAddr.getAddress() + ")");
                            }

                            // Marks the select button selected and resets isGeoPoi for the next
                            // lookup.
                            btnSelectAddress.setSelected(true);
                            isGeoPoi = false;
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }
}
