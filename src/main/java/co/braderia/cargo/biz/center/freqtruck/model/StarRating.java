/*
 * Serializable rating summary with a score and two counts.
 */
package co.braderia.cargo.biz.center.freqtruck.model;

import java.io.Serializable;

public class StarRating implements Serializable {
	public double RateScore;
	public int RateOrderCount;
	public int StarsCount;
}
