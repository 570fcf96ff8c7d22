/*
 * Wraps the Baidu location and map search SDKs and turns their results into LocationInfo objects,
 * delivered to callers through callbacks. A one-shot device fix from getLocation goes to the
 * private getAddressDetail. That method reverse geocodes the point, fills in province, city,
 * district, address and the first nearby POI's name, stores the result through LocationPreference
 * and passes it to the OnLocationListener, or passes null on failure. Other methods reverse
 * geocode a given point into one entry or a list of nearby POIs, or run a keyword POI search
 * within a city. Each geocode call creates its own GeoCoder and destroys it when the result
 * arrives, while both POI search methods share one lazily created PoiSearch. Static helpers check
 * whether a LocationInfo is usable and format distances, contacts and addresses as display
 * strings.
 */
package co.braderia.common.location;

import android.content.Context;
import android.text.TextUtils;

import cn.ixnevex.ping.utils.PreferenceUtils;

import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.common.MyApplication;
import co.braderia.common.sharedpreferences.LocationPreference;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationMapUtil {
    /**
     * Application context taken from MyApplication by getInstance; results are saved to
     * preferences through this context.
     */
    private Context context;
    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static LocationMapUtil instance;
    /**
     * Created on first use and shared by getPoiSearchList and searchPoiByCityAndKeyword. Each of
     * them sets its own result listener on it, so the listener set most recently receives the
     * results.
     */
    private PoiSearch mPoiSearch;

    public static interface OnLocationListener {
        public abstract void onLocationChangerListener(LocationInfo locationInfo);
    }

    public static interface OnPoiSearchLisener {
        public abstract void OnPoiSearchListListener(List<LocationInfo> datainfo);
    }

    public static interface OnLocationListLisener {
        public abstract void OnLocationChangeListLisener(List<LocationInfo> datainfo);
    }

    public LocationMapUtil(Context context) {
        this.context = context;
    }

    private LocationMapUtil() {
    }

    /**
     * Always builds the instance on MyApplication's context rather than the argument, so the
     * stored context outlives any activity that calls this.
     */
    public static LocationMapUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LocationMapUtil(MyApplication.getInstance());
        }
        return instance;
    }

    public void getLocation() {
        getLocation(null);
    }

    public void getLocation(final OnLocationListener listener) {
        getLocation(listener, false);
    }

    /**
     * Creates a new LocationClient on every call and stops it after the first fix. The listener
     * therefore runs at most once per call, with a resolved LocationInfo or with null.
     */
    public void getLocation(final OnLocationListener listener, final boolean isGetGeoCodeResult) {
        final LocationClient mLocalClient = new LocationClient(MyApplication.getInstance());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // The LatLng built from this fix is in the bd09ll system, and it is passed straight to the
        // geocoder.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks the SDK to include address fields in BDLocation; from() reads them.
        option.setIsNeedAddress(true);
        mLocalClient.setLocOption(option);
        mLocalClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Unregistering and stopping on the first callback turns the client into a
                // one-shot request instead of continuous updates.
                mLocalClient.unRegisterLocationListener(this);
                mLocalClient.stop();
                // skip failed location results before reverse geocoding
                if (bdLocation != null && (bdLocation.getLocType() < 162 || bdLocation.getLocType() > 167) && bdLocation.getLocType() != BDLocation.TypeCriteriaException
                        && bdLocation.getLocType() != 66 && bdLocation.getLocType() != BDLocation.TypeNetWorkException && bdLocation.getLocType() != 68) {
                    // Passes isLocation as true, so the geocoded fix is also saved as the truck
                    // location before the listener is called.
                    getAddressDetail(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()), listener, true);
                } else if (listener != null) {
                    listener.onLocationChangerListener(null);
                }
            }
        });
        mLocalClient.start();
    }


    /**
     * Copies the fields straight from a BDLocation without a geocoder call; the building name
     * becomes the address name. Expects a non-null location.
     */
    public LocationInfo from(BDLocation bdLocation) {
        LocationInfo locating = new LocationInfo();
        locating.setLatitude(bdLocation.getLatitude());
        locating.setLongitude(bdLocation.getLongitude());
        locating.setProvince(bdLocation.getProvince());
        locating.setCity(bdLocation.getCity());
        locating.setArea(bdLocation.getDistrict());
        locating.setAddress(bdLocation.getAddrStr());
        locating.setAddressName(bdLocation.getBuildingName());
        return locating;
    }

    /**
     * Returns true when the info is null, lacks a city or province, or has a non-positive latitude
     * or longitude. For example, a city and province with latitude 0 still count as unavailable.
     */
    public static boolean locationNotAvailable(LocationInfo locationInfo) {
        return locationInfo == null ||
                TextUtils.isEmpty(locationInfo.getCity())
                || TextUtils.isEmpty(locationInfo.getProvince())
                || locationInfo.getLatitude() <= 0
                || locationInfo.getLongitude() <= 0;
    }

    /**
     * Searches for POIs matching the keyword in the given city. An empty keyword or a null
     * listener throws before any search starts, but the city is not checked. Errors raised while
     * starting the search are only printed.
     */
    public void getPoiSearchList(String city, String keyword, final OnPoiSearchLisener listener) throws Exception {

        if (StringUtils.isEmpty(keyword)) {
            throw new Exception("parameter keyword is null");
        }
        if (listener == null) {
            throw new Exception("parameter listener is null");
        }
        try {
            if (mPoiSearch == null) {
                mPoiSearch = PoiSearch.newInstance();
            }

            // Setting the listener replaces any one set by an earlier search on the shared
            // PoiSearch.
            mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

                @Override
                public void onGetPoiResult(PoiResult poiResult) {
                    // When the result is empty or missing, the listener is never called, so
                    // callers get no signal for an empty search.
                    if (poiResult != null && poiResult.getAllPoi() != null && poiResult.getAllPoi().size() > 0 && poiResult.getTotalPoiNum() > 0) {
                        int length = poiResult.getAllPoi().size();
                        List<LocationInfo> datainfo = new ArrayList<LocationInfo>();
                        for (int i = 0; i < length; i++) {
                            LocationInfo info = new LocationInfo();
                            // POIs without coordinates are dropped. Those kept carry only
                            // latitude, longitude, city, address and name; province and area stay
                            // unset.
                            if (poiResult.getAllPoi().get(i).location != null) {
                                info.setLatitude(poiResult.getAllPoi().get(i).location.latitude);
                                info.setLongitude(poiResult.getAllPoi().get(i).location.longitude);
                                info.setCity(poiResult.getAllPoi().get(i).city);
                                info.setAddress(poiResult.getAllPoi().get(i).address);
                                info.setAddressName(poiResult.getAllPoi().get(i).name);
                                datainfo.add(info);
                            }
                        }
                        if (listener != null) {
                            listener.OnPoiSearchListListener(datainfo);
                        }
                    }

                }

                @Override
                public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

                }
            });
            mPoiSearch.searchInCity(new PoiCitySearchOption()
                    .city(city)
                    .keyword(keyword));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Reverse geocodes latLng. On success it builds one LocationInfo from the queried coordinates,
     * the address detail and the first POI. When isLocation is true it also saves that info
     * through LocationPreference. Any other outcome, including a null result, reports null to the
     * listener.
     */
    private void getAddressDetail(final LatLng latLng, final OnLocationListener listener, final boolean isLocation) {
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(latLng));
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // Each call creates its own GeoCoder, so it is destroyed as soon as its single
                // result arrives.
                geoCoder.destroy();
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR
                        && reverseGeoCodeResult.error != SearchResult.ERRORNO.NETWORK_TIME_OUT) {
                    LocationInfo locating = new LocationInfo();
                    locating.setLatitude(latLng.latitude);
                    locating.setLongitude(latLng.longitude);
                    if (reverseGeoCodeResult.getAddressDetail() != null) {
                        locating.setProvince(reverseGeoCodeResult.getAddressDetail().province);
                        locating.setCity(reverseGeoCodeResult.getAddressDetail().city);
                        locating.setArea(reverseGeoCodeResult.getAddressDetail().district);
                    }
                    // The geocoder's overall address is a fallback: a non-empty address on the
                    // first POI replaces it. For example, an overall address X and a first POI
                    // with address Y and name Z give address Y and address name Z.
                    locating.setAddress(reverseGeoCodeResult.getAddress());
                    if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0
                            && reverseGeoCodeResult.getPoiList().get(0) != null) {
                        if (!TextUtils.isEmpty(reverseGeoCodeResult.getPoiList().get(0).address)) {
                            locating.setAddress(reverseGeoCodeResult.getPoiList().get(0).address);
                        }
                        if (!StringUtils.isEmpty(reverseGeoCodeResult.getPoiList().get(0).name)) {
                            locating.setAddressName(reverseGeoCodeResult.getPoiList().get(0).name);
                        }
                    }
                    // Only fixes that come from getLocation are saved this way; lookups through
                    // the public overload are not saved.
                    if (isLocation) {
                        LocationPreference.saveTruckLocatingValues(context, locating);
                    }
                    if (listener != null) {
                        listener.onLocationChangerListener(locating);
                    }
                } else if (listener != null) {
                    listener.onLocationChangerListener(null);
                }
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }
        });
    }

    /**
     * Public reverse geocode that reports the result, or null, to the listener and leaves the
     * saved truck location unchanged.
     */
    public void getAddressDetail(final LatLng latLng, final OnLocationListener listener) {
        getAddressDetail(latLng, listener, false);
    }

    /**
     * Builds the same LocationInfo as getAddressDetail. On every successful result it also stores
     * the info under the "location" key through PreferenceUtils instead of LocationPreference.
     */
    public void getAddressDetailForWuliu(final LatLng latLng, final OnLocationListener listener) {
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(latLng));
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                geoCoder.destroy();
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR
                        && reverseGeoCodeResult.error != SearchResult.ERRORNO.NETWORK_TIME_OUT) {
                    LocationInfo locating = new LocationInfo();
                    locating.setLatitude(latLng.latitude);
                    locating.setLongitude(latLng.longitude);
                    if (reverseGeoCodeResult.getAddressDetail() != null) {
                        locating.setProvince(reverseGeoCodeResult.getAddressDetail().province);
                        locating.setCity(reverseGeoCodeResult.getAddressDetail().city);
                        locating.setArea(reverseGeoCodeResult.getAddressDetail().district);
                    }
                    locating.setAddress(reverseGeoCodeResult.getAddress());
                    if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0
                            && reverseGeoCodeResult.getPoiList().get(0) != null) {
                        if (!TextUtils.isEmpty(reverseGeoCodeResult.getPoiList().get(0).address)) {
                            locating.setAddress(reverseGeoCodeResult.getPoiList().get(0).address);
                        }
                        if (!StringUtils.isEmpty(reverseGeoCodeResult.getPoiList().get(0).name)) {
                            locating.setAddressName(reverseGeoCodeResult.getPoiList().get(0).name);
                        }
                    }
                    // Runs before the listener, so a listener that reads the "location" preference
                    // sees the new value.
                    PreferenceUtils.setPrefObject(context, "location", locating);
                    if (listener != null) {
                        listener.onLocationChangerListener(locating);
                    }
                } else if (listener != null) {
                    listener.onLocationChangerListener(null);
                }
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }
        });
    }

    /**
     * Reverse geocodes a point into a list of nearby POIs for choosing an address.
     */
    public void getAddressList(LatLng latlng, final OnLocationListLisener listener) {
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(latlng));
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                geoCoder.destroy();
                // Failure gives no callback; on success each POI with a location becomes one entry
                // that shares the province, city and district of the queried point.
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR
                        && reverseGeoCodeResult.error != SearchResult.ERRORNO.NETWORK_TIME_OUT) {

                    // A result with an empty POI list still calls the listener, passing an empty
                    // list.
                    int length = reverseGeoCodeResult.getPoiList().size();
                    List<LocationInfo> datainfo = new ArrayList<LocationInfo>();
                    for (int i = 0; i < length; i++) {
                        if (reverseGeoCodeResult.getPoiList().get(i).location == null) {
                            continue;
                        }
                        LocationInfo info = new LocationInfo();
                        info.setLatitude(reverseGeoCodeResult.getPoiList().get(i).location.latitude);
                        info.setLongitude(reverseGeoCodeResult.getPoiList().get(i).location.longitude);
                        if (reverseGeoCodeResult.getAddressDetail() != null) {
                            info.setProvince(reverseGeoCodeResult.getAddressDetail().province);
                            info.setCity(reverseGeoCodeResult.getAddressDetail().city);
                            info.setArea(reverseGeoCodeResult.getAddressDetail().district);
                        }
                        info.setAddress(reverseGeoCodeResult.getPoiList().get(i).address);
                        info.setAddressName(reverseGeoCodeResult.getPoiList().get(i).name);
                        datainfo.add(info);
                    }
                    if (listener != null) {
                        listener.OnLocationChangeListLisener(datainfo);
                    }
                }
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }
        });
    }

    /**
     * Reverse geocodes a point for a detail view. It keeps the full POI list on the result, and
     * the address is built from street and street number.
     */
    public void getLocationInfoByLatLng(final LatLng latLng,
                                        final OnLocationListener listener) throws Exception {
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(latLng));
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                geoCoder.destroy();
                // Unlike getAddressDetail, a failed or null result sends no callback, so the
                // listener only ever receives a non-null LocationInfo.
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    LocationInfo locating = new LocationInfo();
                    locating.setLatitude(latLng.latitude);
                    locating.setLongitude(latLng.longitude);
                    if (reverseGeoCodeResult.getAddressDetail() != null) {
                        locating.setProvince(reverseGeoCodeResult.getAddressDetail().province);
                        locating.setCity(reverseGeoCodeResult.getAddressDetail().city);
                        locating.setArea(reverseGeoCodeResult.getAddressDetail().district);
                        // Joins the two parts with no separator. Overall and POI addresses are not
                        // used here, so without address detail the address stays unset.
                        locating.setAddress(reverseGeoCodeResult.getAddressDetail().street
                                + reverseGeoCodeResult.getAddressDetail().streetNumber);
                    }
                    if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0
                            && reverseGeoCodeResult.getPoiList().get(0) != null) {
                        // The raw POI list is attached only when its first entry exists; the first
                        // POI also supplies the address name.
                        locating.setPoiInfoList(reverseGeoCodeResult.getPoiList());
                        if (!StringUtils.isEmpty(reverseGeoCodeResult.getPoiList().get(0).name)) {
                            locating.setAddressName(reverseGeoCodeResult.getPoiList().get(0).name);
                        }
                    }
                    if (listener != null) {
                        listener.onLocationChangerListener(locating);
                    }
                }
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }
        });
    }

    /**
     * Synchronized so that two calls cannot interleave creating the shared PoiSearch and setting
     * its listener. Empty city or keyword and a null listener each throw before searching.
     */
    public synchronized void searchPoiByCityAndKeyword(String city, String keyword,
                                                       final OnGetPoiSearchResultListener listener)
            throws Exception {
        if (StringUtils.isEmpty(city)) {
            throw new Exception("parameter city is null");
        }
        if (StringUtils.isEmpty(keyword)) {
            throw new Exception("parameter keyword is null");
        }
        if (listener == null) {
            throw new Exception("parameter listener is null");
        }
        try {
            if (mPoiSearch == null) {
                mPoiSearch = PoiSearch.newInstance();
            }
            mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

                @Override
                public void onGetPoiResult(PoiResult poiResult) {
                    // Passes the raw PoiResult through unchanged, including empty or failed
                    // results; detail results are dropped.
                    listener.onGetPoiResult(poiResult);
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                }
            });
            // Always requests the first page of results.
            mPoiSearch
                    .searchInCity(new PoiCitySearchOption()
                            .city(city)
                            .keyword(keyword)
                            .pageNum(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the straight-line distance between the two points. Under 1000 it is shown in metres,
     * and up to 100 in kilometres, to two decimals. Beyond that it returns an empty string.
     */
    public static String getDistance(LatLng location, LatLng location2) {
        double distance = DistanceUtil.getDistance(location2, location);
        String distanceStr;
        // For example, 850.456 gives "850.46米", while exactly 1000 falls through to the kilometre
        // branch and gives "1.00公里".
        if (distance < 1000) {
            distanceStr = String.format("%.2f", distance) + "米";
        } else {
            distance = distance / 1000;
            // For example, 12345 becomes 12.345 and gives "12.35公里", while 150000 becomes 150 and
            // gives "".
            if (distance > 100) {
                distanceStr = "";
            } else {
                distanceStr = String.format("%.2f", distance) + "公里";
            }
        }
        return distanceStr;
    }

    /**
     * Joins the contact name and phone with one space, and only when both are present. A null item
     * or missing values give an empty string.
     */
    public static String getLocationLinkManInfo(LocationInfo item) {
        String result = "";
        if (item == null)
            return result;
        // The literal text "null" is treated the same as a missing value.
        boolean hasLinkManName = !StringUtils.isEmpty(item.getLinkManName()) && !TextUtils.equals("null", item.getLinkManName());
        boolean hasLinkPhone = !StringUtils.isEmpty(item.getLinkManPhoneNumber()) && !TextUtils.equals("null", item.getLinkManPhoneNumber());
        // For example, name N with phone P gives "N P", phone P alone gives "P", and neither gives
        // "".
        result = String.format("%s%s%s", hasLinkManName ? item.getLinkManName() : "",
                hasLinkManName && hasLinkPhone ? " " : "",
                hasLinkPhone ? item.getLinkManPhoneNumber() : "");
        return result;
    }

    /**
     * Shows the address name followed by the address in parentheses. For example, name S with
     * address R gives "S (R)", and an empty address gives just "S".
     */
    public static String getLocationAddressInfo(LocationInfo item) {
        String result = "";
        if (item == null)
            return result;
        result = String.format("%s%s", item.getAddressName(), TextUtils.isEmpty(item.getAddress()) ? "" : " (" + item.getAddress() + ")");
        return result;
    }

    /**
     * 读取地图poi信息
     */
    public interface OnGetPoiSearchListener {
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult);

        public void onGetPoiResult(PoiResult poiResult);
    }
}
