/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real library: reverse geocoding
 * without a gazetteer. The answer is made from the point asked about: the region (province,
 * city, district) the location stand-in is set to, the point's coordinates as street, and one
 * poi - the place the place-search stand-in holds at or nearest the point (its name and address
 * then make the poi and the formatted address), else the point itself named by its coordinates.
 * It is posted on the main Looper to the listener set by then (callers may set it after asking),
 * as the real search answers asynchronously.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationSetting;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final ReverseGeoCodeResult result = answer(option.location);
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener l = listener;
                if (!destroyed && l != null) {
                    l.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static ReverseGeoCodeResult answer(LatLng point) {
        if (point == null) {
            ReverseGeoCodeResult none = new ReverseGeoCodeResult();
            none.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return none;
        }
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.province = LocationSetting.province();
        detail.city = LocationSetting.city();
        detail.district = LocationSetting.district();
        detail.street = LocationSetting.street(point.latitude, point.longitude);
        detail.streetNumber = "";
        String address = LocationSetting.address(point.latitude, point.longitude);

        PoiInfo poi = new PoiInfo();
        poi.name = "位置(" + detail.street + ")";
        poi.address = address;
        poi.city = detail.city;
        poi.location = new LatLng(point.latitude, point.longitude);
        PoiInfo place = PoiSearch.nearest(point);
        if (place != null) {
            poi.name = place.name;
            poi.address = address = place.address;
            poi.city = place.city;
            poi.location = place.location;
        }
        List<PoiInfo> pois = new ArrayList<PoiInfo>();
        pois.add(poi);

        return new ReverseGeoCodeResult(new LatLng(point.latitude, point.longitude), address, detail, pois);
    }
}
