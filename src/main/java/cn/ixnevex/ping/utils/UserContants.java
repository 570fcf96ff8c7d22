/*
 * Holds a static user-type code and string keys for document kinds. The string keys are instance
 * fields, so reading them needs an instance.
 */
package cn.ixnevex.ping.utils;

public class UserContants {
	
	/* 货方uid*/
	public static final int cargoUserType = 1;
	
	public final String  ID_Card= "IDCard";//身份证
	public final String  Driver= "Driver";//驾驶证
	public final String  Driving= "Driving";//行驶证
	public final String  Transport= "Transport";//运输证
	public final String  Portrait= "Portrait";//头像
	public final String  Truck= "Truck";//车辆证件
}
