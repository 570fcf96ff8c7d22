/*
 * Holds CommonBean's base fields plus a Data payload with the packet id, order and user ids,
 * status, coupon counts and timestamps.
 */
package co.braderia.cargo.biz.order.detail.model;

import co.braderia.cargo.biz.base.CommonBean;

import java.io.Serializable;

/**
 * 类描述：生成红包成功之后
 */
public class DoRedPacketResponse extends CommonBean implements Serializable {

    public DoRedPacketData Data;

    /**
     * Returns "" rather than null when Data is missing; a present Data with a null Id still yields
     * null.
     */
    public String getRedPacketId() {
        return Data != null ? Data.Id : "";
    }


    public class DoRedPacketData implements Serializable {
        public String Id;
        public String OrderId;
        public String UserId;
        public int RedPacketStatus;
        public int CouponCount;
        public String CrateDateTime;
        public String ExpiredDateTime;
        public int UserType;
        public int OpenCouponCount;
        public boolean NeedUpdate;

    }

}
