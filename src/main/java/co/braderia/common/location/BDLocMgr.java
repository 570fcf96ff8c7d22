/*
 * Wraps the Baidu LocationClient in a lazily created singleton that serves one-shot location
 * requests. init creates the client and attaches mBDLocationListener. getLocation either answers
 * at once from a fix under two minutes old, or queues the caller and starts a request. When a fix
 * arrives, finishRequest caches it and saves a LocationInfo as JSON through DataManager. It then
 * stops the client and calls every queued listener. If the fix lacks a city, a reverse geocode
 * later rewrites that saved JSON; getCoordinate and getLocationInfo read only the in-memory cached
 * fix.
 */
package co.braderia.common.location;

import android.content.Context;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;

import co.braderia.cargo.biz.center.backhaul.model.LocationBean;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.common.MyApplication;
import co.braderia.common.sharedpreferences.DataManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BDLocMgr {
    /**
     * DataManager key under which the latest LocationInfo JSON is saved and later read back by the
     * reverse-geocode callback.
     */
    public static final String BDLocation = "BDL";
    private final String TAG = "BDLocMgr";
    /**
     * 120000 ms. A cached fix younger than this is handed back without asking the client.
     */
    private final long TIME_EFFECTIVE_INTERVAL = 2 * 60 * 1000;
    private static BDLocMgr mInstance = null;
    private boolean isInited = false;
    private BDLocation lastKnownLoctaion = null;
    private long lastKnownLocationTimestamp = -1;
    /**
     * Callers waiting for the next fix. Both getLocation and the client callback lock on this
     * list, so queueing and draining cannot interleave.
     */
    private List<OnLocationChangedListener> listeners = new ArrayList<OnLocationChangedListener>();
    private LocationClient locationClient;

    private static final String COOR_TYPE = "bd09ll";
    private BDLocMgr() {
        // Reads MyApplication.instance, so the application object must exist before the first
        // getInstance call.
        dataManager = new DataManager(MyApplication.instance);
    }
    Context context;
    public static BDLocMgr getInstance() {
        if (mInstance == null) {
            mInstance = new BDLocMgr();
        }
        return mInstance;
    }

    /**
     * Calling init again detaches the listener from the previous client before a new client
     * replaces it. This keeps an old client from also delivering into finishRequest.
     */
    public void init(Context context) {
        if (isInited) {
            if (locationClient != null) {
                LogsPrinter.debugInfo(TAG, "====== init unRegisterLocationListener");
                locationClient.unRegisterLocationListener(mBDLocationListener);
            }
        }
        isInited = true;
        this.context = context.getApplicationContext();
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(mBDLocationListener);
    }

    /**
     * Applied again before every request: GPS on, bd09ll coordinates, address fields included,
     * high-accuracy mode.
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType(COOR_TYPE);
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient.setLocOption(option);
    }

    /**
     * A null listener is ignored, and a listener already queued is not added twice. Example: the
     * last fix is 90 s old, so the listener is called synchronously with it; at 150 s old it is
     * queued instead. Call init first; with no client, the listener is queued but no request is
     * made.
     */
    public void getLocation(OnLocationChangedListener listener) {
        synchronized (listeners) {
            if (listener != null) {
                if (lastKnownLoctaion == null
                        || System.currentTimeMillis() - lastKnownLocationTimestamp >= TIME_EFFECTIVE_INTERVAL) {
                    for (OnLocationChangedListener wl : listeners) {
                        if (wl == listener) {
                            return;
                        }
                    }
                    listeners.add(listener);
                    if (locationClient != null) {
                        setLocationOption();
                        // A stopped client is started before the request. finishRequest stops it
                        // after each delivery, so this branch is the usual one.
                        if (!locationClient.isStarted()) {
                            locationClient.start();
                            locationClient.requestLocation();
                        } else {
                            locationClient.requestLocation();
                        }
                    }
                } else {
                    listener.onLocationChanged(lastKnownLoctaion);
                }
            }
        }
    }

    public interface OnLocationChangedListener {
        public void onLocationChanged(BDLocation bdLocation);
    }

    /**
     * Receives null for a failed fix. In that case the cache and the saved JSON keep their
     * previous values, but queued listeners are still called, with null.
     */
    private void finishRequest(BDLocation bdLocation) {
        if (bdLocation != null) {
            lastKnownLoctaion = bdLocation;
            lastKnownLocationTimestamp = System.currentTimeMillis();
            LocationInfo lif = new LocationInfo();
            lif.setLatitude(bdLocation.getLatitude());
            lif.setLongitude(bdLocation.getLongitude());
            lif.setAddress(bdLocation.getAddrStr());
            lif.setCountry("中国");
            lif.setArea(bdLocation.getDistrict());
            // City is set only when non-empty; otherwise the reverse geocode below fills it in
            // later.
            if(!StringUtils.isEmpty(bdLocation.getCity())){
                lif.setCity(bdLocation.getCity());
            }
            lif.setProvince(bdLocation.getProvince());
            // Saved before the reverse geocode starts, because its callback reads this JSON back
            // and updates it.
            dataManager.saveUnencryptData(BDLocation, JsonUtil.toJson(lif));
            if (StringUtils.isEmpty(bdLocation.getCity())) {
                getAddressName(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
            }
        }
        // Takes a copy so that a listener can call getLocation from its callback and queue itself
        // for a new request. That works because the lock on listeners is reentrant for this
        // thread.
        List<OnLocationChangedListener> pending = new ArrayList<OnLocationChangedListener>(listeners);
        // The queue is emptied and the client stopped before each delivery. New callers restart it
        // through getLocation.
        listeners.clear();
        locationClient.stop();
        for (OnLocationChangedListener listener : pending) {
            if (listener != null) {
                listener.onLocationChanged(bdLocation);
            }
        }

    }

    BDLocationListener mBDLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location from the client is dropped entirely, and queued listeners keep
            // waiting.
            if (location != null) {
                LogsPrinter.debugInfo(TAG, "====== onReceiveLocation lat: " + location.getLatitude()
                        + " lng: " + location.getLongitude() + " locType: " + location.getLocType());
                // location types in these ranges are failed fixes
                if ((location.getLocType() >= 162 && location
                        .getLocType() <= 167)
                        || (location.getLocType() >= 501 && location.getLocType() <= 700)) {
                    // Example: locType 167 or 505 becomes null, so finishRequest keeps the old
                    // cache and gives listeners null.
                    location = null;
                }
                synchronized (listeners) {
                    finishRequest(location);
                }
            }
        }
    };
    DataManager dataManager;
    /**
     * 获取当前位置
     */
    public String getCoordinate() {
        // Returns "lat,lng" only when both values are in range and they are not both within 0.001
        // of zero. Example: 31.2 and 121.5 give "31.2,121.5", while 0.0005 and 0.0002 give
        // "0.00,0.00". The age of the fix is not checked.
        if (lastKnownLoctaion != null) {
            double lat = lastKnownLoctaion.getLatitude(), lng = lastKnownLoctaion.getLongitude();
            if (Math.abs(lng) < 180 && Math.abs(lat) < 90
                    && (!(Math.abs(lng) < 0.001) || !(Math.abs(lat) < 0.001))) {
                return lat + "," + lng;
            }
        }
        return "0.00,0.00";
    }

    /**
     * 获取当前的地址信息
     */
    public LocationBean getLocationInfo() {
        // Returns null until the first successful fix; after that, it returns the cached fix
        // whatever its age.
        LocationBean info = null;
        if (lastKnownLoctaion != null) {
            info = new LocationBean();
            double lng = lastKnownLoctaion.getLongitude(), lat = lastKnownLoctaion.getLatitude();
            info.setLatitude(lat);
            info.setLongitude(lng);
            info.setAddress(lastKnownLoctaion.getAddrStr());
            info.setProvince(lastKnownLoctaion.getProvince());
            info.setArea(lastKnownLoctaion.getDistrict());
            info.setCity(lastKnownLoctaion.getCity());
        }
        return info;
    }

    private void getAddressName(LatLng lasLatLng) {
        try {
            // Skipped when either coordinate is exactly 0.
            if (lasLatLng != null && lasLatLng.longitude != 0.00 && lasLatLng.latitude != 0.00) {
                // Each call makes its own GeoCoder, which the callback destroys after its single
                // result.
                final GeoCoder mSearch = GeoCoder.newInstance();
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lasLatLng.latitude, lasLatLng.longitude)));
                mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                        if (reverseGeoCodeResult != null) {
                            // Starts from the JSON saved in finishRequest. City, province, area
                            // and country are then overwritten from the address detail. The first
                            // POI's name becomes the address name before the JSON is saved again.
                            LocationInfo lif = JsonUtil.fromJson(dataManager.readUnencryptData(BDLocation), LocationInfo.class);
                            if (reverseGeoCodeResult.getAddressDetail() != null) {
                                lif.setCity(reverseGeoCodeResult.getAddressDetail().city);
                                lif.setProvince(reverseGeoCodeResult.getAddressDetail().province);
                                lif.setCountry("中国");
                                lif.setArea(reverseGeoCodeResult.getAddressDetail().district);
                            }

                            if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0 && reverseGeoCodeResult.getPoiList().get(0) != null) {
                                lif.setAddressName(reverseGeoCodeResult.getPoiList().get(0).name);
                            }
                            dataManager.saveUnencryptData(BDLocation, JsonUtil.toJson(lif));
                        }
                        mSearch.destroy();
                    }
                });
            }
        } catch (Exception e) {

        }
    }

}
