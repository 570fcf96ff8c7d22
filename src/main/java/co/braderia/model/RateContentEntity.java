/*
 * Plain serializable holder for one rating entry: the rater's phone, the rating text, an int
 * good/bad flag and a timestamp string. It has no JSON parsing of its own.
 */
package co.braderia.model;

import java.io.Serializable;

/**
 * 评价列表各属性类型
 */
public class RateContentEntity implements Serializable{
	private String phone;
	private String rateContent;
	/**
	 * Stored as an int; the values meaning good or bad are not defined in this class.
	 */
	private int badOrGood;
	private String timeStamp;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRateContent() {
		return rateContent;
	}

	public void setRateContent(String rateContent) {
		this.rateContent = rateContent;
	}

	public int getBadOrGood() {
		return badOrGood;
	}

	public void setBadOrGood(int badOrGood) {
		this.badOrGood = badOrGood;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

}
