/*
 * One selectable day for the time the vehicle is needed: a day label and the time-slot text for
 * that day, both plain Strings.
 */
package co.braderia.ping.model;

/**
 * 用车时间的一天：day 为显示的日子（如 "今天"），time 为这一天可选的时段文字。
 */
public class TimeType {

    private String day;
    /**
     * A single String, not a list; any splitting into slots is up to the caller.
     */
    private String time;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
