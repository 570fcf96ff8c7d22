/*
 * Wraps a best-coupon reply held in d and hands out its coupon data; a null d reads as not
 * successful and no data.
 */
package co.braderia.cargo.biz.order.zhida.model;

import co.braderia.cargo.biz.base.CommonPagedBean;

import java.io.Serializable;

public class BestCouponResponse implements Serializable {
    public GetCouponDEntity d;
    public static final int COUPON_CAN_USE = 1;

    public boolean isResultSuccess() {
        return d != null;
    }

    public boolean isSuccess() {
        return isResultSuccess() ? d.isSuccess() : false;
    }

    /**
     * Returns null both when d is missing and when the payload itself is null, so only
     * isResultSuccess tells these two cases apart.
     */
    public co.braderia.cargo.biz.order.pay.model.CouponResponse.CouponData getCouponList() {
        return isResultSuccess() ? d.Data : null;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing BestCouponResponse; it
     * adds the coupon payload to the paged base fields.
     */
    public class GetCouponDEntity extends CommonPagedBean implements Serializable {
        public co.braderia.cargo.biz.order.pay.model.CouponResponse.CouponData Data;
    }
}
