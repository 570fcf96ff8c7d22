/*
 * Carries one recharge record plus an Index on top of CommonBean's fields. IspOrderNo and Remark
 * are typed Object, so their runtime type must be checked before any cast.
 */
package co.braderia.cargo.biz.center.account.model;

import co.braderia.cargo.biz.base.CommonBean;

public class RechargeResponse extends CommonBean {

    public RechargeEntity Data;
    public int Index;

    public static class RechargeEntity {

        public int CapitalSource;
        public Object IspOrderNo;
        public String LastUpdateTime;
        public double Money;
        public boolean NeedUpdate;
        public String RechargeId;
        public int RechargeStatus;
        public Object Remark;
        public String ResponseForApp;
    }
}
