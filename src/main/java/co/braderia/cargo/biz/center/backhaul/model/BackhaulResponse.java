/*
 * Models a paged list of return-trip driver records. Each BackhaulData carries route endpoints,
 * truck details, ratings and photos. It derives display text from them: the end point's backhaul
 * text, a rating cut out of parentheses, and the portrait photo value.
 */
package co.braderia.cargo.biz.center.backhaul.model;

import android.text.TextUtils;

import co.braderia.cargo.biz.base.CommonPagedBean;
import co.braderia.cargo.biz.center.freqtruck.model.StarRating;
import co.braderia.cargo.biz.order.detail.model.DealResponse;
import co.braderia.util.GenericUtil;

import java.io.Serializable;
import java.util.List;

public class BackhaulResponse extends CommonPagedBean implements Serializable {
    public List<BackhaulData> Data;

    public class BackhaulData implements Serializable {

        public LocationBean BeginPoint;
        public int Discount;
        public double Distance;
        public LocationBean EndPoint;
        public String FakeID;
        public boolean IsReturn;
        public String LastUpdate;
        public String Name;
        public String NewRateing;
        public String OrderCount;
        public String PhoneNumber;
        public String ReturnDate;
        public long ReturnTimeTick;
        public StarRating StarRating;
        public String TruckNo;
        public String TruckType;
        public String UserID;
        public boolean Verified;
        public List<DealResponse.Photos> Photos;
        public DealResponse.Rating Rating;

        /**
         * Delegates to EndPoint, giving an empty string when EndPoint is null.
         */
        public String getBackhaulInfo() {
            if (EndPoint != null) {
                return EndPoint.getBackhaulInfo();
            }
            return "";
        }

        /**
         * Takes the text between the first '(' and the first ')', so "4.8(120)" gives "120". If
         * there is no '(', indexOf returns -1 and the start becomes 0. If there is no ')', or it
         * comes before '(', substring throws and the catch returns "".
         */
        public String getRating() {
            if (!TextUtils.isEmpty(NewRateing)) {
                try {
                    return NewRateing.substring(NewRateing.indexOf("(") + 1, NewRateing.indexOf(")"));
                } catch (IndexOutOfBoundsException e) {
                    return "";
                }
            }
            return "";
        }

        /**
         * 获取司机头像
         */
        public String getDriverPhoto() {
            // Returns the Value of the first non-null photo whose Key equals "Portrait", scanning
            // in list order. If GenericUtil.isEmpty reports the list empty, or no key matches, it
            // returns an empty string.
            if (!GenericUtil.isEmpty(Photos)) {
                for (int i = 0; i < Photos.size(); i++) {
                    DealResponse.Photos photos = Photos.get(i);
                    if (photos != null) {
                        if (TextUtils.equals("Portrait", photos.Key)) {
                            return photos.Value;
                        }
                    }
                }
            }
            return "";
        }
    }
}
