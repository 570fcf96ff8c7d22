/*
 * Wraps the Baidu location client as one shared instance that answers location requests from
 * callers. getLocation replies at once from a cached fix younger than one minute; otherwise it
 * queues the listener and starts or re-requests the client. The client's callback maps certain loc
 * types to failure toasts posted through the Handler, then calls finishRequest under the same lock
 * on the listener list. finishRequest caches the fix and its time, saves it as JSON in unencrypted
 * preferences under "BDL", hands it to every queued listener, clears the queue and stops the
 * client. When the fix has no city, a reverse geocode is started whose callback rewrites that
 * stored JSON. getCoordinate and getLocationInfo read only the cached fix.
 */
package co.braderia.common.location;

import android.content.Context;
import android.os.Handler;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;

import co.braderia.cargo.biz.center.backhaul.model.LocationBean;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.common.MyApplication;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.util.T;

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
import java.util.Iterator;

/**
 *百度定位管理类 ，可以统一地图上的坐标
 */
public class BaiduLocationManager {

    private static final String TAG = "BaiduLocationManager";
    /**
     * Created lazily in getInstance and only assigned there.
     */
    private static BaiduLocationManager mInstance;

    private LocationClient locationClient;

    /**
     * Cache freshness window: 60 * 1000 = 60000 ms.
     */
    private final long _1_MINUTES = 60 * 1000;
    /**
     * Last non-null fix seen by finishRequest; null until the first successful fix.
     */
    private BDLocation lastKnownLoctaion = null;
    /**
     * Stays -1 until the first fix; getLocation checks the fix for null before using it.
     */
    private long lastKnownLocationTimestamp = -1;
    /**
     * Callers waiting for the next fix; guarded by synchronizing on this list in getLocation and
     * in the client callback, and emptied after each delivery.
     */
    private ArrayList<OnLocationChangedListener> listeners = new ArrayList<OnLocationChangedListener>();
    /**
     * Set in finishRequest on each non-null fix; the reverse-geocode callback uses it to read and
     * rewrite the stored JSON.
     */
    DataManager dataManager;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this manager, so the
     * failure toasts run on that thread.
     */
    Handler mHandler = new Handler();

    /**
     * Preference key for the stored JSON; inside this class the bare name BDLocation in an
     * expression means this string, not the SDK type.
     */
    public static final String BDLocation = "BDL";
    private static final String COOR_TYPE = "bd09ll";

    private BaiduLocationManager() {
    }

    private BaiduLocationManager(Context context) {
        init(context);
    }


    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static BaiduLocationManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new BaiduLocationManager(context);
        }
        return mInstance;
    }

    /**
     * Builds the client and attaches the shared callback; without it, getLocation only queues
     * listeners and never issues a request.
     */
    public void init(Context context) {
        LogsPrinter.debugError(TAG, "====== BaiduLocationManager init registerLocationListener");
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(mBDLocationListener);
    }

    /**
     * Only detaches the callback; the next getLocation reattaches it through setLocationOption.
     */
    public void unRegisterLocationListener() {
        LogsPrinter.debugError(TAG, "====== BaiduLocationManager unRegisterLocationListener");
        if (locationClient != null)
            locationClient.unRegisterLocationListener(mBDLocationListener);
    }

    /** 设置相关参数 */
    private void setLocationOption() {
        // Reattaches the callback in case unRegisterLocationListener removed it, removing it first
        // so repeated requests do not stack registrations.
        locationClient.unRegisterLocationListener(mBDLocationListener);
        locationClient.registerLocationListener(mBDLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType(COOR_TYPE); // 设置坐标类型
        // Address data is needed because finishRequest reads the address string, city, province
        // and district.
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient.setLocOption(option);
    }

    /**
     * A null listener is ignored. On the cached path the listener is called synchronously on the
     * caller's thread while the lock is held.
     */
    public void getLocation(OnLocationChangedListener listener) {
        LogsPrinter.debugError(TAG, "======= getLocation OnLocationChangedListener: " + listener);
        synchronized (listeners) {
            if (listener != null) {
                // Example: fix stored at t=10000 ms and call at t=50000 gives 40000 < 60000, so
                // the cache answers; a call at t=80000 gives 70000 and triggers a new request.
                if (lastKnownLoctaion != null && System.currentTimeMillis() - lastKnownLocationTimestamp < _1_MINUTES) {
                    LogsPrinter.debugError(TAG, "======= getLocation lastKnownLoctaion< _1_MINUTES");
                    listener.onLocationChanged(lastKnownLoctaion);
                } else {
                    // Drops an earlier queued registration of the same instance (compared with
                    // ==), so repeated calls before the fix arrives deliver only once.
                    Iterator<OnLocationChangedListener> iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        OnLocationChangedListener wl = iterator.next();
                        if (wl == listener) {
                            LogsPrinter.debugError(TAG, "======= getLocation listeners contain listenner");
                            iterator.remove();
                        }
                    }
                    listeners.add(listener);
                    if (locationClient != null) {
                        setLocationOption();
                        // finishRequest stops the client after each delivery, so it is started
                        // again here before requestLocation.
                        if (!locationClient.isStarted()) {
                            locationClient.start();
                            locationClient.requestLocation();
                        } else
                            locationClient.requestLocation();
                    }

                    LogsPrinter.debugError(TAG, "======= getLocation 222222 OnLocationChangedListener: " + listener);
                }
            }
        }
    }

    BDLocationListener mBDLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            // A null fix is dropped entirely, and the queued listeners keep waiting.
            if (bdLocation != null) {
                LogsPrinter.debugError(TAG, "====== BDLocationListener onReceiveLocation lat: " + bdLocation.getLatitude() + " lng: " + bdLocation.getLongitude() + " locType: " + bdLocation.getLocType());

                // Loc types 162–167 or 501–700 count as failure: the fix is nulled, so the cache
                // is untouched and listeners receive null, and a toast asks the user to check the
                // location permission.
                if (bdLocation.getLocType() >= 162 && bdLocation.getLocType() <= 167
                        || (bdLocation.getLocType() >= 501 && bdLocation.getLocType() <= 700)) {
                    bdLocation = null;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            T.showShort(MyApplication.getInstance(), "定位失败，请检查是否禁用获取位置信息权限");
                        }
                    });
                } else if (bdLocation.getLocType() == 62 || bdLocation.getLocType() == 63) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            T.showShort(MyApplication.getInstance(), "定位失败，请检查网络是否连接正常");
                        }
                    });
                }
                // Takes the same lock as getLocation, so delivery and clearing cannot interleave
                // with a caller joining the queue.
                synchronized (listeners) {
                    finishRequest(bdLocation);
                }
            }

        }
    };


    /**
     * Must run while holding the listeners lock. A null argument keeps the cache and preferences
     * as they are and still notifies and clears the queue.
     */
    private void finishRequest(BDLocation bdLocation) {
        if (bdLocation != null) {
            lastKnownLoctaion = bdLocation;
            lastKnownLocationTimestamp = System.currentTimeMillis();

            dataManager = new DataManager(MyApplication.instance);
            LocationInfo lif = new LocationInfo();
            lif.setLatitude(bdLocation.getLatitude());
            lif.setLongitude(bdLocation.getLongitude());
            lif.setAddress(bdLocation.getAddrStr());

            // The country is always set to a fixed value (China), whatever the fix says.
            lif.setCountry("中国");
            lif.setArea(bdLocation.getDistrict());
            // City is set only when non-empty; otherwise the reverse geocode below fills it in.
            if (!StringUtils.isEmpty(bdLocation.getCity()))
                lif.setCity(bdLocation.getCity());
            lif.setProvince(bdLocation.getProvince());
            dataManager.saveUnencryptData(BDLocation, JsonUtil.toJson(lif));
            // getAddressName returns early if either coordinate is exactly 0.
            if (StringUtils.isEmpty(bdLocation.getCity())) {
                getAddressName(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
            }


        }
        LogsPrinter.debugError(TAG, "====== BDLocationListener finishRequest size: " + listeners.size());
        // Every queued listener gets the same fix, possibly null, and the list is then emptied, so
        // each registration fires once.
        for (OnLocationChangedListener listener : listeners) {
            if (listener != null)
                listener.onLocationChanged(bdLocation);
        }
        listeners.clear();
        locationClient.stop();
    }

    /**
     * Returns "lat,lng" of the cached fix, or "0.00,0.00" when there is no fix, when |lng| ≥ 180
     * or |lat| ≥ 90, or when both lie within 0.001 of zero. Example: 30.5, 114.3 gives
     * "30.5,114.3"; 0.0004, -0.0002 gives the default.
     */
    public String getCoordinate() {
        String coordinate = "0.00,0.00";
        if (lastKnownLoctaion != null) {
            double lat = lastKnownLoctaion.getLatitude();
            double lng = lastKnownLoctaion.getLongitude();
            if (Math.abs(lng) >= 180 || Math.abs(lat) >= 90 || (Math.abs(lng) < 0.001 && Math.abs(lat) < 0.001))
                return coordinate;
            coordinate = lat + "," + lng;
        }

        return coordinate;
    }

    /**
     * 获取详细的地址信息
     */
    public LocationBean getLocationInfo() {
        // Returns null before the first fix. Fields come from the cached fix, not from the stored
        // JSON that reverse geocoding updates.
        LocationBean info = null;
        double lng = 0.0, lat = 0.0;
        if (lastKnownLoctaion != null) {
            info = new LocationBean();
            lng = lastKnownLoctaion.getLongitude();
            lat = lastKnownLoctaion.getLatitude();
            info.setLatitude(lat);
            info.setLongitude(lng);
            info.setAddress(lastKnownLoctaion.getAddrStr());
            info.setProvince(lastKnownLoctaion.getProvince());
            info.setArea(lastKnownLoctaion.getDistrict());
            info.setCity(lastKnownLoctaion.getCity());
        }

        return info;
    }


    /**
     * The argument is null when the fix was treated as a failure.
     */
    public interface OnLocationChangedListener {
        void onLocationChanged(BDLocation bdLocation);
    }

    /**
     * 根据经纬度 获取详细地址信息
     */
    private void getAddressName(LatLng latlng) {
        // Any exception is swallowed, leaving the stored JSON as finishRequest wrote it.
        try {

            if (latlng == null || latlng.longitude == 0 || latlng.latitude == 0) {
                return;
            }
            // A new GeoCoder is created for each call and destroyed in the reverse-geocode
            // callback.
            final GeoCoder mSearch = GeoCoder.newInstance();

            // 坐标---> 地址
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latlng.latitude, latlng.longitude)));
            // 设置反地理经纬度坐标,查询结果监听者.
            mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                public void onGetGeoCodeResult(GeoCodeResult result) {

                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    if (result == null) {
                    } else {
                        // Reloads the JSON saved by finishRequest, overlays the geocode fields and
                        // saves it back under the same key.
                        LocationInfo lif = JsonUtil.fromJson(dataManager.readUnencryptData(BDLocation), LocationInfo.class);
                        if (result.getAddressDetail() != null) {
                            lif.setCity(result.getAddressDetail().city);
                            lif.setProvince(result.getAddressDetail().province);
                            lif.setCountry("中国");
                            lif.setArea(result.getAddressDetail().district);
                        }
                        // Only the first POI's name is used as the address name.
                        if (result.getPoiList() != null && result.getPoiList().size() > 0) {
                            if (result.getPoiList().get(0) != null)
                                lif.setAddressName(result.getPoiList().get(0).name);
                        }
                        dataManager.saveUnencryptData(BDLocation, JsonUtil.toJson(lif));

                    }
                    // Destroyed after every reverse result, including a null one.
                    mSearch.destroy();
                }
            });

        } catch (Exception e) {
        }
    }


}
