/*
 * Wraps a nearby-trucks result: the d envelope holds a truck icon description and a list of
 * trucks. The helper getters read through d so callers get null or "" instead of a
 * NullPointerException when d or its icon is missing. getIconUrl prefers the large icon URL and
 * falls back to the small one. Each Truck keeps position, identity, contact and rating fields
 * behind plain accessors, except StarRating, which is public.
 */
package co.braderia.cargo.biz.home.model;

import android.text.TextUtils;

import co.braderia.cargo.biz.center.freqtruck.model.StarRating;

import java.io.Serializable;
import java.util.ArrayList;

public class NearTruckResponse implements Serializable {
    public NearTruckDResponse d;

    /**
     * The null check on d that the icon helpers below build on.
     */
    public TruckIcon getTruckIcon() {
        return d != null ? d.TruckIcon : null;
    }

    /**
     * Yields "" when there is no icon, but null if the icon exists and its IconName is null.
     */
    public String getIconName() {
        TruckIcon icon = getTruckIcon();
        return icon != null ? icon.IconName : "";
    }

    private String getMaxIcon() {
        TruckIcon icon = getTruckIcon();
        return icon != null ? icon.MaxIconUrl : "";
    }

    private String getMinIcon() {
        TruckIcon icon = getTruckIcon();
        return icon != null ? icon.MinIconUrl : "";
    }

    /**
     * Takes MaxIconUrl unless it is null or empty, otherwise MinIconUrl; e.g. max "" and min
     * "a.png" gives "a.png", and with no icon at all the result is "".
     */
    public String getIconUrl() {
        return !TextUtils.isEmpty(getMaxIcon()) ? getMaxIcon() : getMinIcon();
    }

    /**
     * Unlike the icon getters, this returns null rather than an empty list when d is missing, so
     * callers must check.
     */
    public ArrayList<Truck> getData() {
        return d != null ? d.TruckWheres : null;
    }

    /**
     * All three types are non-static inner classes, so each instance holds a reference to its
     * enclosing NearTruckResponse, which is itself Serializable.
     */
    public class NearTruckDResponse implements Serializable {
        public TruckIcon TruckIcon;
        public ArrayList<Truck> TruckWheres;// 车辆信息
    }
    public class TruckIcon implements Serializable {
        public String IconName;
        public String MaxIconUrl;
        public String MinIconUrl;
    }
    public class Truck implements Serializable {
        private String TruckFakeID;
        private String TruckUserID;
        private double Latitude;//  纬度
        private double Longitude;// 经度
        private String HeaderPhoto;// 用户头像
        private String TruckNo;//  车牌号
        private String TruckType;//  车类型
        private String Name;// 用户名称
        private String PhoneNumber;//  联系电话
        /**
         * TimeTick, Rate and Distance are strings; no numeric parsing is done here.
         */
        private String TimeTick;// 时间戳
        private String Rate;//  星级
        private String Distance;// 距离
        private boolean Verified;// 是否是真实车辆
        private boolean IsFreq;// 常跑车标识
        /**
         * Public and without accessors, unlike the other truck fields.
         */
        public StarRating StarRating;

        public String getHeaderPhoto() {
            return HeaderPhoto;
        }

        public void setHeaderPhoto(String headerPhoto) {
            HeaderPhoto = headerPhoto;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getDistance() {
            return Distance;
        }

        public void setDistance(String distance) {
            Distance = distance;
        }

        public boolean isFreq() {
            return IsFreq;
        }

        public void setIsFreq(boolean freq) {
            IsFreq = freq;
        }

        public double getLatitude() {
            return Latitude;
        }

        public void setLatitude(double latitude) {
            Latitude = latitude;
        }

        public double getLongitude() {
            return Longitude;
        }

        public void setLongitude(double longitude) {
            Longitude = longitude;
        }

        public String getPhoneNumber() {
            return PhoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            PhoneNumber = phoneNumber;
        }

        public String getRate() {
            return Rate;
        }

        public void setRate(String rate) {
            Rate = rate;
        }

        public String getTimeTick() {
            return TimeTick;
        }

        public void setTimeTick(String timeTick) {
            TimeTick = timeTick;
        }

        public String getTruckFakeID() {
            return TruckFakeID;
        }

        public void setTruckFakeID(String truckFakeID) {
            TruckFakeID = truckFakeID;
        }

        public String getTruckNo() {
            return TruckNo;
        }

        public void setTruckNo(String truckNo) {
            TruckNo = truckNo;
        }

        public String getTruckType() {
            return TruckType;
        }

        public void setTruckType(String truckType) {
            TruckType = truckType;
        }

        public String getTruckUserID() {
            return TruckUserID;
        }

        public void setTruckUserID(String truckUserID) {
            TruckUserID = truckUserID;
        }

        public boolean isVerified() {
            return Verified;
        }

        public void setVerified(boolean verified) {
            Verified = verified;
        }
    }
}
