/*
 * Ready-made endpoint URLs grouped by server service, each built by appending an action name to a
 * service base in BaseSrv, which in turn appends a service name to HOST. HOST picks the https prod
 * or test API root from Environment.Config once, when the interface is initialized, so every
 * constant here is fixed for the life of the process. Services whose base ends in "/" take a bare
 * action name, and those ending in "." take a name plus ".json". The strings are complete URLs;
 * redirecting them through ServerUrl.route is left to the code that uses them.
 */
package co.braderia.common.url;

import cn.Environment;

public interface UrlAPIs {

    /**
     * Config 1 selects the prod root and any other value the test root; both end in "app/1.8/"
     * with the trailing slash that BaseSrv relies on.
     */
    public static final String HOST = Environment.Config == 1 ? "https://webapi.cargoservice.example/app/1.8/" : "https://webapitest.cargoservice.example/app/1.8/";

    /**
     * All groups below read their base from here, so changing a service path here updates every
     * endpoint of that service.
     */
    static interface BaseSrv {
        public static final String CargoSvc = HOST + "Cargo.svc/";
        public static final String AccountSvc = HOST + "Account.svc/";
        public static final String SharedSvc = HOST + "Shared.svc/";
        public static final String BalanceSvc = HOST + "Balance.svc/";
        public static final String LuckDrawSvc = HOST + "LuckDraw.svc/";
        public static final String TruckSrv = HOST + "Truck.svc/";
        public static final String MasterSvc = HOST + "Master.svc/";
        public static final String Public = HOST + "public.svc/";
        /**
         * Ends in "." rather than "/", so Orders.CreateOrder becomes HOST +
         * "Orders.CreateOrder.json".
         */
        public static final String OrdersSvc = HOST + "Orders.";
        public static final String WalletSvc = HOST + "Wallets.";
        /**
         * Distinct from the nested interface Cargo below, which builds its URL from this field
         * through BaseSrv.Cargo.
         */
        public static final String Cargo = HOST + "Cargo.";
    }


    /**
     * Every endpoint in this group uses the "Name.json" form on the dotted Orders base.
     */
    static interface Orders {
        /** 创建订单 */
        public static final String CreateOrder = BaseSrv.OrdersSvc + "CreateOrder.json";
        /** 获取订单状态和抢单卡车概览 */
        public static final String GetOrderStatusAndRushTrucks = BaseSrv.OrdersSvc + "GetOrderStatusAndRushTrucks.json";
        /** 被抢单之后在点击抢单的卡车列表 */
        public static final String RushTrucksWithOrderStatus = BaseSrv.OrdersSvc + "RushTrucksWithOrderStatus.json";
        /** 选中某个卡车 */
        public static final String ChoseRushTruck = BaseSrv.OrdersSvc + "ChoseRushTruck.json";
        /** 获取等待抢单的订单和卡车信息 */
        public static final String GetOrderWatingRsuhInfo = BaseSrv.OrdersSvc + "GetOrderWatingRsuhInfo.json";
        /** 获取已抢单的订单跟卡车详情 */
        public static final String GetOrderStatusAndRushTruckInfo = BaseSrv.OrdersSvc + "GetOrderStatusAndRushTruckInfo.json";
        /** 取消订单 */
        public static final String CancleOrder = BaseSrv.OrdersSvc + "CancleOrder.json";

        /** 继续等待无人抢单的订单 */
        public static final String ReCreateOrder = BaseSrv.OrdersSvc + "ReCreateOrder.json";

        /** 可以点击给司机加小费 */
        public static final String AddTip = BaseSrv.OrdersSvc + "AddTip.json";

        /** 等待抢单无人抢的
         * 订单点击通知我继续等待订单
         ***/
        public static final String NoRushOrderContinueWaiting = BaseSrv.OrdersSvc + "NoRushOrderContinueWaiting.json";
    }

    static interface Cargo {
        /** 完善个人资料 */
        public static final String UpdateCargoUserProfile = BaseSrv.Cargo + "UpdateCargoUserProfile.json";
    }

    static interface WalletSvc {
        /** 选择充值金额以及配送方式 */
        public static final String CreateRechargeOrder = BaseSrv.WalletSvc + "CreateRechargeOrder.json";
        /** 获取充值金额列表 */
        public static final String GetRechargePackages = BaseSrv.WalletSvc + "GetRechargePackages.json";
    }

    /**
     * Fields declared without public are still public, static and final, as in any interface, so
     * access here is the same as in groups that spell the modifiers out.
     */
    static interface MasterSvc {
        /**
         * 开通城市API
         */
        static final String GetOpenCities = BaseSrv.MasterSvc + "GetOpenCities";
        /**
         * 获取城市可用车型信息
         */
        final static String GetCityCarList = BaseSrv.MasterSvc + "GetCityCarList";

    }

    /**
     *幸运转盘API
     */
    static interface LuckDrawSvc{
        /**
         * 获取抽奖次数
         */
        final static String GetLuckOrderChance = BaseSrv.LuckDrawSvc + "GetLuckOrderChance";
    }

    /**
     * Truck.svc/ base; ServerUrl.LookFreqTrucks uses the same service with a different action.
     */
    static interface TruckSrv {
        /**
         * 附近卡车
         */
        final static String lookNearbyTrucks = BaseSrv.TruckSrv + "LookNearbyTrucks";
        /**
         * Like lookNearbyTrucks, a bare action on Truck.svc/ with no extension.
         */
        final static String lookTruckPhoneNumber = BaseSrv.TruckSrv + "LookTruckPhoneNumber";
    }

    static interface SharedSvc {
        /**
         *申诉接口
         */
        final static String SaveComplaintInfomation = BaseSrv.SharedSvc + "SaveComplaintInfomation";
        /**
         *系列红包
         */
        final static String GetPagedRecommendUser = BaseSrv.SharedSvc + "GetPagedRecommendUser";
        /**
         * 未读信息读取
         */
        final static String SetAllRead = BaseSrv.SharedSvc + "SetAllRead";
        /**
         * 用户消息类型
         */
        final static String GetUserMessage = BaseSrv.SharedSvc + "GetUserMessage";
        /**
         *用户消息内容
         * */
        final static String GetUserMessageContent = BaseSrv.SharedSvc + "GetUserMessageContent";

        /**
         * Same action as ServerUrl.GetShortUrl; under the same Config value both resolve to the
         * same https address, because CommonServerUrl's OAuth hosts and HOST are built from
         * identical parts.
         */
        final static String GetShortUrl = BaseSrv.SharedSvc + "GetShortUrl";

        final static String SetMismatch = BaseSrv.SharedSvc + "SetMismatch";

        final static String GetClientPagedOrderRateDetailSelf = BaseSrv.SharedSvc + "GetClientPagedOrderRateDetailSelf";

        final static String GetClientPagedOrderRateDetail = BaseSrv.SharedSvc + "GetClientPagedOrderRateDetail";

        final static String GetRateTags = BaseSrv.SharedSvc + "GetRateTags";

        final static String DoRedPacketShare = BaseSrv.SharedSvc + "DoRedPacketShare";

        /**
         * 获取活动信息
         */
        final static String GetUserHomeMessage = BaseSrv.SharedSvc + "GetUserHomeMessage";

        final static String GetAdvertisements = BaseSrv.SharedSvc + "GetAdvertisements";

        final static String GetADUrl = BaseSrv.SharedSvc + "GetADUrl";

        /**
         * Shared.svc/GetUnreadCount, the same action that ServerUrl.GetUnreadCount reaches.
         */
        final static String GetUnreadCount = BaseSrv.SharedSvc + "GetUnreadCount";
        /**
         * APP飘字
         */
        public final static String GetRushDynamicNewV2 = BaseSrv.SharedSvc +"GetRushDynamicNewV2";
    }

    /**
     *财务API集合类
     */
    static interface BalanceSvc {
        /**
         * 车主提现情况即流水
         */
        final static String GetUserGetCashProgress = BaseSrv.BalanceSvc + "GetUserGetCashProgress";
        /**
         * 货主余额接口
         */
        static final String GetAccountResult2 = BaseSrv.BalanceSvc + "GetAccountResult2";

    }

    /**
     * Group for Account.svc/; for example, ResetCargoPassword resolves to HOST +
     * "Account.svc/ResetCargoPassword".
     */
    static interface AccountSvc {
        /**
         * 货主忘记密码
         */
        final static String ResetCargoPassword = BaseSrv.AccountSvc + "ResetCargoPassword";

        /**
         * Same action as ServerUrl.GetValidationCodeV3 on the same service.
         */
        static final String GetValidationCodeV3 = BaseSrv.AccountSvc+"GetValidationCodeV3";

        /**
         * 获取订单提示页面并手动推送消息
         */
        static final String OrderShipment = BaseSrv.AccountSvc+"OrderShipment";

        /**
         * CONNET
         */
        static final String ConnectNew = BaseSrv.AccountSvc+"ConnectNew";

        /**
         * 绑定CID
         */
        static final String CreateBaiDuRelationV2 = BaseSrv.AccountSvc+"CreateBaiDuRelationV2";
    }

    /**
     * The base is lowercase "public.svc/" and the path is sent as written; CheckUpdates maps to
     * the action VersionCheck, not to its own name.
     */
    static interface Public {
        /**
         * APP版本最新
         */
        final static String CheckUpdates = BaseSrv.Public + "VersionCheck";

        /**
         *下单页获到车型配置
         */
        final static String GetPlaceOrderTruckTypeCharges = BaseSrv.Public + "GetPlaceOrderTruckTypeCharges";

        /**
         *计算订单费用信息
         */
        final static String CalcOrderFeeInfo = BaseSrv.Public + "CalcOrderFeeInfo";
    }


    /**
     *货主端其他功能
     */
    static interface CargoSrv{
        /**
         *解锁优惠券
         */
        final static  String UnLockCoupon = BaseSrv.CargoSvc + "UnLockCoupon";

        /**
         *获取我的优惠券
         */
        final static String GetPagedCoupon = BaseSrv.CargoSvc + "GetPagedCoupon";
        /**
         *获取订单支付可用优惠券
         */
        static final String GetOrderPayCoupons = BaseSrv.CargoSvc+"GetOrderPayCoupons";
        /**
         * 获取最合适的优惠券
         */
        public static final String GetBestCoupon = BaseSrv.CargoSvc +"GetBestCoupon";

        /**
         * Sends CalcRoundFeeInfoV2, whereas ServerUrl.CalcRoundFeeInfo sends CalcRoundFeeInfo, so
         * the two constants reach different actions.
         */
        public static final String CalcRoundFeeInfo = BaseSrv.CargoSvc +"CalcRoundFeeInfoV2";
        /**
         * Same Cargo.svc/ action that both ServerUrl.CreateOrderNew and ServerUrl.CreateOrder
         * send.
         */
        public static final String CreateOrderNew = BaseSrv.CargoSvc + "CreateOrderNew";
        /**
         *获取常用地址
         */
        public final static String GetAlwaysLoction = BaseSrv.CargoSvc + "GetFreqAddresssList";
        /**
         *轮询新轮询器
         */
        public static final String GetNewOrderDeal = BaseSrv.CargoSvc +"GetNewOrderDeal";
        /**
         * 在线支付二次和取
         */
        public final static String CreateOnlinePayV2 = BaseSrv.CargoSvc + "CreateOnlinePayV2";

        public final static String ConfirmOnlinePayV2 = BaseSrv.CargoSvc + "ConfirmOnlinePayV2";
        /**
         * 获取订单
         */
        public static final String GetPagedOrderListV2Android = BaseSrv.CargoSvc +"GetPagedOrderListV2Android";
        /**
         *取消订单
         */
        public static final String CancelOrder = BaseSrv.CargoSvc + "CancelOrder";
        /**
         *再来一单
         */
        public static final String CreateResetOrder = BaseSrv.CargoSvc + "CreateResetOrder";
        /**
         * 删除订单
         */
        public static final String DeleteOrdered = BaseSrv.CargoSvc +"DeleteOrdered";
        /**
         * 获取卡车位置
         */
        public static final String GetTruckLocation = BaseSrv.CargoSvc +"GetTruckLocation";
        /**
         *获取货主资料
         */
        public final static String LoadCargoUserProfileClient = BaseSrv.CargoSvc + "LoadCargoUserProfileClient";
        /**
         * 修改货主信息
         */
        public final static String UpdateProfile = BaseSrv.CargoSvc + "UpdateProfile";
        /**
         * 货主注册
         */
        public final static String RegisterCargo = BaseSrv.CargoSvc + "RegisterCargo";
        /**
         * 密码登录
         */
        public final static String LoginCargoWithPassword = BaseSrv.CargoSvc + "LoginCargoWithPassword";
        /**
         * 验证码登录
         */
        public final static String LoginCargoWithValidation = BaseSrv.CargoSvc + "LoginCargoWithValidation";
        /**
         * 获取常用地址
         */
        public static final String GetFreqAddresssList = BaseSrv.CargoSvc + "GetFreqAddresssList";
        /**
         *新增常用地址
         */
        public final static String AddFreqAddressNew = BaseSrv.CargoSvc + "AddFreqAddressNew";
        /**
         * 删除常用地址
         */
        public final static String DelFreqAddress = BaseSrv.CargoSvc + "DelFreqAddress";
        /**
         * 搜索个性化常用卡车
         */
        public final static String GetPagedTruckReturns = BaseSrv.CargoSvc + "GetPagedTruckReturns";
        /**
         * 获取卡车详细账目
         */
        public final static String GetTruckUserDetailBill = BaseSrv.CargoSvc + "GetTruckUserDetailBill";
        /**
         * 获取卡车账目信息
         */
        public final static String GetTruckUserBill = BaseSrv.CargoSvc + "GetTruckUserBill";
        /**
         * 设置常用车KEY
         */
        public static final String SetFreqTruck = BaseSrv.CargoSvc + "SetFreqTruck";

        /**
         * Here the constant name equals the action, while ServerUrl exposes the same action as
         * GetRadiusTruckUserRandom.
         */
        public static final String GetRadiusTruckUserAndIconRandom = BaseSrv.CargoSvc +"GetRadiusTruckUserAndIconRandom";

        /**
         * 创建貨車評價信息提交接口
         */
        public static final String CreateTruckRateWithTag = BaseSrv.CargoSvc +"CreateTruckRateWithTag";

        /**
         * 是否有优惠
         */
        public static final String GetHasSpecial = BaseSrv.CargoSvc +"GetHasSpecial";
        /**
         * 异步获取地址success
         */
        public static final String Location = BaseSrv.CargoSvc +"Location";

        /**
         * OpenAppLoad has no counterpart among ServerUrl's constants, so only this string reaches
         * that action.
         */
        public static final String OpenAppLoad = BaseSrv.CargoSvc + "OpenAppLoad";
    }


}
