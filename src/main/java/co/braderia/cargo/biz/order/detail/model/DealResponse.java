/*
 * Models an order-detail response as a Data payload of nested serializable classes: the order
 * itself, the chosen driver, ratings, red-packet sharing and reward info. The outer getters read
 * through Data and fall back to null, or to 0 for the pay status, when Data is absent. Callers can
 * therefore test isResultSuccess first or rely on those defaults.
 */
package co.braderia.cargo.biz.order.detail.model;

import android.text.TextUtils;

import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.cargo.biz.order.call.model.OrderCoupon;
import co.braderia.cargo.biz.order.list.model.OrderResponse;
import co.braderia.util.GenericUtil;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;
import java.util.List;

public class DealResponse extends CommonBean implements Serializable {

    public DealData Data;

    /**
     * Success here depends only on Data being present.
     */
    public boolean isResultSuccess() {
        if (Data != null) {
            return true;
        }
        return false;
    }


    /**
     * Null when either Data or its Pay is missing.
     */
    public OrderResponse.Pay getPay() {
        return Data != null ? Data.Pay : null;
    }


    /**
     * Reads Data.Pay.PayStatus only after getPay() has confirmed that both Data and Pay exist;
     * otherwise returns 0, so a missing payload reads the same as status 0.
     */
    public int getPayStatus() {
        return getPay() != null ? Data.Pay.PayStatus : 0;
    }


    /**
     * Null when Data is missing; getChosenUser and getRateDetail below follow the same null
     * fallback.
     */
    public OrderResponse.Invariant getInvariant() {
        return Data != null ? Data.Invariant : null;
    }

    public ChosenUser getChosenUser() {
        return Data != null ? Data.ChosenUser : null;
    }

    public RateDetail getRateDetail() {
        return Data != null ? Data.RateDetail : null;
    }


    /**
     * Reward values are all kept as strings, including a web URL; nothing here parses them.
     */
    public class RewardDetail implements Serializable {
        public String RewardWebUrl;
        public String Points;
        public String Coupon;
        public String Cash;
    }

    public class DealData implements Serializable {
        public String ID;
        public ChosenUser ChosenUser;
        public boolean IsComplaint;
        public Rating Rating;
        public RateDetail RateDetail;
        //别人给出的评价
        public RateDetail RateDetailOther;
        public double DealCost;
        public int UsePayType;
        public int ShippedUserType;//配送方ID 1=司机，2=用户
        public int Status;
        public String Name;
        public String OrderNo;
        public String Enterprise;
        public String PhoneNumber;
        public String TruckId;
        public String RewardString;

        public String DeliveriedDate;
        public String MismatchReason;
        public String MismatchAt;
        public boolean HasInsurance;
        public boolean IsDeliveried;

        /**
         * Both default to 0 when nothing assigns them.
         */
        public int Countdown = 0;
        public int PushCount = 0;
        public OrderResponse.Pay Pay;
        public OrderResponse.Invariant Invariant;
        public OrderCoupon Coupon;
        public Shared Shared;
        public RewardDetail RewardDetail;

        /**
         * Builds a map coordinate from the latitude and longitude of Invariant's first path node,
         * calling getFirstPathNode() once for each; returns null only when Invariant itself is
         * null.
         */
        public LatLng getFirst() {
            return Invariant == null ? null : new LatLng(Invariant.getFirstPathNode().Latitude, Invariant.getFirstPathNode().Longitude);
        }
    }

    /**
     * The four constants are instance fields, and the predicates below compare them against
     * PacketStyle, not against SharedStatus or RedPacketStatus.
     */
    public class Shared implements Serializable {
        //  0红色未领取；1灰色已领取未开启；2红色开启可领取；3灰色已领取已开启
        public final int CloseAndRed = 0;
        public final int CloseAndGray = 1;
        public final int OpenAndRed = 2;
        public final int OpenAndGray = 3;
        public int SharedStatus;
        public String Title;
        public String Content;
        public String SharedWebUrl;
        public String HeaderImageUrl;
        public String RedPacketId;
        public int RedPacketStatus;
        public String CargoHeadImage;
        public int PacketStyle;

        /**
         * Each predicate is true for exactly one PacketStyle value. For example, PacketStyle 2
         * makes openRed() true and the other three false; any value outside 0 to 3 makes all four
         * false.
         */
        public boolean closeRed() {
            return PacketStyle == CloseAndRed;
        }

        public boolean closeGrey() {
            return PacketStyle == CloseAndGray;
        }

        public boolean openRed() {
            return PacketStyle == OpenAndRed;
        }
        public boolean openGrey() {
            return PacketStyle == OpenAndGray;
        }
    }


    /**
     * Also reused as the driver type by GetRushDynamicResponse.RushData and DetailBean.
     */
    public class ChosenUser implements Serializable {
        public String FakeID;
        public String Name;
        public String TruckType;
        public String PhoneNumber;
        public String TruckNo;
        public boolean Verified;
        public double LastSeenAt;
        public boolean Favorite;
        public OrderResponse.Location Location;
        public List<Photos> Photos;
        public StarRating StarRating;
        public int TotalDeal;
        public String NewRateing;
        public Rating Rating;

        /**
         * Walks Photos in order and returns the Value of the first non-null entry whose Key equals
         * "Portrait" (TextUtils.equals is null-safe). Returns "" when GenericUtil reports the list
         * empty or when no entry matches; a matching Value is returned as is, so it can still be
         * null.
         */
        public String getDriverPhoto() {
            if (GenericUtil.isEmpty(Photos))
                return "";
            for (int i = 0; i < Photos.size(); i++) {
                Photos p = Photos.get(i);
                if (p != null && TextUtils.equals("Portrait", p.Key))
                    return p.Value;
            }
            return "";
        }
    }

    /**
     * Key/value pair; getDriverPhoto looks for the key "Portrait".
     */
    public class Photos implements Serializable {
        public String Key;
        public String Value;
    }

    public class Rating implements Serializable {
        public int Attitude;
        public int Efficiency;
        public int Safety;
    }

    /**
     * serialVersionUID is pinned to 1, so serialized forms stay compatible as long as the fields
     * match.
     */
    public class StarRating implements Serializable{
        private static final long serialVersionUID = 1L;
        public int RateOrderCount;
        public double RateScore;
        public int StarsCount;
    }



    /**
     * Used for the user's own RateDetail and for RateDetailOther alike; Tags holds label strings.
     */
    public class RateDetail implements Serializable {
        public String RateContent;
        public int RateStar;
        public String CreateDate;
        public List<String> Tags;
        public String PhoneNumber;
    }
}
