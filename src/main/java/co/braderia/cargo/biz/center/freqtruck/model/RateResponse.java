/*
 * Paged rating reply whose Data entries feed TruckRateAdapter, one row per RateEntity. RateStar
 * goes straight to the star layout, and RateContent and PhoneNumber are joined into the row text.
 */
package co.braderia.cargo.biz.center.freqtruck.model;

import co.braderia.cargo.biz.base.CommonPagedBean;

import java.util.List;

public class RateResponse extends CommonPagedBean {

	/**
	 * Data	:
	 * 		RateContent: 评价内容 可能为"null"
	 * 		CreateDate	: 评分时间
	 * 		RateStar	: 评分
	 * 		PhoneNumber	: 评分的人帐号
	 */

	public String NewRateing;
	public int Index;
	public List<RateEntity> Data;

	public static class RateEntity {
		public String RateContent;
		public String CreateDate;
		public int RateStar;
		public int RateType;
		public String PhoneNumber;
		public List<?> Tags;
	}
}
