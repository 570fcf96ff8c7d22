/*
 * Building blocks for server addresses: scheme, hosts, release and version segments, API version
 * and service names, which callers concatenate into full URLs. The segments follow a fixed slash
 * rule: release and version parts start with "/" and have no trailing one, while service names and
 * the OAuth hosts end with "/". That lets a service name and an action name be appended directly
 * with no separator.
 */
package co.braderia.common.url;

public class CommonServerUrl {

    public static final String Scheme = "http://";

    public static final String TestServer = "test.cargoservice.example";
    public static final String ProdServer = "203.0.113.20";
    public static final String TestReleaseVersion = "/Test";
    public static final String ProdReleaseVersion = "/Beta";
    public static final String TestVersion = "/150606";
    public static final String ProdVersion = "/151022";
    /**
     * For test this yields Scheme + TestServer + "/Test" + "/150606"; the Prod form swaps in the
     * Prod parts the same way.
     */
    public static final String TestVersionPath = Scheme + TestServer + TestReleaseVersion + TestVersion;
    public static final String ProdVersionPath = Scheme + ProdServer + ProdReleaseVersion + ProdVersion;
    public static final String TestReleasePath = Scheme + TestServer + TestReleaseVersion;
    public static final String ProdReleasePath = Scheme + ProdServer + ProdReleaseVersion;
    public static final String ApiVersion = "app/1.8/";

    public static final String ProdOAuthBaseHost = Scheme + "webapi.cargoservice.example" + "/";
    public static final String TestOAuthBaseHost = Scheme + "webapitest.cargoservice.example" + "/";

    /**
     * Unlike the BaseHost pair above, these use https and already include ApiVersion, giving host
     * + "/app/1.8/", ready for a service name.
     */
    public static final String ProdOAuthHost = "https://" + "webapi.cargoservice.example" + "/" + ApiVersion;
    public static final String TestOAuthHost = "https://" + "webapitest.cargoservice.example" + "/" + ApiVersion;
    public static final String TestPhotoHostPath = "http://203.0.113.10:777";
    public static final String TestDisplayPhotoHostPath = "http://203.0.113.10:778/";
    public static final String ProdPhotoHostPath = "http://photo2.cargoservice.example/";

    public static final String AccountSvc = "Account.svc/";
    public static final String CargoSvc = "Cargo.svc/";
    public static final String TruckSvc = "Truck.svc/";
    public static final String SharedSvc = "Shared.svc/";
    public static final String MasterSvc = "Master.svc/";
    public static final String BalanceSvc = "Balance.svc/";
    public static final String LuckDrawSvc = "LuckDraw.svc/";

    public static final String CustomerService = "/Static/v2/function/";

    public static final String UpPhotoPath = "/App/1.0/Upload.ashx";

}
