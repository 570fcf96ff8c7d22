package co.braderia.shared;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	
	public static long timeZoneOffset(){
    	return Calendar.getInstance().getTimeZone().getRawOffset();
    }
	
	/**
	 * 转换本地时间为UTC时间戳
	 * @param local 本地时间
	 * @return UTC毫秒
	 */
	public static long toUtcJson (Date local) {
		if (local == null) return 0;
		return local.getTime();
	}
	
	/**
	 * 
	 * @param j json对象
	 * @param longTypeField json中表示UTC时间的字段 long[1970-01-01T00:00:00]
	 * @return 本地时间
	 * @throws JSONException
	 */
	public static Date getLocalTime(JSONObject j, String longTypeField) throws JSONException{
		if (j != null && j.has(longTypeField)) 
		    return toLocalTime(j.getLong(longTypeField));
		return null;
	}
	
	public static Date toLocalTime (long utc) {
        return new Date(utc);
    }
}
