/*
 * Wraps a coupon-list reply held in d, and getCouponList returns the list itself; both accessors
 * fall back to false or null when d is missing.
 */
package co.braderia.cargo.biz.order.zhida.model;

import co.braderia.cargo.biz.base.CommonPagedBean;
import co.braderia.cargo.biz.center.account.model.CouponEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponResponse implements Serializable {
    public GetCouponDEntity d;

    public boolean isResultSuccess() {
        return d != null;
    }

    public boolean isSuccess() {
        return isResultSuccess() ? d.isSuccess() : false;
    }

    public ArrayList<CouponEntity> getCouponList() {
        return isResultSuccess() ? d.Data : null;
    }

    /**
     * Adds the coupon list to the paged base fields; as a non-static inner class, each instance
     * belongs to an enclosing CouponResponse.
     */
    public class GetCouponDEntity extends CommonPagedBean implements Serializable {
        public ArrayList<CouponEntity> Data;
    }
}
