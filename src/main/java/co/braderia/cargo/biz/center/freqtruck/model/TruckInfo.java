/*
 * Serializable truck record with driver, vehicle, status, rating, photo and location fields.
 * getPhoto scans Photos for the first entry keyed "Portrait" and returns its Value. When
 * GenericUtil.isEmpty reports the list empty, or no key matches, it returns an empty string.
 * distance and distanceStr are plain fields kept beside the rest.
 */
package co.braderia.cargo.biz.center.freqtruck.model;

import android.text.TextUtils;

import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.util.GenericUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class TruckInfo extends CommonBean implements Serializable {
    public String FakeID;
    public String Name;
    public String PhoneNumber;
    public String TruckType;
    public String TruckNo;

    public String Verified;
    public String LastSeenAt;

    public StarRating StarRating;
    public String NewRateing;
    public int TruckUserStatus;//0, 1(空闲), 2(运送), 3(下线);

    public String TotalDeal;
    public boolean Favorite;

    /**
     * Starts as an empty list, so getPhoto can iterate it unless it is replaced.
     */
    public ArrayList<Photos> Photos = new ArrayList<>();

    public double distance;
    public String distanceStr;
    public LocationTruck Location;

    public class Photos implements Serializable {
        public String Key;
        public String Value;
    }

    public String getPhoto() {
        if (!GenericUtil.isEmpty(Photos)) {
            for (Photos item : Photos) {
                // TextUtils.equals also copes with a null Key, which simply does not match.
                if (TextUtils.equals("Portrait", item.Key)) {
                    return item.Value;
                }
            }
        }
        return "";
    }

    public class LocationTruck {
        public String City;

        public String Area;

        public String Province;

        public double Longitude;

        public double Latitude;

        public String Country;

        public String AddressName;

        public String Address;

        public int Altitude;
    }
}
