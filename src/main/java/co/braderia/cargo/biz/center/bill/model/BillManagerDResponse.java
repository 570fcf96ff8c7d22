/*
 * Wraps a bill-summary reply under the "d" key, exposing its line list, total value and server
 * message. Each accessor checks that the wrapper is present first and falls back to null, 0, false
 * or an empty message.
 */
package co.braderia.cargo.biz.center.bill.model;

import co.braderia.cargo.biz.base.CommonBean;

import java.io.Serializable;
import java.util.List;

public class BillManagerDResponse {

    public BillResponse d;

    public List<BillResponse.BillBean> getData(){
        return isResultSuccess()? d.Data:null;
    }

    public String getErrMsg(){
        return isResultSuccess()? d.ErrMsg:"";
    }

    public boolean isResultSuccess(){
        return d != null;
    }

    public boolean isSuccess(){
        return isResultSuccess()? d.isSuccess():false;
    }

    public double getValue(){
        // Returns 0 when the wrapper is absent, so a missing reply reads as a zero total.
        return isResultSuccess()? d.Value:0;
    }

    public class BillResponse extends CommonBean implements Serializable{
        /**
         * Summary value sent by the server next to the line list.
         */
        public double Value;
        public List<BillBean> Data;

        public class BillBean implements Serializable{
            public double PayMoney;
            public String PaySource;
            public int PayType;
            public double Percent;
            public String PercentName;

        }
    }
}
