/*
 * Holds shared integer codes for SIM types, network types, order and order-note states, pay types
 * and WULIU order states, plus two mutable globals that are set at runtime.
 */
package cn.ixnevex.common.tools;

public class Constants {


    /**
     * Not final, so any class may overwrite it and it acts as global state. It starts at 0, the
     * same value as NETWORKTYPE_INVALID.
     */
    public static int SET_NET_CONNECT_TYPE = 0;

    /**
     * Null until some code assigns it.
     */
    public static String SET_VERSION_NAME;


    /**
     * Returned by PhoneUtils.getSimPhoneType, where -1 means none of these.
     */
    public static final int SIM_PHONE_TELECOM = 100; //电信
    public static final int SIM_PHONE_MOBILE = 101; // 移动
    public static final int SIM_PHONE_UNICOM = 102; //联通

    public static final int NETWORKTYPE_INVALID = 0;
    public static final int NETWORKTYPE_CTWAP = 1;
    public static final int NETWORKTYPE_WAP = 2;
    public static final int NETWORKTYPE_2G = 3;
    public static final int NETWORKTYPE_3G = 4;
    public static final int NETWORKTYPE_WIFI = 5;

    /**
     * The codes are not contiguous (4 and 6 to 9 are unused), so they can't serve as array indexes
     * or be checked by range.
     */
    public final static int ORDER_STATUS_EMPTY = 0;
    public final static int ORDER_STATUS_NEW = 1;
    public final static int ORDER_STATUS_WAITINGFORSHIP = 2;
    public final static int ORDER_STATUS_DELIVERING = 3;
    public final static int ORDER_STATUS_COMPLETED = 5;
    public final static int ORDER_STATUS_CANCELLED = 10;
    public final static int ORDER_STATUS_MISMATCHED = 11;
    public final static int ORDER_STATUS_WAITINGFORPAY = 20;

    public static final int ORDER_NOTE_STATUS_EMPTY = 0;
    public static final int ORDER_NOTE_STATUS_ARRIVED = 1;
    public static final int ORDER_NOTE_STATUS_WAITINGFORPAY = 2;
    public static final int ORDER_NOTE_STATUS_LOADED = 3;
    public static final int ORDER_NOTE_STATUS_UNLOADED = 4;

    public static final int ORDER_NOTE_TYPE_LOAD = 0;
    public static final int ORDER_NOTE_TYPE_UNLOAD = 1;

    /**
     * These three sit above the 0 to 11 block: 12, 13 and 21.
     */
    public static final int WULIU_ORDER_STATUS_WAITINGFORSTART = 13;    //待开始
    public static final int WULIU_ORDER_STATUS_yizhifu = 21;    //已支付
    public static final int WULIU_ORDER_STATUS_re_daijiedan = 12;

    public static final int ORDER_PAY_TYPE_MINE = 0;
    public static final int ORDER_PAY_TYPE_HE = 1;
    public static final int ORDER_PAY_TYPE_MONTH = 2;

    /**
     * Equals ORDER_STATUS_WAITINGFORPAY (20), and the WULIU codes reuse other order values such as
     * 10 and 11, so a value alone does not tell which set it belongs to.
     */
    public static final int WULIU_ORDER_STATUS_daizhifu = 20;
    public final static int WULIU_ORDER_STATUS_EMPTY = 0;
    public final static int WULIU_ORDER_STATUS_NEW = 1;//待接单
    public final static int WULIU_ORDER_STATUS_WAITINGFORSHIP = 2;//待发货
    public final static int WULIU_ORDER_STATUS_DELIVERING = 3;//配送中
    public final static int WULIU_ORDER_STATUS_WAITINGFORRATE = 5;//待评价
    public final static int WULIU_ORDER_STATUS_COMPLETED = 6;//已完成
    public final static int WULIU_ORDER_STATUS_CANCELLED = 10;//订单已取消
    public final static int WULIU_ORDER_STATUS_MISMATCHED = 11;//有争议订单
    /**
     * Value 4 fills the gap left in the ORDER_STATUS set.
     */
    public final static int WULIU_ORDER_STATUS_daiqueren = 4;
    public final static int WULIU_ORDER_STATUS_REFUSE = 110;       //派单被拒绝


}
