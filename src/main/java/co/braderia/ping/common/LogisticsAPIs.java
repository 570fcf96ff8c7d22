/*
 * Gathers the app's network settings: client identity values, a build switch choosing between two
 * server setups, request URLs built from it, and integer codes for each request. RELEASE_VERSION
 * is read from Environment.Config when the interface first loads. Base derives IP, port, project
 * path and the older service URL from it. Every URL in API is therefore a constant fixed at load
 * time. Config's non-final fields get no value here.
 */
package co.braderia.ping.common;

import cn.Environment;

public interface LogisticsAPIs {

    public class Config {



        public static final boolean IS_DEBUG = false;   //测试用，是否退出登录状态

        public static final String TRUCKINFORMATION = "TRUCKINFORMATION";

        public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

        /**
         * DEVICE_ID, VERSION_NAME, BRAND, NET_STRING and OSVersionName are mutable statics with no
         * initial value, so they read null until something assigns them.
         */
        public static String DEVICE_ID;//设备ID

        public static final int UserType = 1;//设备类型1、用户 2、司机
        /**
         * The low bit of 0x20000 is clear, so OR with 1 gives 0x20001 (131073).
         */
        public static final int ClientType = 0x20000 | 1;//来源
        public static String VERSION_NAME;//APP版本号

        public static String BRAND;//手机品牌
        public static String NET_STRING;//网络字符串
        public static String OSVersionName;//操作系统的版本名
    }

    /**
     * Interface fields are implicitly public static final, so this is fixed once; it is true only
     * when Environment.Config equals 1.
     */
    public static boolean RELEASE_VERSION = (Environment.Config == 1);//打包或生产接口



    //Basic URLs
    interface Base {

        /**
         * Implicitly final as an interface field; 10 * 1000 gives 10000.
         */
        public static int TIME_OUT = 10 * 1000;

        public static final String TEST_SERVER = "http://test.ping-api.example";
        public static final String TEST_VERSION = "/150606";
        public static final String TEST_RELEASE_VERSION = "/Test";
        /**
         * Server, then release segment, then version segment, so it ends in "/Test/150606" after
         * TEST_SERVER.
         */
        public static final String TEST_BASE_URL = TEST_SERVER + TEST_RELEASE_VERSION + TEST_VERSION;
        public static final String TEST_PHOTO_HOST_PATH = "http://203.0.113.2:777";


        public static final String PROD_SERVER = "http://203.0.113.1";
        public static final String PROD_VERSION = "/151022";
        public static final String PROD_RELEASE_VERSION = "/Beta";
        /**
         * Built the same way, ending in "/Beta/151022" after PROD_SERVER.
         */
        public static final String PROD_BASE_URL = PROD_SERVER + PROD_RELEASE_VERSION + PROD_VERSION;
        public static final String PROD_PHOTO_HOST_PATH = "http://photo2.ping-api.example/";

        /**
         * IP, PORT and BASE_PROJECT each branch on RELEASE_VERSION; the release build uses an
         * empty port, so no ":port" appears in its URL.
         */
        public static final String IP = RELEASE_VERSION ? "203.0.113.3" : "203.0.113.4";
        public static final String PORT = RELEASE_VERSION ? "" : ":8888";
        public static final String BASE_PROJECT = RELEASE_VERSION ? "CP1101/" : "wl-biz/";
        public static final String BASE_URL = "http://" + IP + PORT + "/" + BASE_PROJECT;

        /**
         * Switches between two full literal URLs rather than being assembled from parts.
         */
        public static final String BASE_URL_OLD = RELEASE_VERSION ? "http://webapi.ping-api.example/app/1.8/" : "http://webapitest.ping-api.example/app/1.8/";
    }


    /**
     * Each URL is a base plus a relative path, joined at class load.
     */
    interface API {
        public static final String Url_createOrder = Base.BASE_URL + "p/order/createOrder";	//下单
        public static final String Url_calcFee = Base.BASE_URL + "p/order/calcFee";	//取消费用
        public static final String Url_findUserOrders = Base.BASE_URL + "p/order/findUserOrders";//订单列表
        public static final String Url_getUserOrderDetail = Base.BASE_URL + "p/order/getUserOrderDetail";	//订单详情
        public static final String Url_cancleOrder = Base.BASE_URL + "p/order/cancleOrder";//取消订单
        public static final String Url_TruckerDistanceAndTime = Base.BASE_URL + "p/order/TruckerDistanceAndTime";	//司机距离
        public static final String Url_GetIsOperator = Base.BASE_URL + "p/spellbill/getIsOperator";	//拼单价格
        public static final String Url_confirmMonth = Base.BASE_URL + "p/order/confirmMonth";	//选择月结
        public static final String Url_getOrderStatus = Base.BASE_URL + "p/order/getOrderStatus";	//地端推送状态
        public static final String Url_rateforTrucker = Base.BASE_URL + "p/order/rateforTrucker";//评价
        /**
         * These two use BASE_URL_OLD and a "Cargo.svc/" path; the rest use BASE_URL.
         */
        public static final String Url_GetFreqAddresssList = Base.BASE_URL_OLD + "Cargo.svc/GetFreqAddresssList";//常用地址
        public static final String Url_AddFreqAddress = Base.BASE_URL_OLD + "Cargo.svc/AddFreqAddress";//新增常用地址
        public static final String Url_resendOrder = Base.BASE_URL + "p/order/resendOrder";//重发单
        public static final String Url_getShareContent = Base.BASE_URL + "p/share/getShareContent";//分享内容
        public static final String Url_mismatchUserOrder = Base.BASE_URL + "p/order/mismatchUserOrder";//异常下游客户端
        public static final String Url_OrderShare = Base.BASE_URL + "p/share/OrderShare";//分享记录
        public static final String Url_getUserFeeDetail = Base.BASE_URL + "p/order/getUserFeeDetail";	//订单费用详情
        public static final String Url_qureyUserCoupons = Base.BASE_URL + "p/order/qureyUserCoupons";//查询优惠券
        public static final String Url_qureyUserAccount = Base.BASE_URL + "p/order/qureyUserAccount";//查询账户余额
        public static final String Url_payFreight = Base.BASE_URL + "p/order/payFreight";	//选择余额付款
        public static final String Url_toPriceRuleIndex = Base.BASE_URL + "p/priceRule/toPriceRuleIndex";	//产品介绍网页接口
        public static final String Url_cargoInfo = Base.BASE_URL + "p/dic/cargoInfo";	//货物

        public static final String Url_getVersion = Base.BASE_URL + "p/dic/getVersion";	//货物版本号

        public static final String Url_getTimeData = Base.BASE_URL + "p/order/getTimeData";	//时间
        public static final String Url_checkIsMonthlySettlement = Base.BASE_URL + "p/bigcustomerContract/checkIsMonthlySettlement";	//月结



        public static final String Url_qureyUserCouponsValid = Base.BASE_URL + "p/order/qureyUserCouponsValid";//使用优惠券
        public static final String Url_getPhotoByNode = Base.BASE_URL + "p/order/getPhotoByNode";	//图片


    }



    /**
     * Plain ints, implicitly public static final, numbered 1 to 27 with no repeats; most are named
     * after a URL constant in API.
     */
    interface API_CODE {
        int Code_createOrder = 1;//下单
        int Code_calcFee = 2;//生成订单
        int Code_findUserOrders = 3;//订单列表
        int Code_getUserOrderDetail = 4;//订单详情
        int Code_cancleOrder = 5;//取消订单
        int Code_resendOrder = 6;//重发单
        int Code_mismatchUserOrder = 7;//异常下游客户端
        int Code_getUserFeeDetail = 8;//获取各费用详情
        int Code_confirmMonth = 9;//选择是否是月结
        int Code_qureyUserCoupons = 10;//查询优惠券
        int Code_qureyUserAccount = 11;//查询账户余额
        int Code_payFreight = 12;//选择余额付款
        int Code_checkIsMonthlySettlement = 13;	//月结
        int Code_rateforTrucker = 14;//评价
        int Code_GetFreqAddresssList = 15;//常用地址
        int Code_AddFreqAddress = 16;//新增常用地址
        int Code_getOrderStatus = 17;//地端推送
        int Code_getVersion = 18;//货物版本号
        int Code_cargoInfo = 19;	//货物
        int Code_getTimeData = 20;	//时间
        int Code_qureyUserCouponsValid = 21;	//使用优惠券
        int Code_getPhotoByNode = 22;	//图片
        int Code_getShareContent = 23;	//分享内容
        int Code_orderShare = 24;	//分享
        int Code_TruckerDistanceAndTime = 25;	//司机
        int Code_getIsOperator = 26;	//拼单价格
        int Code_WebViewRequest = 27;	//网页
    }


}
