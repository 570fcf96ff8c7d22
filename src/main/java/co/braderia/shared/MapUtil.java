/*
 * Map helpers: holds the last known location in a static field that other classes read, and builds
 * map camera updates. Both default helpers use the same fixed coordinates and DefaultZoom.
 */
package co.braderia.shared;

import co.braderia.Utils.StringUtils;
import co.braderia.model.LocationInfo;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

/**
 * 
 * 地图帮助类
 *
 */
public class MapUtil {

    // 获取到的位置信息
    public static LocationInfo mLocated;
    
    
    /**
     * 默认城市
     */
    public static String DefaultCity = "上海";

    /**
     * Zoom level used by both default-location helpers.
     */
    public static final int DefaultZoom = 16; 
    
    public static LocationInfo getDefaultLocation()
    {
    	return getDefaultLocation(DefaultCity);
    }
    
    /**
     * Any city name, matching DefaultCity or not, gets the same fixed location.
     */
    public static LocationInfo getDefaultLocation(String cityName)
    {
    	if (StringUtils.isNotEmpty(cityName) && cityName.equals(DefaultCity)){
    		//七宝：31.15861 ,121.350017
    		return new LocationInfo().set(31.15861, 121.350017, 7, DefaultZoom, "七宝镇", "沪松路");
    	}    	
		return new LocationInfo().set(31.15861, 121.350017, 7, DefaultZoom, "七宝镇", "沪松路");
    }
    
    public static MapStatusUpdate updateToDefault(){
    	//七宝：31.15861 ,121.350017
    	return MapStatusUpdateFactory.newLatLngZoom(new LatLng(31.15861, 121.350017), DefaultZoom);
    }
    
    /**
     * Builds a camera update that centres on lat/lng at the given zoom.
     */
    public static MapStatusUpdate updateTo(double lat,double lng, float zoom){
    	return MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lng),zoom);
    }

    
}
