/*
 * Holds the parsed car list reply. The entries sit under d.Data, and getData unwraps them.
 */
package co.braderia.model.citycar;

import co.braderia.cargo.biz.base.CommonBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车辆列表请求返回json
 */
public class CarListResponse {

    /**
     * TruckType : string
     * TrcukIconUrl : string
     * Capacity : string
     * Lwh : string
     * Tip : string
     * IsChecked : true
     * TruckId : string
     * StartingPrice : 0
     * StartKilometer : 0
     * OverKilometerCharge : 0
     */

    public CarListDEntity d;

    public static class CarListDEntity extends CommonBean implements Serializable {

        public ArrayList<CarListDataEntity> Data;
    }

    public ArrayList<CarListDataEntity> getData() {
        // Returns null rather than an empty list when the d wrapper is missing, so callers must
        // check for null.
        return d == null ? null : d.Data;
    }

    /**
     * Being a non-static inner class, each instance is tied to an enclosing CarListResponse.
     */
    public class CarListDataEntity implements Serializable {
        public String TruckType;
        public String TrcukIconUrl;
        public String Capacity;
        public String Lwh;
        public String Tip;

        public String TruckId;
        public double StartingPrice;
        public double StartKilometer;
        public double OverKilometerCharge;
        //图标字段
        public String TruckIconName;
        /**
         * Starts false on every new entry.
         */
        public boolean isChecked = false;
    }
}
