/*
 * Gson model of the server reply for rush-order polling: a code and message, plus a data block
 * describing the order and the trucks that have rushed it. isSuccess and isDisable test the code,
 * and isResultSuccess tests only whether data was present.
 */
package co.braderia.cargo.biz.order.model;

import co.braderia.cargo.biz.center.freqtruck.model.TruckInfoResponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RushTruckResponse implements Serializable {
    @SerializedName("code")
    public int ErrCode;
    @SerializedName("msg")
    public String ErrMsg;
    @SerializedName("data")
    public DataEntity Data;
    /**
     * Has no SerializedName, so it maps to the JSON key "Index".
     */
    public int Index;
    /**
     * These are instance fields: isSuccess compares ErrCode with 0 and isDisable with -100, so any
     * other code is neither.
     */
    public final int SUCCESS = 0;
    public final int DISABLE = -100;

    public boolean isSuccess() {
        return ErrCode == SUCCESS;
    }

    public boolean isDisable() {
        return ErrCode == DISABLE;
    }

    /**
     * Independent of ErrCode, so code 0 with no "data" passes isSuccess but fails this check.
     */
    public boolean isResultSuccess() {
        return Data != null;
    }

    public static class DataEntity {
        public String UserId;
        public String City;
        public String NeedTruckType;
        public boolean NeedUpdate;
        public String TruckId;
        public boolean IsImmediate;
        public String CreateTime;
        public String OrderCreateTime;
        public String LastUpdateTime;
        public long TimeTick;
        @SerializedName("od")
        public String OrderId; // 货主订单id
        @SerializedName("ins")
        public List<String> Indexs;
        /**
         * Paired with RushOrderTruckInfos, which holds the rushing trucks' data under key "ts".
         */
        @SerializedName("ets")
        public List<String> ExcludeTrucks; // 已经在抢单卡片列表中的车辆
        @SerializedName("cd")
        public double CountDown; // 倒计时
        @SerializedName("oss")
        public int OrderSelectInvertStatus;
        @SerializedName("ts")
        public ArrayList<TruckInfoResponse.TruckInfo> RushOrderTruckInfos; // 抢单车辆数据
    }
}
