/*
 * Wraps wallet totals in Data alongside the fields inherited from CommonBean.
 */
package co.braderia.cargo.biz.center.account.model;

import co.braderia.cargo.biz.base.CommonBean;

public class CargoWalletResponse extends CommonBean {


    /**
     * This is a non-static inner class, so each CargoWallet is bound to an enclosing response
     * instance.
     */
    public class CargoWallet {
        //下述返回值，单位均为元
        public double TotalAvailable; //	可用余额：用户可用于交易或提现的余额
        public double TotalCoupons; //	优惠券账户余额
        public double TotalPoints; // 	用户通过租车合同，获得的的积分余额
    }

    public CargoWallet Data;

}
