/*
 * Converts between timestamps, date strings and Calendar-based week or month labels, mostly with
 * Chinese date patterns, and builds relative-time and duration text. Some helpers take
 * milliseconds and others Unix seconds. formatDate, getTime, convertTimeToFormat and
 * timeStampToFormat expect seconds, while getFormatTimeMillis pads short strings up to
 * milliseconds. The three formatter fields and simpleDate are static state reused by
 * getSimpleStringDate, getShortStringDate, getSimpleDate and getDate; the other methods create a
 * new SimpleDateFormat on each call.
 */
package cn.ixnevex.ping.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * Reused by the three timestamp formatters below, each of which resets its time before
	 * formatting.
	 */
	private static Date simpleDate = new Date();

	static final SimpleDateFormat sdfString = new SimpleDateFormat(
			"yyyy年MM月dd日 HH时mm分");

	private static SimpleDateFormat shortFormat = new SimpleDateFormat(
			"MM月dd日 HH:mm");

	private static SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	/**
	 * 字符串转日期
	 * 
	 * @param strFormat
	 * @param dateValue
	 * @return
	 */
	public static Date stringToDate(String strFormat, String dateValue) {
		// Null input gives null, and a null pattern falls back to yyyy-MM-dd HH:mm:ss. A parse
		// failure is swallowed and also gives null.
		if (dateValue == null) {
			return null;
		}

		if (strFormat == null) {
			strFormat = "yyyy-MM-dd HH:mm:ss";
		}

		SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
		Date date = null;
		try {
			date = sdf.parse(dateValue);
		} catch (ParseException e) {
		}

		return date;
	}

	/**
	 * 格式化时间
	 */
	public static String getFormatTimeMillis(String strFormat, String time) {

		String dateStr = "";
		if (!TextUtils.isEmpty(time) && !time.equals("0")) {
			String result = time;

			// Strings shorter than 13 characters are taken as seconds and get three zeros
			// appended, so "1000" becomes 1000000 ms. Empty, "0" or non-numeric input returns "".
			if (time.length() < 13) {
				result += "000";
			}
			try {
				long endDate = Long.parseLong(result);
				Date date = new Date(endDate);
				dateStr = dateToString(strFormat, date);
			} catch (NumberFormatException e) {
			}
		}
		return dateStr;
	}

	/**
	 * 日期转字符串
	 * 
	 * @param strFormat
	 * @param date
	 * @return
	 */
	public static String dateToString(String strFormat, Date date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(strFormat);
		return dateFormat.format(date);
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm" text with the shared sdf and returns 0 when parsing fails.
	 */
	public static long getDate(String strData) {
		long time = 0;
		try {
			Date date = sdf.parse(strData);
			time = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	/** 
	 * 计算两个日期之间相差的天数 
	 * @param begin 
	 * @param end 
	 * @return 
	 */  
   public static int countDays(Date begin, Date end){    
       // Steps begin forward one day at a time while it is still before end, so a partial day
       // counts as a whole one. Example: begin at 10:00 and end at 09:00 the next day gives 1.
       // Returns 0 when begin is not before end.
       int days=0;    
       Calendar c_b=Calendar.getInstance();    
       Calendar c_e=Calendar.getInstance();        
       c_b.setTime(begin);   
       c_e.setTime(end);   
       while (c_b.before(c_e)) {   
           days++;    
           c_b.add(Calendar.DAY_OF_YEAR, 1);   
       }    
       return days;   
   } 
   
   /**   
    *功能描述：判断输入的日期和指定日期相比,获取提前/延后多长时间   
    *时间单位:小时、分钟   
    */   
   public static String getNearTime(long timeTick){
	   long timePlan = timeTick;
	   long timeNow = System.currentTimeMillis();
	   // Uses the absolute difference, split into whole days, leftover hours and leftover minutes,
	   // with seconds dropped. Example: 90061000 ms gives 1 day, 1 hour, 1 minute.
	   long diff = Math.abs(timePlan -timeNow);
	   
	   StringBuilder builder = new StringBuilder();
	   
	    //天  
	    long day = diff/(24 * 60 * 60 * 1000);   
	    //小时  
	    long hour = diff/(60 * 60 * 1000) - day * 24;   
	    //分钟  
	    long min = diff /(60 * 1000) - day * 24 * 60 - hour * 60; 
	    
	    if(day > 0){
	    	builder.append(day).append("天")
			.append(hour).append("小时")
			.append(min).append("分钟");
	    }else if(hour>0){
	    	builder.append(hour).append("小时")
			.append(min).append("分钟");
	    }else{
	    	builder.append(min).append("分钟");
	    }
	    // A future time returns the span alone; a time that is now or past gets the "ago" suffix.
	    if(timePlan- timeNow > 0){
	    	return builder.toString();
	    }else{
	    	return builder.append("前").toString();
	    }
   }

	
	/**
	 * 把时间戳转成 2014年11月 第三周 格式
	 */
	public static String formateDate2Week(String dateString){
		String[] d = { "第一周", "第二周", "第三周", "第四周", "第五周", "第六周", "第七周" };
		
		String currentData2String = getFormatTimeMillis("yyyy年MM月 ", dateString);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(Long.parseLong(dateString));
		
		// WEEK_OF_MONTH uses the default first day of week, and value 1 picks the first label; the
		// array covers up to seven weeks.
		int weekOfMonth = cal.get(Calendar.WEEK_OF_MONTH);
		Log.d("weekOfMonth",""+weekOfMonth);
		
		return currentData2String+d[weekOfMonth-1];
	}
	
	/**
	 * 统计流水 得到相应的周
	 * @param offset
	 */
	public static String getTongjiWeek(int offset){
		Calendar cal = Calendar.getInstance();
		// Weeks start on Monday, so the range built below runs Monday to Sunday; offset 0 is the
		// current week and -1 the previous one.
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		cal.add(Calendar.WEEK_OF_YEAR, offset);
		int weekOfMonth = cal.get(Calendar.WEEK_OF_MONTH);
		
		StringBuilder builder = new StringBuilder();
		builder.append(dateToString("yyyy年MM", cal.getTime()));
		//当前周是该月的第几周
		builder.append("第 ").append(weekOfMonth).append(" 周").append(" ");
		//这周周一到周日的日期
		builder.append("(");
		// Moves to that week's Monday, then adding six days gives its Sunday.
		cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
		builder.append(dateToString("MM月dd", cal.getTime()))
				.append("~");
		cal.add(Calendar.DAY_OF_YEAR, 6);
		builder.append(dateToString("MM月dd", cal.getTime()))
				.append(")");
		return builder.toString();
	}
	
	/**
	 * 查看周在那一年
	 * @param offset
	 * @return
	 */
	public static boolean isWeekCurrentYear(int offset){
		// True only when the shifted date falls in week 1 of its year, under the default first day
		// of week.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.WEEK_OF_YEAR, offset);
		int weekOfYear = cal.get(Calendar.WEEK_OF_YEAR);
		return weekOfYear == 1;
	}
	
	public static String getTongjiMonth(int offset){
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, offset);
		return dateToString("yyyy年MM月", cal.getTime());
	}
	
	/**
	 * 查看月在那一年
	 * @param offset
	 * @return
	 */
	public static boolean isMonthCurrentYear(int offset){
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, offset);
		// True only when the offset lands in January, whose MONTH value is 0.
		return cal.get(Calendar.MONTH) == 0;
	}
	
	/**
	 * 将时间戳转成时间字符串 2014年11月21日 11时21分 格式
	 * 
	 * @param timeTick
	 * @return
	 */
	public static String getSimpleStringDate(long timeTick) {
		// Sets the shared simpleDate before formatting it with the matching shared pattern.
		simpleDate.setTime(timeTick);
		return sdfString.format(simpleDate);
	}

	/**
	 * 将时间戳转成时间字符串11月21日 11:21 格式
	 * 
	 * @param timeTick
	 * @return
	 */
	public static String getShortStringDate(long timeTick) {
		simpleDate.setTime(timeTick);
		return shortFormat.format(simpleDate);
	}

	/**
	 * 将时间戳转成时间字符串 2014-11-19 11:21 格式
	 * 
	 * @param timeTick
	 * @return
	 */
	public static String getSimpleDate(long timeTick) {
		simpleDate.setTime(timeTick);
		return sdf.format(simpleDate);
	}

	/**
	 * 获取某天后的日期 "MM-dd" 格式
	 * 
	 * @param date
	 * @param offset
	 * @return
	 */
	public static String getNextDate(Date date, int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		return format.format(calendar.getTime());
	}
	
	/**
	 * 获取某天后的日期 "yyyy-MM-dd" 格式
	 * 
	 * @param date
	 * @param offset
	 * @return
	 */
	public static String getNextDateForYMD(Date date, int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(calendar.getTime());
	}

	/**
	 * 获取时间戳对应的星期几
	 * 
	 * @param time
	 * @return
	 */
	public static String getWeekday(String time) {
		String[] d = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar cal = Calendar.getInstance();
		if (TextUtils.isEmpty(time)) {
			return "";
		} else {
			cal.setTimeInMillis(Long.parseLong(time));
			cal.setFirstDayOfWeek(Calendar.MONDAY);
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the Sunday-first array
			// and the minus one. Setting Monday as first day does not change this value.
			return String.format("(%s)", d[cal.get(Calendar.DAY_OF_WEEK) - 1]);
		}
	}

	/** 获取Unix时间戳 */
	public static long getUnixStamp() {
		// Whole seconds since the epoch, truncated.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * 取当前日期的前一天
	 * 
	 * @return
	 */
	public static String getYestoryDate() {//可根据需要自行截取数据显示
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -1);	

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");		
		return sdf.format(calendar.getTime());
	}
	
	
	/**
	 * 取当前日期
	 * 
	 * @return
	 */
	public static String getTodayDate() {//可根据需要自行截取数据显示

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");		
		return sdf.format(new Date());
	}

	/**
	 * 将时间戳转为时间字符串 格式为对应的格式
	 * 
	 * @return
	 */
	public static String timeStampToStr(long timeStamp, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(timeStamp);
	}
	
	/**
	 * 将时间戳转为时间字符串 格式为yyyy-MM-dd HH:mm:ss
	 * 
	 * @return
	 */
	public static String timeStampToStr(long timeStamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(timeStamp);
	}
	
	/**
	 * 将时间戳转为时间字符串 格式为yyyy-MM-dd
	 * 
	 * @return
	 */
	public static String formatDate(long timeStamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// timeStamp is in Unix seconds and is scaled to milliseconds.
		return sdf.format(timeStamp*1000);
	}
	
	public static String getTime(long timeStamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Splits the formatted value on whitespace and keeps the HH:mm:ss part; returns null only
		// if there is no second part.
		String[] split = sdf.format(timeStamp*1000).split("\\s");
		String time=null;
		if(split.length>1){
			time = split[1];
		}
		return time;
	}

	/** 时间戳转字符串 */
	public static String convertTimeToFormat(long timeStamp) {
		long curTime = System.currentTimeMillis() / (long) 1000;
		long time = curTime - timeStamp;

		// Works on elapsed seconds, and a future timestamp (negative difference) falls through to
		// "just now". Months are 30 days and years 360 days here. Example: 7200 seconds gives 2
		// hours ago.
		if (time < 60 && time >= 0) {
			return "刚刚";
		} else if (time >= 60 && time < 3600) {
			return time / 60 + "分钟前";
		} else if (time >= 3600 && time < 3600 * 24) {
			return time / 3600 + "小时前";
		} else if (time >= 3600 * 24 && time < 3600 * 24 * 30) {
			return time / 3600 / 24 + "天前";
		} else if (time >= 3600 * 24 * 30 && time < 3600 * 24 * 30 * 12) {
			return time / 3600 / 24 / 30 + "个月前";
		} else if (time >= 3600 * 24 * 30 * 12) {
			return time / 3600 / 24 / 30 / 12 + "年前";
		} else {
			return "刚刚";
		}
	}

	/**
	 * 时间戳到分钟 去取时间差值
	 * 
	 * @param timeStamp
	 * @return
	 */
	public static String timeStampToFormat(long timeStamp) {
		long curTime = System.currentTimeMillis() / (long) 1000;
		long time = curTime - timeStamp;
		// Whole minutes since the Unix-second timeStamp, truncated toward zero, so times more than
		// a minute ahead give a negative count.
		return (time / 60) + "";
	}

	/**
	 * 将time转为时间戳
	 * 
	 * @param time
	 * @return
	 */
	public static String getTimeToStamp(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒",
				Locale.CHINA);
		// If parsing fails, the current time is used. The first ten digits of a 13-digit
		// millisecond value are its seconds count.
		Date date = new Date();
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return String.valueOf(date.getTime()).substring(0, 10);
	}

	/**
	 * 获取当前时间 时间戳
	 * 
	 * @param time
	 * @return
	 */
	public static String getTimeToStamp(long time) {

		// Ignores its argument and returns the first ten digits of the current millisecond time,
		// which is the Unix seconds count.
		Long timeTmp = Long.valueOf((new Date()).getTime());
		return String.valueOf(timeTmp).substring(0, 10);
	}

	/**
	 * 获取字符串格式为 xx秒 xx时xx分xx秒
	 * 
	 * @param time
	 * @return
	 */
	public static String getTimeFromInt2(long time) {

		if (time <= 0) {
			return String.format("<font color='#e60032'>%s</font>秒", 0);
		}
		// Input is milliseconds, and hours are not capped at 24. Example: 3725000 ms gives 1 h, 2
		// min, 5 s, each number wrapped in a red font tag; minutes show 0 when zero.
		long second = time / 1000;
		long hour = second / 3600;
		long minute = second % 3600 / 60;
		long dimiao = second % 3600 % 60;
		return String
				.format(
						"%s%s%s",
						hour > 0 ? String.format(
								"<font color='#e60032'>%s</font>时", hour) : "",
						String.format("<font color='#e60032'>%s</font>分",
								(minute > 0 ? minute : "0")),
						String.format("<font color='#e60032'>%s</font>秒",
								dimiao));
	}

	/** 秒数转为 xx小时xx分钟，不足一分钟按一分钟计 */
	public static String getTimeFromBaidu(int time) {
		if (time <= 0) {
			return String.format("<font color='#e60032'>%s</font>秒", 0);
		}
		// Input is seconds. Leftover seconds round the minutes up, and 60 rounded minutes roll
		// into the hour. Example: 3599 s gives 59 + 1 = 60 minutes, so 1 hour 0 minutes.
		long hour = time / 3600;
		long minute = (time % 3600) / 60;
		minute += ((time % 3600) % 60 > 0 ? 1 : 0);
		if (minute == 60) { hour += 1; minute = 0; }
		return String
				.format(
						"%s%s",
						hour > 0 ? String.format(
								"<font color='#e60032'>%s</font>小时", hour) : "",
						String.format("<font color='#e60032'>%s</font>分钟",
								(minute > 0 ? minute : "0")));
	}
}
