/*
 * Splits an order's cost between coupon, account balance and the part still owed. computerPayCost
 * must run first, because until then every getter returns the default 0.0.
 */
package co.braderia.cargo.biz.order.pay.model;

public class PayCost {

	public static final int TYPE_ORDER_COST = 1;
	public static final int TYPE_ACCOUNT_COST = 2;
	public static final int TYPE_COUPON = 3;
	public static final int TYPE_CHECK_ACCOUT = 4;
	public static final int TYPE_CHECK_COUPON = 5;

	/** 需要支付的费用（订单费用减去代金券和可用余额） */
	private double needPay;
	/** 本次实际支付费用 */
	private double payCost;
	/** 优惠券价值 */
	private double couponValue;
	private double accountValue;
	/** 余额需要扣除的款项 */
	private double balanceCost = 0D;

	public double getNeedPay() {
		return needPay;
	}

	public double getPayCost() {
		return payCost;
	}

	public double getCouponValue() {
		return couponValue;
	}

	public double getBalanceCost() {
		return balanceCost;
	}

	/**
	 * 计算需要支付的款项(即实际支付款项)
	 * 
	 * @param orderCost
	 *            订单费用
	 * @param couponCost
	 *            优惠券价格
	 * @param accountCost
	 *            账户可用余额
	 */
	public void computerPayCost(double orderCost, double couponCost,
			double accountCost) {
		// A negative coupon or balance is clamped to 0 before any comparison.
		couponCost = couponCost < 0 ? 0 : couponCost;
		accountCost = accountCost < 0 ? 0 : accountCost;

		// An order cost of zero or less zeroes every result.
		if (orderCost > 0) {// 有订单
			// 代金券全额抵用
			if (couponCost >= orderCost) {
				// Coupon covers it all: with order 50 and coupon 80, payCost and couponValue are
				// both 50 and nothing is owed.
				payCost = orderCost;
				couponValue = orderCost;
				needPay = 0;
				balanceCost = 0;
			}
			// 余额全额抵用
			else if ((couponCost >= 0 && accountCost >= (orderCost - couponCost))
					|| accountCost >= (orderCost - couponCost)) {
				// Balance covers the rest: with order 100, coupon 30 and balance 80, payCost is
				// 70, balanceCost is 70 and needPay is 0.
				payCost = orderCost - couponCost;
				couponValue = couponCost;
				// 余额大于订单差价，需要扣除余额,否则直接支付优惠券折扣后的订单差价
				balanceCost = accountCost >= payCost ? payCost : accountCost
						- payCost;
				// 余额大于订单差价，无需付款否则直接支付优惠券折扣后的订单差价
				needPay = accountCost >= payCost ? 0 : orderCost - accountCost
						- couponCost;
			} else {
				// Both together fall short: with order 100, coupon 30 and balance 50, payCost and
				// needPay are 20 and the whole balance of 50 is used.
				payCost = orderCost - couponCost - accountCost;
				couponValue = couponCost;
				needPay = payCost;
				balanceCost = accountCost;
			}

		} else {// 暂无订单
			payCost = 0;
			couponValue = 0;
			balanceCost = 0;
			needPay = 0;
		}
	}

}
