/*
 * Wraps a bill-detail reply whose payload sits under the "d" key. Every accessor first checks that
 * the wrapper is present and otherwise returns a neutral value: null list, false or empty message.
 */
package co.braderia.cargo.biz.center.bill.model;

import co.braderia.cargo.biz.base.CommonBean;

import java.io.Serializable;
import java.util.List;

public class BillDResponse{

    public BillDetailDEntity d;

    /**
     * True whenever the wrapper exists, even if the server marked the call unsuccessful; use
     * isSuccess for that flag.
     */
    public boolean isResultSuccess(){
        return d != null;
    }

    public List<BillDetailDEntity.BillDetail> getData(){
        return isResultSuccess()? d.Data:null;
    }
    public boolean isSuccess(){
        return isResultSuccess()? d.isSuccess():false;
    }

    public String getErrMsg(){
        return isResultSuccess()? d.ErrMsg:"";
    }



    /**
     * Inherits the server's success flag and ErrMsg from CommonBean and adds the list of bill
     * lines.
     */
    public class BillDetailDEntity extends CommonBean implements Serializable{
        public List<BillDetail> Data;

        public class BillDetail implements Serializable{
            public String CargoName;
            public String OrderDate;
            public String OrderID;
            public double OrderMoney;
            public double PayMoney;
            public int PayType;
            public String PaySource;
            public String TruckName;
            public String PercentName;
            public double Percent;
        }
    }

}
