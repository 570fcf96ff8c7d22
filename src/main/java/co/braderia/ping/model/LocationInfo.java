package co.braderia.ping.model;

import com.baidu.mapapi.search.core.PoiInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @remark 程序定位信息
 */
public class LocationInfo implements Serializable {
	/**
	 * @remark 国家
	 */
	public String country = "中国";
	/**
	 * @remark 省份
	 */
	public String province = "上海市";
	/**
	 * @remark 城市
	 */
	public String city = "上海市";
	/**
	 * @remark 街道
	 */
	public String street = "青浦区示例路1号";
	/**
	 * @remark 街道号码
	 */
	public String streetNumber = "青浦区示例路1号";
	/**
	 * @remark 区域
	 */
	public String area = "青浦区";
	/**
	 * @remark 详细地址
	 */
	public String address = "青浦区示例路1号";
	/**
	 * @remark 详细地址名称
	 */
	public String addressName = "青浦区示例路1号";
	/**
	 * @remark 纬度
	 */
	public double latitude = 31.20592;
	/**
	 * @remark 经度
	 */
	public double longitude = 121.269653;
	/**
	 * @remark POI结果
	 */
	public List<PoiInfo> poiInfoList;
}
