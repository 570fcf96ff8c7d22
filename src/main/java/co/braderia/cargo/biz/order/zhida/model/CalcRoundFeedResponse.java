/*
 * Wraps a fee-calculation reply. d carries a success status and a TruckNumCost, which holds route
 * distance figures and one TruckFeeInfo block for each truck group. The accessors return false or
 * null when d is absent.
 */
package co.braderia.cargo.biz.order.zhida.model;

import co.braderia.cargo.biz.base.CommonBean;

import java.io.Serializable;

public class CalcRoundFeedResponse implements Serializable {
    public CalcRoundFeedDEntity d;

    public boolean isResultSuccess() {
        return d != null;
    }

    public boolean isSuccess() {
        return isResultSuccess() ? d.isSuccess() : false;
    }

    public TruckNumCost getData() {
        return isResultSuccess() ? d.Data : null;
    }

    /**
     * Inherits the success status from CommonBean, and Data is the only field it adds.
     */
    public class CalcRoundFeedDEntity extends CommonBean implements Serializable {
        public TruckNumCost Data;
    }

    public class TruckFeeInfo implements Serializable {
        public double Cost;
        public double InitiatePrice;
        public double MaxCost;
        public double MinCost;
        public double SuperPreKmPrice;
        public int TruckCount;
    }

    /**
     * Four TruckFeeInfo blocks with the same shape let the caller compare cost bounds and truck
     * counts across the truck groups named by the fields, all for one distance.
     */
    public class TruckNumCost implements Serializable {
        public TruckFeeInfo AllTruckFeeInfo;
        public double BeginKilometer;
        public double Distance;
        public TruckFeeInfo FrequentlyUsedFeeInfo;
        public TruckFeeInfo ReturnTruckFeeInfo;
        public TruckFeeInfo SignTruckFeeInfo;
        public double SuperKilometer;
    }
}
