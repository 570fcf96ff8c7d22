/*
 * Profile response: the inherited CommonBean status plus a UserDetails record with contact,
 * rating, counts, a star rating, display data and a list of key-value photos.
 */
package co.braderia.cargo.biz.center.model;

import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.cargo.biz.center.collectioinfo.model.DDResponse;
import co.braderia.cargo.biz.center.freqtruck.model.StarRating;

import java.io.Serializable;
import java.util.ArrayList;

public class UserProfileResponse extends CommonBean implements Serializable {

    /**
     * Null when no details were returned; LoadProfileResponse.getData passes this through
     * unchanged.
     */
    public UserDetails Data;

    public class UserDetails implements Serializable {
        public String PhoneNumber;
        public String Enterprise;
        public String Rate;
        public String Remark;
        public String OrderCount;
        public String FreqCargoes;
        public String UserCatalog;
        public String UserType;
        public String UserGroup;
        public String UserID;
        public String MismatchCount;
        public StarRating StarRating;
        public String Name;
        /**
         * Starts as an empty list, so a freshly built UserDetails can be iterated without a null
         * check; setting the field may still replace it.
         */
        public ArrayList<Photos> Photos = new ArrayList<Photos>();
        /**
         * 数据展示
         */
        public DDResponse.DData DataShow;
    }

    /**
     * One photo entry as a Key and Value pair.
     */
    public class Photos implements Serializable {
        public String Key;
        public String Value;
    }
}
