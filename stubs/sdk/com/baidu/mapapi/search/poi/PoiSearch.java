/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), not the real library: place search in a city
 * without a place database. The answer (first page only) is one poi named as asked, at a point
 * made deterministically from the city and the name: in the city the location stand-in is set
 * to, within about 5 km of its position; elsewhere around a point derived from the city name.
 * Posted on the main Looper to the listener set by then, as the real search answers
 * asynchronously; an empty name or a later page finds nothing. The places found are held, and
 * the reverse geocoder answers a point with the held place at or nearest it (within 1 km).
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationSetting;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {

    private static final Map<String, PoiInfo> held = new LinkedHashMap<String, PoiInfo>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null) {
            return false;
        }
        final PoiResult result = answer(option.city, option.keyword, option.pageNum);
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnGetPoiSearchResultListener l = listener;
                if (l != null) {
                    l.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static PoiResult answer(String city, String keyword, int pageNum) {
        List<PoiInfo> pois = new ArrayList<PoiInfo>();
        if (keyword == null || keyword.trim().length() == 0 || pageNum > 0) {
            PoiResult none = new PoiResult(pois, 0);
            none.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return none;
        }
        String name = keyword.trim();
        String settingCity = LocationSetting.city();
        String askedCity = city == null || city.trim().length() == 0 ? settingCity : city.trim();
        boolean home = bare(askedCity).equals(bare(settingCity));

        double baseLat;
        double baseLng;
        if (home) {
            baseLat = LocationSetting.latitude();
            baseLng = LocationSetting.longitude();
        } else {
            int c = bare(askedCity).hashCode() & 0x7fffffff;
            baseLat = 22.0 + (c % 2000) / 100.0;
            baseLng = 100.0 + ((c / 2000) % 2200) / 100.0;
        }
        int k = name.hashCode();
        double lat = baseLat + ((k & 0xffff) / 65535.0 - 0.5) * 0.09;
        double lng = baseLng + (((k >>> 16) & 0xffff) / 65535.0 - 0.5) * 0.1;

        PoiInfo poi = new PoiInfo();
        poi.name = name;
        poi.city = askedCity;
        poi.address = askedCity + (home ? LocationSetting.district() : "") + name;
        poi.location = new LatLng(lat, lng);
        pois.add(poi);
        synchronized (held) {
            held.put(poi.address, poi);
        }
        return new PoiResult(pois, pois.size());
    }

    /** The held place at or nearest the point, within 1 km; null when there is none. */
    public static PoiInfo nearest(LatLng point) {
        PoiInfo best = null;
        synchronized (held) {
            for (PoiInfo p : held.values()) {
                double d = DistanceUtil.getDistance(point, p.location);
                if (d <= 1000 && (best == null || d < DistanceUtil.getDistance(point, best.location))) {
                    best = p;
                }
            }
        }
        return best;
    }

    /** "上海市" and "上海" name the same city. */
    private static String bare(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }
}
