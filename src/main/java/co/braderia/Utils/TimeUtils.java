/*
 * Formats millisecond timestamps as text using shared date patterns, and turns a duration in
 * milliseconds into a Chinese day/hour/minute/second/millisecond string.
 */
package co.braderia.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils  {
	
	/**
	 * These formatters are built from a pattern alone, so they use the default locale and time
	 * zone. Every overload without a format argument uses this full date-time pattern.
	 */
	public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");


	public static String getTime(long time,SimpleDateFormat sdf){
		return sdf.format(new Date(time));
	}
	
	public static String getTime(long time){
		return getTime(time,DEFAULT_DATE_FORMAT);
	}
	
	public static long getCurrentTimeInLong(){
		return System.currentTimeMillis();
	}

	public static String getCurrentTimeInString() {
		return getTime(getCurrentTimeInLong());
	}
	
	public static String getCurrentTimeInString(SimpleDateFormat dateForMat) {
		return getTime(getCurrentTimeInLong(),dateForMat);
	}
	 /**
	  * 传入毫秒，格式化为时间
	  * @param ms milliseconds
	  * @return String
	  */
    public static String formatTimeToString(Long ms) {
            // Each unit is what is left after subtracting the whole larger units: 90061001 ms
            // gives 1 day, 1 hour, 1 minute, 1 second and 1 ms, so the result is 1天1小时1分1秒1毫秒.
            Integer ss = 1000;
            Integer mi = ss * 60;
            Integer hh = mi * 60;
            Integer dd = hh * 24;

            Long day = ms / dd;
            Long hour = (ms - day * dd) / hh;
            Long minute = (ms - day * dd - hour * hh) / mi;
            Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
            Long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

            StringBuffer sb = new StringBuffer();
            // Units equal to zero are left out, so 0 or any negative duration yields an empty
            // string; a null argument fails when it is unboxed.
            if(day > 0) {
                    sb.append(day+"天");
            }
            if(hour > 0) {
                    sb.append(hour+"小时");
            }
            if(minute > 0) {
                    sb.append(minute+"分");
            }
            if(second > 0) {
                    sb.append(second+"秒");
            }
            if(milliSecond > 0) {
                    sb.append(milliSecond+"毫秒");
            }
            return sb.toString();
    }
	
}
