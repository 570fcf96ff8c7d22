/*
 * Central table of endpoint strings and client settings, grouped into nested types by role: Config
 * holds client identity values, API holds full request URLs, API_CODE holds numeric request codes,
 * and Base holds server roots and the timeout. Each environment switch reads RELEASE_VERSION, so
 * the production or test choice is fixed once, when the interface is initialized. Later changes to
 * Environment.Config do not alter these strings. The upload URLs in API build on Base.SERVER_URL,
 * so they depend on that root keeping its trailing slash.
 */
package co.braderia.common.url;

import cn.Environment;

public interface APIs {

    /**
     * Computed once at interface initialization; true selects the first branch of each ternary
     * below.
     */
    final static boolean RELEASE_VERSION = Environment.Config == 1;

    static class Config {
        public final static boolean IS_DEBUG = false;

        /**
         * Shared mutable state with no initializer: it stays null until other code assigns it, so
         * readers must handle null.
         */
        public static String VERSION_NAME;

        /**
         * Like VERSION_NAME, these are filled in at runtime and shared by every caller, and the
         * last assignment is what all readers see.
         */
        public static String NET_STRING;
        public static String DEVICE_ID;
        public static String OSVersionName;
        public static String BRAND;
        public static final String TRUCKINFORMATION = "TRUCKINFORMATION";
        public static final int UserType = 1;//用户类型
        /**
         * 货主网络移动端P版
         */
        public static final int ClientType = 131073;
        public static final String WX_APP_ID = "YOUR_WX_APP_ID";//微信分享需要用到的APPID
    }

    static interface API {
        /**
         * 短信接口
         */
        public static final String TEL_MESSAGE_URL = RELEASE_VERSION ? "https://203.0.113.10:14110/sms/sendcode"
                : "https://203.0.113.10:14110/sms/sendcode";
        /**
         * 登录
         */
        public static final String USER_LOGIN = RELEASE_VERSION ? "https://203.0.113.10:14110/member/login"
                : "https://203.0.113.10:14110/member/login";
        /**
         * 注册
         */
        public static final String USER_REG = RELEASE_VERSION ? "https://203.0.113.10:14110/member/register"
                : "https://203.0.113.10:14110/member/register";

        /**
         * Resolves to Base.SERVER_URL followed by Shared.svc/UploadData; SERVER_URL already ends
         * in a slash, so none is added here.
         */
        public static final String URL_UPLOAD_APPPKG = Base.SERVER_URL+"Shared.svc/UploadData";
        public static final String URL_UPLOAD_DEVICEINFO_STATUS = Base.SERVER_URL+"Master.svc/SetPhoneInfo";
        public static final String URL_UPLOAD_LOG = RELEASE_VERSION ? "http://203.0.113.10:14110/api/Logger"
                : "http://203.0.113.10:14110/api/Logger";
    }

    /**
     * 接口编码
     */
    static interface API_CODE {
        /**
         * 操作栈上传日志
         */
        public static final int CODE_UPLOAD_LOG = 100001;
    }

    static interface Base {
        /**
         * 短信通道通道号
         */
        final static String SMS_PHONE = RELEASE_VERSION ? "10690000000001" : "10690000000002";

        final static String PROD_SERVER = "http://203.0.113.20";
        final static String PROD_RELEASE_VERSION = "/Beta";
        final static String PROD_VERSION = "/151022";
        /**
         * Joins server, release and version segments, e.g. PROD_SERVER + "/Beta" + "/151022"; each
         * segment carries its own leading slash and no trailing one.
         */
        final static String PROD_BASE_URL = PROD_SERVER + PROD_RELEASE_VERSION + PROD_VERSION;

        final static String TEST_SERVER = "http://test.cargoservice.example";
        final static String TEST_RELEASE_VERSION = "/Test";
        final static String TEST_VERSION = "/150606";
        final static String TEST_BASE_URL = TEST_SERVER + TEST_RELEASE_VERSION + TEST_VERSION;

        /**
         * 主地址
         */
        final static String SERVER_URL = RELEASE_VERSION ? "http://webapi.cargoservice.example/app/1.8/" : "http://webapitest.cargoservice.example/app/1.8/";

        /**
         * 超时时间60秒
         */
        final static int TIME_OUT = 60 * 1000;


        final static String PROD_PHOTO_HOST_PATH = "http://photo2.cargoservice.example/";
        final static String TEST_PHOTO_HOST_PATH = "http://203.0.113.10:777";

        /**
         * 货运教程
         */
        final static String CARGO_TUTORIAL = RELEASE_VERSION ? PROD_SERVER + PROD_RELEASE_VERSION + "/static/v2/activity/course/foshan.html" : TEST_SERVER + TEST_RELEASE_VERSION + "/static/v2/activity/course/foshan.html";
        /**
         * IP
         */
        public final static String IP = "203.0.113.10";
        /**
         * PORT
         */
        public final static String PORT = "14110";

        final static String BASE_URL = "http://"+IP+":"+PORT+"/";
    }
}
