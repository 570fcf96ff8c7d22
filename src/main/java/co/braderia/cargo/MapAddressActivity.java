/*
 * Lets the user pick an address by panning a Baidu map. The starting location comes from the
 * launching intent, or else a copy of MapUtil.mLocated, or else the default location. When a pan
 * or zoom ends, the map status is written into mLocInfo and a reverse geocode request is sent. Its
 * reply fills in the address, name and region fields and refreshes the address label. The OK
 * button returns the location and node type only once the location reports itself satisfied. Input
 * and Output wrap the "Loc" and "NodeType" extras for the calling side.
 */
package co.braderia.cargo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.braderia.Utils.AlertDialog;
import co.braderia.Utils.StringUtils;
import co.braderia.model.LocationInfo;
import co.braderia.model.PathNodeTypes;
import co.braderia.shared.MapUtil;
import co.braderia.ui.Icons;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.io.Serializable;

public class MapAddressActivity extends BaseCargoActivity {

    /**
     * Static, so it outlives any one instance. onCreate and initMap set it from mLocInfo, and
     * initMap falls back to it only when mLocInfo is null.
     */
    static LocationInfo mLast = null;
    LocationInfo mLocInfo = MapUtil.getDefaultLocation();
    /**
     * Picks the icon shown on screen and is echoed back unchanged in the result intent.
     */
    PathNodeTypes mNodeType = PathNodeTypes.StartPoint;

    GeoCoder mGeoCoder = null;
    MapView mMapView = null;
    TextView mAddress = null;

    /**
     * Builds the launch intent. The node type is stored by its enum name, so parseIntent and
     * Output can rebuild it with valueOf.
     */
    public static class Input extends InputMakerBase {

        public Input(Context thisActivity) {
            super(new Intent(thisActivity, MapAddressActivity.class));
        }

        public Intent put(LocationInfo locInfo, PathNodeTypes nodeType) {
            return data.putExtra("Loc", (Serializable) locInfo).putExtra("NodeType", nodeType.toString());
        }
    }

    static class Output extends OutputParserBase {
        public Output(Intent intent) {
            super(intent);
        }

        public LocationInfo getLocation() {
            return (LocationInfo) data.getParcelableExtra("Loc");
        }

        public PathNodeTypes getNodeType() {
            // Enum.valueOf throws if the extra is missing or holds a name that PathNodeTypes
            // lacks.
            return PathNodeTypes.valueOf(data.getStringExtra("NodeType"));
        }

    }

    public static Output parseResult(Intent intent) {
        return new Output(intent);
    }

    /**
     * Fills mLocInfo and mNodeType from the intent, falling through the sources in order. It
     * always returns true.
     */
    @Override
    protected boolean parseIntent(Intent intent) {
        mLocInfo = intent.getParcelableExtra("Loc");
        if (null == mLocInfo) {
            // A copy is taken because updateLocationInfo and parseGeoCodeResult change mLocInfo in
            // place, which would otherwise alter the shared located position.
            mLocInfo = null == MapUtil.mLocated ? null : MapUtil.mLocated.copy();
        }

        if (null == mLocInfo) {
            mLocInfo = MapUtil.getDefaultLocation();
        }

        mNodeType = PathNodeTypes.StartPoint;
        if (intent.hasExtra("NodeType")) {
            mNodeType = PathNodeTypes.valueOf(intent.getStringExtra("NodeType"));
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_address);

        // Must run before the node icon and initMap read mNodeType and mLocInfo.
        parseIntent(getIntent());

        if (null != mLocInfo) {
            mLast = mLocInfo;
        }

        mAddress = (TextView) findViewById(R.id.text_position);

        ImageView nodeTypeImage = (ImageView) findViewById(R.id.image_node_type);
        nodeTypeImage.setImageDrawable(getResources().getDrawable(Icons.getNodeTypeIcon(mNodeType)));

        initMap(savedInstanceState);
    }

    void initMap(Bundle savedInstanceState) {
        mMapView = (MapView) findViewById(R.id.bmapView);
        // Get a reference to the BaiduMap object.
        BaiduMap map = mMapView.getMap();
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Turns on the my-location layer in normal mode with direction shown and the default
        // marker.
        map.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));

        // Only the finish callback does work, so one geocode request is sent per gesture rather
        // than one per animation frame.
        map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                updateLocationInfo(mapStatus);
            }
        });

        if (null != mLocInfo) {
            mLast = mLocInfo;
            // Moves the camera to the stored latitude, longitude and zoom. The stored address text
            // is shown at once and stays until a geocode reply replaces it.
            map.animateMapStatus(
                    MapUtil.updateTo(mLocInfo.latitude, mLocInfo.longitude, mLocInfo.zoom));
            mAddress.setText(mLocInfo.address + mLocInfo.addressName);
        } else if (null != mLast) {
            map.animateMapStatus(
                    MapUtil.updateTo(mLast.latitude, mLast.longitude, mLast.zoom));
            mAddress.setText(mLast.address + mLast.addressName);
        } else {
            map.animateMapStatus(MapUtil.updateToDefault());
            mAddress.setText(MapUtil.getDefaultLocation().address + MapUtil.getDefaultLocation().getAddressName());
        }
    }

    /**
     * Relies on mLocInfo being non-null. The reverse geocode is asynchronous, and its result
     * arrives later in parseGeoCodeResult through the listener set in getGeoCoder.
     */
    void updateLocationInfo(MapStatus mapStatus) {
        mLocInfo.updateFromMapStatus(mapStatus);
        mLocInfo.makeLocalAddress();//fill in the local address.
        getGeoCoder().reverseGeoCode(new ReverseGeoCodeOption().location(mLocInfo.getLatLng()));
    }

    /**
     * Creates the geocoder lazily on first use with a single listener. onDestroy releases it and
     * clears the field, so any later call would make a new one.
     */
    GeoCoder getGeoCoder() {
        if (null != mGeoCoder) {
            return mGeoCoder;
        }

        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                ;
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                parseGeoCodeResult(reverseGeoCodeResult);
            }
        });
        return mGeoCoder;
    }

    /**
     * Handles three cases. On failure or a null result, the address and region are cleared but
     * addressName keeps its old value. With POIs, the first POI supplies the address and name.
     * Otherwise the region parts are used, so province "A", city "B" and district "C" give address
     * "AB", name "C" and label "ABC".
     */
    void parseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            mLocInfo.address = "";
            mLocInfo.country = "中国";
            mLocInfo.province = "";
            mLocInfo.city = "";
            mLocInfo.area = "";
        } else {
            if (reverseGeoCodeResult.getPoiList() != null && !reverseGeoCodeResult.getPoiList().isEmpty()) {
                mLocInfo.address = reverseGeoCodeResult.getPoiList().get(0).address;
                mLocInfo.addressName = reverseGeoCodeResult.getPoiList().get(0).name;

                ReverseGeoCodeResult.AddressComponent d = reverseGeoCodeResult.getAddressDetail();
                mLocInfo.country = "中国";
                mLocInfo.province = d.province;
                mLocInfo.city = d.city;
                mLocInfo.area = d.district;
            } else {
                ReverseGeoCodeResult.AddressComponent d = reverseGeoCodeResult.getAddressDetail();
                mLocInfo.address = d.province + d.city;
                mLocInfo.addressName = d.district;

                mLocInfo.country = "中国";
                mLocInfo.province = d.province;
                mLocInfo.city = d.city;
                mLocInfo.area = d.district;
            }
        }

        // Backs up the address only when the reply produced a non-empty one.
        if (StringUtils.isNotEmpty(mLocInfo.address)) {
            mLocInfo.backupAddress();
        }

        if (mLocInfo.address != null) {
            mAddress.setText(mLocInfo.address + mLocInfo.addressName);
        } else {
            mAddress.setText("");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "LocInfo". On restore, onRestoreInstanceState runs after onCreate, so the
        // restored value replaces the one parsed from the intent after the map has already moved.
        outState.putParcelable("LocInfo", mLocInfo);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mLocInfo = savedInstanceState.getParcelable("LocInfo");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Releases the geocoder and map view before the superclass tears down. The fields are then
     * nulled so they cannot be reused.
     */
    @Override
    protected void onDestroy() {
        if (null != mGeoCoder) {
            mGeoCoder.destroy();
            mGeoCoder = null;
        }

        if (null != mMapView) {
            mMapView.onDestroy();
            mMapView = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must be forwarded resume and pause so its rendering follows the activity
        // lifecycle.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Refuses to return an incomplete location. The dialog's button finishes the screen without
     * setting a result here.
     */
    @Override
    public void onClick_buttonOk(View v){
        if (null == mLocInfo || false == mLocInfo.isSatisfied()) {
            new AlertDialog(this).builder().setCancelable(false)
                    .setTitle("地址信息不全无法叫车")
                    .setMsg("网络不给力。请稍等几秒，等待地址信息加载完全")
                    .setPositiveButton("我知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).show();

            return;
        }

        // Reuses the launching intent, so any other extras go back to the caller, while "Loc" is
        // overwritten with the edited location.
        setResult(RESULT_OK,
                getIntent().putExtra("Loc", (Serializable) mLocInfo)
                        .putExtra("NodeType", mNodeType.toString()));

        finish();
    }

}
