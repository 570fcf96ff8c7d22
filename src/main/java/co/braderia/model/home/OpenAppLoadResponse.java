package co.braderia.model.home;

import co.braderia.cargo.biz.base.CommonBean;

import java.io.Serializable;
import java.util.List;

/**
 * "NavigationTactic":0,               //1 --》高德导航  2 --》百度导航
 */
public class OpenAppLoadResponse {

    /**
     * CreateOrderAXBLink : {"Link":"string","Version":"string"}
     * IsOpenCarpooling : true
     * IsShowTruckPhone : true
     * IsOpenAnXinBao : true
     * AXBDetailLink : {"Link":"string","Version":"string"}
     * NavigationTactic :
     * Ads : [{"UrlType":"string","Url":"string"}]
     */

    public OpenAppLoadD d;

    /**
     * Null when d is missing. Data itself may also be null.
     */
    public OpenAppLoadData getData() {
        return d == null ? null : d.Data;
    }

    public class OpenAppLoadD extends CommonBean {
        public OpenAppLoadData Data;
    }

    public class AdClient {

        /**
         * "AdKey":"string", "AdType":0,  // 1为带轮播 2为不带轮播
         * "Banners":[  //
         */

        public String AdKey;
        /**
         * The existing comment gives 1 as carousel and 2 as no carousel. No other value is handled
         * here.
         */
        public int AdType;
        public List<BannersEntity> Banners;
    }

    public class BannersEntity implements Serializable {
        /**
         * Title : string
         * ClickUrl : string
         * IsRead : true
         * Content : string
         * Order : 0
         * IsEnable : true
         * TimeTick : 0
         * BannerId : string
         * IsShare : true
         * ShowType : string
         * ImageUrl : string
         * ShareTitile : string
         * ShareContent : string
         * ShareIcon : string
         */
        public String Title;
        public String ClickUrl;
        public boolean IsRead;
        public String Content;
        public int Order;
        public boolean IsEnable;
        public long TimeTick;
        public String BannerId;
        public boolean IsShare;
        /**
         * The field is a String, so the codes noted beside it must be compared as text.
         */
        public String ShowType;    //0 H5   //1 文档
        public String ImageUrl;
        public String ShareTitile;
        public String ShareContent;
        public String ShareIcon;
    }

    /**
     * Ads holds url entries and NewAds holds grouped banner ads. Either list may be null when the
     * server omits it.
     */
    public class OpenAppLoadData {
        public LinkModel CreateOrderAXBLink;
        public boolean IsOpenCarpooling;
        public boolean IsShowTruckPhone;
        public boolean IsOpenAnXinBao;
        public LinkModel AXBDetailLink;
        /**
         * The class comment gives 1 and 2 as the two navigation choices. A missing key leaves 0.
         */
        public int NavigationTactic;
        public List<AdData> Ads;
        public List<AdClient> NewAds;
    }

    public class LinkModel {

        /**
         * Link : string
         * Version : string
         */
        public String Link;
        public String Version;
    }

    public class AdData {

        /**
         * UrlType : string
         * Url : string
         */
        public String UrlType;
        public String Url;
    }

}
