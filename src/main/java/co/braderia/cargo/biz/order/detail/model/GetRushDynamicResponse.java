/*
 * Response for the rush query. Its RushData payload reuses DealResponse's ChosenUser, RateDetail
 * and Rating types together with OrderResponse's Pay and Invariant. isResultSuccess and
 * getPayStatus mirror DealResponse: success means Data is present, and a missing Data or Pay gives
 * pay status 0.
 */
package co.braderia.cargo.biz.order.detail.model;

import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.cargo.biz.order.list.model.OrderResponse;

import java.io.Serializable;

public class GetRushDynamicResponse extends CommonBean implements Serializable {

    public RushData Data;

    public boolean isResultSuccess() {
        if (Data != null) {
            return true;
        }
        return false;
    }


    public OrderResponse.Pay getPay() {
        return Data != null ? Data.Pay : null;
    }


    public int getPayStatus() {
        return getPay() != null ? getPay().PayStatus : 0;
    }

    public class RushData implements Serializable {
        public String ID;
        public String UserID;
        public DealResponse.ChosenUser ChosenUser;
        public DealResponse.RateDetail RateDetailOther;
        public DealResponse.RateDetail RateDetail;
        private DealResponse.Rating Rating;
        /**
         * DealCost is an int here, whereas DealResponse.DealData holds it as a double.
         */
        public int DealCost;
        public int ShippedUserType;//发送方ID 1=司机，2=用户
        public int Status;
        public int Countdown;
        public String Name;
        public String OrderNo;
        public String Enterprise;
        public String PhoneNumber;
        public int Distance; //抢单车辆距离码头的距离
        public String RewardString;
        public boolean IsDeleted;
        public int PushCount = 0;
        public OrderResponse.Pay Pay;
        public OrderResponse.Invariant Invariant;

        public String TruckUserID;

        public boolean IsDeliveried;

        public String MismatchReason;
    }
}
