/*
 * Rush status payload on top of CommonBean; isResultSuccess only checks that Data is present, not
 * any status inherited from CommonBean.
 */
package co.braderia.cargo.biz.home.model;

import co.braderia.cargo.biz.base.CommonBean;

import java.io.Serializable;

public class GetRushDynamicNewResponse extends CommonBean implements Serializable {
    public RushDataNew Data;

    public boolean isResultSuccess() {
        return Data != null;
    }

    public class RushResult {

        public boolean Success;
        public String remark;
        public String SuccessDate;
        public String TruckUserID;
    }

    public class RushDataNew {
        /**
         * Counts, statuses and the distance are kept as raw numbers; nothing here interprets them.
         */
        public int CountDown;
        public int Status;
        public int OrderRange;
        public String OrderId;
        public int RushTruckCount;
        public int AllocationStatus;
        public String AllocationTruckId;
        public int AllocationTruckType;
        public double TruckDistanceGoods;
    }
}
