/*
 * Serializable holder of a trucker's order count, average-score value and rating count, with a
 * fixed serialVersionUID of 1.
 */
package co.braderia.ping.model;

import java.io.Serializable;

/**
 * 星级评价写入数据库bean
 */
public class StarRatingBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 该司机的接单个数
	 */
	public int RateOrderCount;

	/**
	 * 该司机的平均分大于多少
	 */
	public double RateScore;

	/**
	 * 该司机的星级评价人数
	 */
	public int StarsCount;
}
