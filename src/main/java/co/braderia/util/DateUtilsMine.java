/*
 * Turns epoch milliseconds into display strings and keeps a Calendar for a date picker. The static
 * formatters all reuse one shared Date, which each call resets before formatting. An instance
 * starts at the current time, and setBTCalender and setCalenderMonth move it; the getters then
 * read single fields, with the month counted from 1. The CHOOSE constants are string keys kept
 * alongside these helpers.
 */
package co.braderia.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtilsMine {

    // 时间显示格式转换
    private static Date simpleDate = new Date();
    private static SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");
    private static SimpleDateFormat shortFormat = new SimpleDateFormat("MM月dd日 HH:mm");
    private String dateStr; // 时间字符串。

    Calendar calendar;

    public static final String CHOOSEYEAR = "YEAR";
    public static final String CHOOSEMONTH = "MONTH";
    public static final String CHOOSEDAY = "CHDAY";
    public static final String CHOOSEHOUR = "CHHOUR";
    public static final String CHOOSEMIN = "CHMIN";
    public static final String CHOOSE_TRUCK_TYPE = "TRUCK_TYPE";

    private Context context;
    private static SimpleDateFormat sdfString = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");

    public static String getFormaterData(String dateStr) {
        // Keeps the first 16 characters, the length of a yyyy-MM-dd HH:mm string. Shorter input
        // comes back unchanged, and null throws.
        if (dateStr.length() >= 16)
            return dateStr.substring(0, 16);
        else
            return dateStr;
    }

    public static String getShortStringDate(long dateStr) {
        // The shared Date is overwritten before each format, so the result depends only on the
        // argument.
        simpleDate.setTime(dateStr);
        return shortFormat.format(simpleDate);
    }

    public static String getSimpleStringDate(long dateStr) {
        simpleDate.setTime(dateStr);
        return sdfString.format(simpleDate);
    }

    public static String getSimpleDate(long dateStr) {
        simpleDate.setTime(dateStr);
        return sdf.format(simpleDate);
    }

    public DateUtilsMine(Context context) {
        this.context = context;
        calendar = Calendar.getInstance();
    }

    /**
     * 0, 1 and 2 reset to now and add that many days, so repeated calls do not pile up. Any other
     * value leaves the calendar as it is.
     */
    public void setBTCalender(int day) {

        if (day == 0) {
            calendar = Calendar.getInstance();
        }
        if (day == 1) {
            calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 1);
        }
        if (day == 2) {
            calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 2);
        }
    }

    public void setCalenderMonth(int offset) {
        if (calendar == null)
            calendar = Calendar.getInstance();
        // 0 moves forward one month and 1 moves back one. Shifts build on the current calendar, so
        // two calls with 0 move ahead two months.
        if (offset == 0) {
            calendar.add(Calendar.MONTH, 1);
        } else if (offset == 1) {
            calendar.add(Calendar.MONTH, -1);
        }

    }

    public int getDay() {
        return calendar.get(Calendar.DATE);
    }

    public int getMonth() {
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMin() {
        return calendar.get(Calendar.MINUTE);
    }

    public static String dateToString(String formatStr, Date sourceDate) {
        // A new formatter is built from the caller's pattern on each call, so any pattern can be
        // used without touching the shared ones.
        SimpleDateFormat simple = new SimpleDateFormat(formatStr);
        return simple.format(sourceDate);
    }

}
