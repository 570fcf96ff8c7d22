/*
 * Deprecated Gson model of one driver's rush bid on an order: identity, price, ratings, tags,
 * distance and live location. Most fields map to short JSON keys through SerializedName, and the
 * rest use their Java names.
 */
package co.braderia.cargo.biz.order.model;

import co.braderia.cargo.biz.center.backhaul.model.LocationBean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 抢单车辆信息
 */
@Deprecated
public class RushTruckInfo implements Serializable {
    /**
     * These first three fields and Location have no SerializedName, so Gson reads them under their
     * Java field names.
     */
    public boolean IsSpecifiedTruck = false;//是否是主动选择订单的车辆
    public String CreateAt;//车辆被订单选择的时间
    public double FreeDistance;//车辆可以接单的最大距离
    @SerializedName("td")
    public String TruckId;
    @SerializedName("pt")
    public String TruckPhoto;
    @SerializedName("n")
    public String TruckUserName;
    /**
     * Declared int, so the price is held as a whole number.
     */
    @SerializedName("pi")
    public int Price;
    @SerializedName("tags")
    public ArrayList<TruckUserTagsEntity> TruckUserTags;
    @SerializedName("rm")
    public String Remark;
    @SerializedName("r")
    public double TruckRateScore;//车主评分
    @SerializedName("oc")
    public int OrderCount;//车主的接单数量
    @SerializedName("co")
    public String CarNumber;//车辆编号
    @SerializedName("tt")
    public String CarType;//车辆类型
    @SerializedName("isV")
    public boolean IsVplusTruck;//是否是V司机
    @SerializedName("rd")
    public double RushDistance;//抢单距离货主的距离
    @SerializedName("lwh")
    public String Lwh;
    public LocationBean Location;//司机实时位置

    /**
     * A tag type with its list of tag strings, read from keys "tat" and "tc".
     */
    public static class TruckUserTagsEntity implements Serializable {
        @SerializedName("tat")
        public String TagType;
        @SerializedName("tc")
        public ArrayList<String> TagContents;
    }


}
