/*
 * Each constant pairs a service path such as "Cargo.svc/" with a server action name. The instance
 * methods join them onto a host chosen by reading Environment.Config on every call: value 1
 * selects the Prod hosts and any other value selects the Test hosts. getOAuthUrl, and getUrl which
 * delegates to it, give the https API form; getWebUrl and getInviteUrl give the web host form.
 * Static helpers return photo, version and upload paths for the same environment. The photo and
 * upload paths pass through route, which can send them to another server named by a system
 * property.
 */
package co.braderia.common.url;

import cn.Environment;

public enum ServerUrl {
    /**
     * Action names need not match constant names; for example, GetCargoUserHomePage sends
     * GetTruckUserHomePage, so search by the action string when tracing a server endpoint.
     */
    LoginWithPWD(CommonServerUrl.CargoSvc,"LoginCargoWithPassword"),
    GetValidationCodeV3(CommonServerUrl.AccountSvc,"GetValidationCodeV3"),
    LoginWithVAL(CommonServerUrl.CargoSvc,"LoginCargoWithValidation"),
    Location(CommonServerUrl.CargoSvc,"Location"),
    CreateBaiDuRelationV2(CommonServerUrl.AccountSvc,"CreateBaiDuRelationV2"),
    GetOrderClient(CommonServerUrl.CargoSvc,"GetOrderClient"),
    GetTruckLocation(CommonServerUrl.CargoSvc,"GetTruckLocation"),
    GetOrderPushCount(CommonServerUrl.CargoSvc,"GetOrderPushCount"),
    RegisterCargo(CommonServerUrl.CargoSvc,"RegisterCargo"),
    CancelOrder(CommonServerUrl.CargoSvc,"CancelOrder"),
    GetUnreadCount(CommonServerUrl.SharedSvc,"GetUnreadCount"),
    AddFreqAddress(CommonServerUrl.CargoSvc,"AddFreqAddressNew"),
    GetFreqAddresssList(CommonServerUrl.CargoSvc,"GetFreqAddresssList"),
    DelFreqAddress(CommonServerUrl.CargoSvc,"DelFreqAddress"),
    GetPagedTruckReturns(CommonServerUrl.CargoSvc,"GetPagedTruckReturns"),
    DeleteOrdered(CommonServerUrl.CargoSvc,"DeleteOrdered"),
    CreateOrderNew(CommonServerUrl.CargoSvc,"CreateOrderNew"),
    CreateResetOrder(CommonServerUrl.CargoSvc,"CreateResetOrder"),
    GetNewOrderDeal(CommonServerUrl.CargoSvc,"GetNewOrderDeal"),
    GetRushDynamic(CommonServerUrl.SharedSvc,"GetRushDynamicNewV2"),
    GetPagedCoupon(CommonServerUrl.CargoSvc,"GetPagedCoupon"),
    GetBestCoupon(CommonServerUrl.CargoSvc,"GetBestCoupon"),
    /**
     * 发布订单成功后,在线支付.
     */
    CreateOnlinePay(CommonServerUrl.CargoSvc,"CreateOnlinePay"),
    CreateOnlinePayV2(CommonServerUrl.CargoSvc,"CreateOnlinePayV2"),
    ConfirmOnlinePayV2(CommonServerUrl.CargoSvc,"ConfirmOnlinePayV2"),
    GetHasSpecial(CommonServerUrl.CargoSvc,"GetHasSpecial"),
    ResetCargoPassword(CommonServerUrl.AccountSvc,"ResetCargoPassword"),
    GetCargoUserHomePage(CommonServerUrl.CargoSvc,"GetTruckUserHomePage"),
    GetTruckUserBill(CommonServerUrl.CargoSvc,"GetTruckUserBill"),
    GetTruckUserBillDetail(CommonServerUrl.CargoSvc,"GetTruckUserDetailBill"),
    GetPagedOrderList(CommonServerUrl.CargoSvc,"GetPagedOrderListV2"),
    GetPagedOrderListV2New(CommonServerUrl.CargoSvc,"GetPagedOrderListV2New"),
    GetPagedOrderListV2Android(CommonServerUrl.CargoSvc,"GetPagedOrderListV2Android"),
    CreateBaiDuRelation(CommonServerUrl.AccountSvc,"CreateBaiDuRelation"),
    OrderShipment(CommonServerUrl.AccountSvc,"OrderShipment"),
    GetPagedRecommendUser(CommonServerUrl.SharedSvc,"GetPagedRecommendUser"),
    CreateTruckRateV2(CommonServerUrl.CargoSvc,"CreateTruckRateWithTag"),
    SetMismatch(CommonServerUrl.SharedSvc,"SetMismatch"),
    SaveComplaintInfomation(CommonServerUrl.SharedSvc,"SaveComplaintInfomation"),
    DoRedPacketShare(CommonServerUrl.SharedSvc,"DoRedPacketShare"),
    LoadFreqTrucksWithLocation(CommonServerUrl.CargoSvc,"LoadFreqTrucksWithLocation"),
    LoadFreqTruckWithTruckUserStatus(CommonServerUrl.CargoSvc,"LoadFreqTruckWithTruckUserStatus"),
    LookFreqTrucks(CommonServerUrl.TruckSvc,"LookFreqTrucks"),
    SetFreqTruck(CommonServerUrl.CargoSvc,"SetFreqTruck"),
    ImproveMarketOrBusiness(CommonServerUrl.CargoSvc,"ImproveMarketOrBusiness"),
    ImproveIndustryOrOffice(CommonServerUrl.CargoSvc,"ImproveIndustryOrOffice"),
    ImproveNetworkLogistics(CommonServerUrl.CargoSvc,"ImproveNetworkLogistics"),
    ImproveLogisticsGarden(CommonServerUrl.CargoSvc,"ImproveLogisticsGarden"),
    ImproveBusinessShop(CommonServerUrl.CargoSvc,"ImproveBusinessShop"),
    ImproveOther(CommonServerUrl.CargoSvc,"ImproveOther"),
    ImprovePerson(CommonServerUrl.CargoSvc,"ImprovePerson"),
    GetTrade(CommonServerUrl.CargoSvc,"GetTrade"),
    GetCargoInfoById(CommonServerUrl.CargoSvc,"GetCargoInfoById"),
    GetAllMarketList(CommonServerUrl.CargoSvc,"GetAllMarketList"),
    GetCargoInfoTypeById(CommonServerUrl.CargoSvc,"GetCargoInfoTypeById"),
    SearchFreqTrucks(CommonServerUrl.CargoSvc,"SearchFreqTrucks"),
    SearchFrenquencyTrucks(CommonServerUrl.CargoSvc,"SearchFrenquencyTrucks"),
    SaveFeedBack(CommonServerUrl.SharedSvc,"SaveFeedBack"),
    LoadProfile(CommonServerUrl.CargoSvc,"LoadCargoUserProfileClient"),
    GetUserMessageContent(CommonServerUrl.SharedSvc,"GetUserMessageContent"),
    GetUserMessage(CommonServerUrl.SharedSvc,"GetUserMessage"),
    SetAllRead(CommonServerUrl.SharedSvc,"SetAllRead"),
    ConnectNew(CommonServerUrl.AccountSvc,"ConnectNew"),
    GetOpenCities(CommonServerUrl.MasterSvc,"GetOpenCities"),
    CalcPathCost(CommonServerUrl.CargoSvc,"GetRoundCostCity"),
    CalcPathCostVB(CommonServerUrl.CargoSvc,"CalcRoundFeeVB"),
    CalcRoundCityReturn(CommonServerUrl.CargoSvc,"CalcRoundCityReturn"),
    CalcRoundFeeInfo(CommonServerUrl.CargoSvc,"CalcRoundFeeInfo"),
    /**
     * Same service and action as CreateOrderNew, so both constants produce identical URLs.
     */
    CreateOrder(CommonServerUrl.CargoSvc,"CreateOrderNew"),
    GetPoint(CommonServerUrl.SharedSvc,"GetPagedPointClient"),
    GetCargoWallet(CommonServerUrl.CargoSvc,"GetCargoWallet"),
    GetADUrl(CommonServerUrl.SharedSvc,"GetADUrl"),
    CommitCash(CommonServerUrl.BalanceSvc,"UserGetCash"),
    ExchangeOutLineCoupon(CommonServerUrl.CargoSvc,"ExchangeOutLineCouponNew"),
    GetYue(CommonServerUrl.BalanceSvc,"GetAccountResult"),
    GetAccountResult2(CommonServerUrl.BalanceSvc, "GetAccountResult2"),
    GetGetCashDetails(CommonServerUrl.BalanceSvc,"GetUserGetCashProgress"),
    GetRadiusTruckUserRandom(CommonServerUrl.CargoSvc, "GetRadiusTruckUserAndIconRandom"),
    CheckUpdates(CommonServerUrl.AccountSvc,"CheckUpdates"),
    GetCityCarList(CommonServerUrl.MasterSvc,"GetCityCarList"),
    UpdateProfile(CommonServerUrl.CargoSvc,"UpdateProfile"),
    /**
     * Resolves to the same URL as GetPagedCoupon.
     */
    GetCoupon(CommonServerUrl.CargoSvc,"GetPagedCoupon"),
    UnLockCoupon(CommonServerUrl.CargoSvc,"UnLockCoupon"),
    GetCargoRatePageSelf(CommonServerUrl.SharedSvc,"GetClientPagedOrderRateDetailSelf"),
    GetClientPagedOrderRateDetail(CommonServerUrl.SharedSvc,"GetClientPagedOrderRateDetail"),
    GetLuckOrderChance(CommonServerUrl.LuckDrawSvc,"GetLuckOrderChance"),
    GetUserHomeMessage(CommonServerUrl.SharedSvc,"GetUserHomeMessage"),
    GetAdvertisements(CommonServerUrl.SharedSvc,"GetAdvertisements"),
    GetShortUrl(CommonServerUrl.SharedSvc,"GetShortUrl");

    /**
     * Instance fields, so each constant holds its own copy; both already end in a version segment,
     * unlike the hosts getHost returns when releaseVersion is true.
     */
    private final String PROD_HOST = "http://203.0.113.20/Beta/151022";
    private final String TEST_HOST = "http://test.cargoservice.example/Test/150606";
    private String subUrl;
    private String action;
    /**
     * Set only by the three-argument constructor; constants built with two arguments keep false
     * and get the versioned hosts from getHost.
     */
    private boolean releaseVersion = false;

    ServerUrl(String subUrl,String action) {
        this.subUrl = subUrl;
        this.action = action;
    }

    ServerUrl(String subUrl,String action,boolean releaseVersion) {
        this.subUrl = subUrl;
        this.action = action;
        this.releaseVersion = releaseVersion;
    }

    /**
     * Chooses among four hosts: Config 1 with releaseVersion false gives PROD_HOST, and with true
     * the form without a version; any other Config value picks from the Test pair the same way.
     */
    private String getHost(){
        if (Environment.Config == 1) {
            return releaseVersion ? "http://203.0.113.20/Beta" : PROD_HOST;
        }
        else {
            return releaseVersion ? "http://test.cargoservice.example/Test" : TEST_HOST;
        }
    }

    public String getOAuthUrl() {
        // No separator is inserted, because the host ends in "app/1.8/" and subUrl ends in "/".
        // For example, LoginWithPWD under Config 1 yields the prod https host, then "app/1.8/",
        // "Cargo.svc/" and "LoginCargoWithPassword". The result is not passed through route.
        return Environment.Config == 1 ? CommonServerUrl.ProdOAuthHost+subUrl+ action : CommonServerUrl.TestOAuthHost+subUrl + action;
    }

    /**
     * 获取图片主机路径
     * @return
     */
    public static String getImageUrl() {
        // With cargo.server unset the photo host is returned as is; when it is set, only the
        // host's trailing "/" path survives, so the result is the property value plus "/".
        return route(Environment.Config == 1 ? CommonServerUrl.ProdPhotoHostPath : CommonServerUrl.TestDisplayPhotoHostPath);
    }

    /**
     * 获取版本路径
     * @return
     */
    public static String getVersionPath(){
        // Returns host, release and version segments with no trailing slash and without route
        // applied.
        return Environment.Config == 1 ? CommonServerUrl.ProdVersionPath : CommonServerUrl.TestVersionPath;
    }

    /**
     * 获取上传图片路径
     * @return
     */
    public static String getUploadUrl(){
        // The branches use different hosts: prod appends UpPhotoPath to the version path, while
        // test puts "/Test", "/150606" and "/App/1.0/Upload.ashx" after the test photo host.
        return route(Environment.Config == 1 ? CommonServerUrl.ProdVersionPath + CommonServerUrl.UpPhotoPath : CommonServerUrl.TestPhotoHostPath+CommonServerUrl.TestReleaseVersion+CommonServerUrl.TestVersion+CommonServerUrl.UpPhotoPath);
    }

    public String getUrl() {
        return getOAuthUrl();
    }

    /**
     * The one setting that points the app at a server: with the system property cargo.server set
     * (e.g. "http://127.0.0.1:8080"), an http(s) URL goes there instead, scheme://host[:port]
     * replaced and its path kept. Unset, the URL stays as the code built it.
     */
    public static String route(String url) {
        // Read on every call, so setting or clearing the property affects the next URL built
        // without a restart.
        String server = System.getProperty("cargo.server");
        // A null or empty property, a null URL, or any scheme other than http or https returns the
        // input unchanged, so null in gives null out.
        if (server == null || server.isEmpty() || url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        // Index just past "://", where the host starts: 7 for an http URL and 8 for https.
        int path = url.indexOf("://") + 3;
        while (path < url.length() && "/?#".indexOf(url.charAt(path)) < 0) path++;
        // After the scan, path points at the first "/", "?" or "#" after the host, or at the end;
        // the substring keeps the path, query and fragment. For a property ending in "//" and a
        // URL path "/App/1.0/Upload.ashx", every trailing slash is stripped, giving property +
        // "/App/1.0/Upload.ashx". A URL with no path returns only the stripped property.
        return server.replaceAll("/+$", "") + url.substring(path);
    }
    public String getInviteUrl(){
        // Concatenates getHost's result, the version segment for the same Config value, then
        // subUrl and action, with no separator added between them.
        return getHost()+(Environment.Config == 1?CommonServerUrl.ProdVersion:CommonServerUrl.TestVersion)+subUrl+action;
    }

    public String getWebUrl(){
        // getHost's result followed directly by subUrl and action; route is not applied.
        return getHost()+subUrl+action;
    }
}
