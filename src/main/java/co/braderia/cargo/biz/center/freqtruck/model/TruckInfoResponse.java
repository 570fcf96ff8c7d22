/*
 * Paged truck-list reply whose JSON uses short keys that Gson @SerializedName maps onto readable
 * fields: "data" fills d, "cs" fills cityList, and each truck's keys such as "tus", "fi" and "r"
 * fill TruckInfo. Fields without the annotation are read under their own names. Two TruckInfo
 * objects are equal when their TruckId matches. getAddress reads the truck's LocationTruck and
 * falls back from Address to AddressName.
 */
package co.braderia.cargo.biz.center.freqtruck.model;

import android.text.TextUtils;

import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.cargo.biz.base.CommonPagedBeanNew;
import co.braderia.cargo.biz.order.detail.model.DealResponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TruckInfoResponse extends CommonPagedBeanNew {

    /**
     * These four values match what TruckUserStatus ("tus") holds.
     */
    public static final int status_unknow = 0, status_online = 1, status_busy = 2, status_offline = 3;

    @SerializedName("cs")
    public ArrayList<String> cityList;

    @SerializedName("data")
    public ArrayList<TruckInfo> d;

    public static class TruckUserTagsEntity implements Serializable {
        @SerializedName("tc")
        public ArrayList<String> TagContents;
        @SerializedName("tat")
        public String TagType;
    }

    public class TruckInfo extends CommonBean implements Serializable {

        @SerializedName("tus")
        public int TruckUserStatus;

        @SerializedName("tas")
        public ArrayList<TruckUserTagsEntity> TruckUserTags;

        @SerializedName("tt")
        public String TruckType;

        @SerializedName("pi")
        public int Price;

        @SerializedName("isV")
        public boolean IsVplusTruck;

        @SerializedName("l")
        public LocationTruck Location;

        @SerializedName("lst")
        public String LastSeenAt;

        @SerializedName("oc")
        public int OrderCount;

        @SerializedName("td")
        public String TruckId;

        @SerializedName("n")
        public String Name;

        @SerializedName("lwh")
        public String Lwh;

        @SerializedName("pt")
        public String TruckPhoto;

        @SerializedName("pn")
        public String PhoneNumber;

        @SerializedName("rd")
        public double RushDistance;

        @SerializedName("co")
        public String TruckNo;

        @SerializedName("fi")
        public String FakeID;

        @SerializedName("r")
        public double TruckRateScore;

        public StarRating StarRating;
        public String NewRateing;
        public String TotalDeal;
        public String Verified;

        public boolean Favorite;
        /**
         * Key/Value photos, e.g. "Portrait", as the long-key truck replies carry them.
         */
        public ArrayList<DealResponse.Photos> Photos;
        /**
         * 不是服务器返回数据，下面这俩不是
         */
        public double distance;
        public String distanceStr;

        /**
         * Only TruckId counts, so contains or indexOf on a list of trucks match by id. The
         * argument's TruckId must be non-null, since equals is called on it. A null TruckId on
         * this object just gives false.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (o instanceof TruckInfo) {
                TruckInfo base = (TruckInfo) o;
                return base.TruckId.equals(TruckId);
            }
            return false;
        }

        /**
         * Location null gives ""; Address "" with AddressName "Depot" gives "Depot".
         */
        public String getAddress() {
            return Location != null ? Location.getAddressOrName() : "";
        }
    }

    public class LocationTruck implements Serializable {

        @SerializedName("c")
        public String City;
        @SerializedName("addrn")
        public String AddressName;
        @SerializedName("addr")
        public String Address;
        /**
         * Key x fills Latitude and key y fills Longitude, so swapping them changes which
         * coordinate each field reads.
         */
        @SerializedName("x")
        public double Latitude;
        @SerializedName("y")
        public double Longitude;

        public String getAddressOrName() {
            // TextUtils.isEmpty is true for null or "", and then AddressName is returned even if
            // it is null too.
            return TextUtils.isEmpty(Address) ? AddressName : Address;
        }
    }
}
