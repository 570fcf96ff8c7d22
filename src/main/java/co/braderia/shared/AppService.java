/*
 * Sends JSON requests by HTTP POST to the service endpoints and hands each response to a callback.
 * A caller builds a PostContext with the chained setters (URL, context, request body, retries) and
 * then calls invoke. invoke builds the HttpPost, records it in mPosts and runs runPost on a new
 * thread. runPost checks the network, executes the post, parses a 2xx body into jsonResp and data,
 * and calls onSuccess or onFailure on that worker thread. Factories such as checkUpdates return an
 * unsent PostContext, while connect sends its own request and may start an update download through
 * onConnected.
 */
package co.braderia.shared;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import co.braderia.Utils.StringUtils;
import co.braderia.Utils.ToastUtils;
import co.braderia.model.BPR;
import co.braderia.model.ConnectResult;
import co.braderia.model.Global;
import co.braderia.model.User;

import java.net.URL;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AppService {

	public static final String Scheme = "http://";
	public static final String Server = "203.0.113.10";
	public static final String Version = "/Beta/150416";
	/**
	 * Every service URL below repeats this scheme, server and version prefix; AccountSvc is the
	 * one that uses https instead of http.
	 */
	public static final String VersionPath = Scheme + Server + Version;
	public static final String AccountSvc = "https://" + Server + Version + "/App/1.0/Account.svc/";
	public static final String TruckSvc = Scheme + Server + Version + "/App/1.0/Truck.svc/";
	public static final String CargoSvc = Scheme + Server + Version + "/App/1.0/Cargo.svc/";
	public static final String BalanceSvc = Scheme + Server + Version + "/App/1.0/Balance.svc/";
	public static final String LuckDrawSvc = Scheme + Server + Version + "/App/1.0/LuckDraw.svc/";
	public static final String SharedSvc = Scheme + Server + Version + "/App/1.0/Shared.svc/";

	public static final String PhotoHostPath = "http://photo2.photohost.example/";

	public static final int pingInterval = 30000;
	public static final int tradingInterval = 8000;

    public static final String NewUserUrl = Scheme + Server + Version + "/App/1.0/activity/share/newUser.html";
    public static final String InvitationUrl = Scheme + Server + Version + "/App/1.0/activity/share/Invitation.html";

    /**
     * TODAY and POINT hold the same URL, and like CJUri they end in "?" so callers can append a
     * query string directly.
     */
    public static final String TODAY = Scheme + Server + Version + "/app/1.0/activity/share/InvitationCard.html?";
    public static final String POINT = Scheme + Server + Version + "/app/1.0/activity/share/InvitationCard.html?";
    public static final String CJUri = Scheme + Server + Version + "/app/1.0/activity2/index.html?";


	/**
	 * Shared counter behind PostContext.CN: each new context pre-increments it, so the first
	 * context gets 1, the next 2, and so on.
	 */
	static int CN = 0;
    /**
     * Carries the whole state of one request, from setup through response, and is the same object
     * passed to both callback methods.
     */
    public static class PostContext {
    	public Thread mThread;
    	public Context uiContext;
		public Object data;
		public WebServiceCallback callback;
    	public String url;
    	public JSONObject jsonReq, jsonResp;
    	/**
    	 * Defaults to 0, so a failed request with no setRetry call drops below zero on its first
    	 * failure and leaves mPosts at once.
    	 */
    	public int retryCountdown = 0;
        public int CN = ++AppService.CN;
        public HttpResponse httpResp;
        public HttpPost httpPost;

    	/**
    	 * Fills d from the "d" object only when the response has no jsonerror header and "d" is
    	 * not JSON null. It returns false if fromJson throws or "d" is not an object. It needs
    	 * httpResp and jsonResp, which runPost sets only on a 2xx response.
    	 */
    	public boolean parseJsonable(IJsonable d) {
    		if (!httpResp.containsHeader("jsonerror") && !jsonResp.isNull("d")) 
	    		try {
					d.fromJson(jsonResp.getJSONObject("d"));
					return true;
				} catch (Exception ex) {	
				}
    		return false;
    	}
    	
    	/**
    	 * Tells an explicit null from a missing key: {"d":null} gives true, {} gives false.
    	 */
    	public boolean isNullReturned() {
    		return jsonResp.has("d") && jsonResp.isNull("d");
    	}

        /**
         * The service bases end in '/', so AccountSvc plus "CheckUpdates" gives
         * ".../Account.svc/CheckUpdates".
         */
        public PostContext setUrl (String base, String methodName) {
            url = base + methodName;
            return this;
        }
        public PostContext setUrl (String u) {
            url = u;
            return this;
        }
        public PostContext setJsonReq (JSONObject jsonRequest) {
            jsonReq = jsonRequest;
            return this;
        }
        public PostContext setCallback (WebServiceCallback cb) {
            callback = cb;
            return this;
        }
        public PostContext setContext (Context c) {
            uiContext = c;
            return this;
        }
        public PostContext setRetry (int count) {
        	retryCountdown = count;
        	return this;
        }
        /**
         * Post-decrement: after setRetry(2), calls return true, true, then false, leaving the
         * counter at -1.
         */
        public boolean retry () {
        	return retryCountdown-- > 0;
        }
        public URL changeHost (String host) {
        	return null;
        }
        /**
         * Replaces any callback set earlier; the returned true only means the worker thread
         * started, not that the request succeeded.
         */
        public boolean invoke (WebServiceCallback cb) {
            callback = cb;
            return invokePost (this);
        }
        /**
         * Needs buildPost to have run first, because httpPost stays null until then.
         */
        public boolean abort () {
        	if (!httpPost.isAborted())
        		httpPost.abort();
        	return true;
        }
        public HttpPost buildPost() {
        	// The stored url is passed through ServerUrl.route before it becomes the post target.
        	httpPost = new HttpPost(co.braderia.common.url.ServerUrl.route(url));
            
            try {
				httpPost.setHeader("Content-Type","application/json; charset=utf-8");
				// The body is jsonReq serialized as UTF-8. If jsonReq is null, the exception is
				// caught and reported, and the post is returned without a body.
				StringEntity se = new StringEntity(jsonReq.toString(), "utf-8");
				httpPost.setEntity(se);
			} catch (Exception ex) {
	            Diagnostic.onException(ex, "buildPost");				
			}
        	return httpPost;
        }
    }
    
    /**
     * Both methods run on the worker thread, not the UI thread. runPost ignores onFailure's
     * result, and a false from onSuccess only sets the static connected flag.
     */
    public interface WebServiceCallback {
        boolean onSuccess(PostContext p);
        boolean onFailure(PostContext p);
    }
    
    /**
     * Maps each HttpPost in flight to its context. An entry is removed after a 2xx response, when
     * a failure pushes the retry count below zero, or after any exception.
     */
    protected static HashMap<HttpPost, PostContext> mPosts = new HashMap<HttpPost, PostContext> ();
    
    public static boolean init (Context ctx)
    {
    	return true;
    }
    
    /**
     * Returns false for a null context, when there is no active network, or if the lookup throws.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean rc = false;
		try {
			if (context != null)
			{
				ConnectivityManager mConnectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
				if (mNetworkInfo != null)
					rc = mNetworkInfo.isAvailable();
			}
		} catch (Exception ex) {
		}
        return rc;
    } 
    
    /**
     * buildPost must run before the put, because the map key is the httpPost field that buildPost
     * assigns.
     */
    public static boolean invokePost(final PostContext p) {
    	p.buildPost();
    	mPosts.put(p.httpPost, p);
    	return doPost(p, p.httpPost);
    }
    /**
     * The post itself runs on the new thread. The method returns true as soon as the thread
     * starts.
     */
    static boolean doPost(final PostContext p, final HttpPost httpPost) {
    	p.mThread = new Thread (new Runnable() {
    		public void run() {
    			if (p != null)
    				runPost(p, httpPost);
    		}
    	});
    	p.mThread.start();
    	return true;
    }
    
    static boolean connected = false;
    /**
     * Makes the offline toast show once per outage: it is set when the network is missing and
     * cleared when the network is back.
     */
    static boolean connectionNotified = false;
    static boolean lowRate = false;
    
    /**
     * When offline, this calls onFailure directly and returns false, so runPost stops before any
     * HTTP call. p.callback must be non-null here, unlike in runPost.
     */
    static boolean ensureConnected(PostContext p) {
		if (!isNetworkConnected(p.uiContext)) {
    		if (!connectionNotified)
    			TruckNo1App.showToast("网络未连接");
    		connectionNotified = true;
    		if (!p.callback.onFailure(p))
    		{
    		}
    		return false;
    	}
    	else {
    		connectionNotified = false;
    	}
    	return true;
    }
    static void runPost(PostContext p, HttpPost httpPost) {
    	try {
    		if (!ensureConnected(p))
    			return;
            try {
                // On IllegalStateException, the same post is executed once more with a fresh
                // client; a second failure goes to the outer catch.
                p.httpResp = (new DefaultHttpClient()).execute(httpPost);
            }
            catch (IllegalStateException ex) {
                p.httpResp = (new DefaultHttpClient()).execute(httpPost);
            }
			// Success needs both no jsonerror header and a status from 200 through 299. Anything
			// else, such as 404 or a 200 carrying jsonerror, takes the failure branch.
			if (!p.httpResp.containsHeader("jsonerror") &&
                    p.httpResp.getStatusLine().getStatusCode() >= HttpStatus.SC_OK &&
				p.httpResp.getStatusLine().getStatusCode() < HttpStatus.SC_MULTIPLE_CHOICES) {
				if (p.callback != null) {
                    // The body is read and parsed only when a callback exists, but the mPosts
                    // entry is removed either way.
                    p.jsonResp = new JSONObject(EntityUtils.toString(p.httpResp.getEntity()));
                    if (p.jsonResp.has("d"))
                        p.data = p.jsonResp.get("d");
                    try {
	                    // An exception thrown by onSuccess is reported here and does not reach the
	                    // outer catch.
	                    if (! p.callback.onSuccess (p))
                         connected = true;
                    }
                    catch (Exception xx) {
                        Diagnostic.onException(xx, "callback.onSuccess@"+p.url);
                    }

                }
            	mPosts.remove(httpPost);
			}
			else {
                // The failure body is read and logged before onFailure is called.
                String ss = EntityUtils.toString(p.httpResp.getEntity());
                Log.e("doPost",ss);
                if (p.callback != null)
                if (!p.callback.onFailure(p))
				{
				}
                
                // Each failure uses up one retry. With retryCountdown 1, the first failure leaves
                // 0 and keeps the entry, and a second failure reaches -1 and removes it.
                if (--p.retryCountdown < 0)
                	mPosts.remove(httpPost);
			}
    	}
    	catch (Exception ex) {
            // Any exception, including a network error or a body that is not valid JSON, is
            // reported and ends with the post removed from mPosts.
            Diagnostic.onException(ex, "doPost");
            p.retryCountdown--;
            if (p.retryCountdown < 0)
            	mPosts.remove(httpPost);
        	mPosts.remove(httpPost);
    	}
    }

    public static String getAppVer(Context ctx)
    {
    	// Returned unchanged if the package lookup throws.
    	String appVer = "1.0 err";
    	try 
    	{
    		PackageManager manager = ctx.getPackageManager();
			appVer = manager.getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (Exception ex) {
		}
    	return appVer;
    }
    
    /**
     * Returns an unsent context, or null if building the JSON fails; the caller must call invoke
     * to send it.
     */
    public static PostContext checkUpdates(Context ctx, int clientType) {
    	PostContext p = null;
        try {
        	p = new PostContext()
            	.setUrl(AppService.AccountSvc, "CheckUpdates")
            	.setContext(ctx)
        		.setJsonReq(new JSONObject().put("clientType", clientType)
        				.put("appVer", getAppVer(ctx)));
        } catch (Exception ex)
        {
            Diagnostic.onException(ex, "checkUpdates()");
        	return null;
        }
		return p;
	}
    
    public static boolean connect(final Context applicationContext, String szDeviceId, String remark, String szPhoneNumber, String szAppVer, String szBrand, String szNetwork, String szSystemVersion, User user, int userType, int clientType) {
        PostContext p;
        try {
            p = new PostContext()
                .setUrl(AppService.AccountSvc, "ConnectNew")
                .setContext(applicationContext)
                .setJsonReq(new JSONObject().put("userid", user.ID)
                		.put("deviceid", szDeviceId)
                		.put("phonenumber", szPhoneNumber)
                		.put("usertype", userType)
                		.put("brand", szBrand)
                		.put("remark", "")
                		.put("systemversion", szSystemVersion)
                		.put("network", szNetwork)
                		.put("clienttype", clientType)
                		.put("appver", szAppVer));
        } catch (Exception ex)
        {
            Diagnostic.onException(ex, "connect()");
        	return false;
        }
    	// The result is invoke's, true once the worker thread starts, while the outcome arrives in
    	// the callbacks below.
    	return p.invoke(new WebServiceCallback(){
            @Override
            public boolean onSuccess(PostContext p) {
                // data is the raw "d" value that runPost stored, assumed here to be a JSON object.
                JSONObject obj = (JSONObject) p.data;
                try {
                    if(obj.has("ErrCode")){
                        int errcode = obj.getInt("ErrCode");
                        // ErrCode -100 shows a toast and ends the process with System.exit(0).
                        if(errcode==-100) {
                            ToastUtils.show(applicationContext, "该账号已被禁用");
                            System.exit(0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The flag is set even when ConnectResult parsing fails; only a successful parse
                // can trigger the update check.
                connected = true;
                ConnectResult result = new ConnectResult();
                if(p.parseJsonable(result))
                    onConnected(result);
                return true;
            }

            @Override
            public boolean onFailure (PostContext p) {
                // A failed connect clears the shared flag that a successful onSuccess set.
                connected = false;
                TruckNo1App.showToast("无法连接一号货车服务器");
                return true;
            }
        });
    }

    /**
     * Builds the same ConnectNew request as connect but returns it unsent, leaving response
     * handling to the caller.
     */
    public static PostContext connectNew(final Context applicationContext, String szDeviceId, String remark, String szPhoneNumber, String szAppVer, String szBrand, String szNetwork, String szSystemVersion, User user, int userType, int clientType) {
        PostContext p;
        try {
            p = new PostContext()
                    .setUrl(AppService.AccountSvc, "ConnectNew")
                    .setContext(applicationContext)
                    .setJsonReq(new JSONObject().put("userid", user.ID)
                            .put("deviceid", szDeviceId)
                            .put("phonenumber", szPhoneNumber)
                            .put("usertype", userType)
                            .put("brand", szBrand)
                            .put("remark", "")
                            .put("systemversion", szSystemVersion)
                            .put("network", szNetwork)
                            .put("clienttype", clientType)
                            .put("appver", szAppVer));
        } catch (Exception ex)
        {
            Diagnostic.onException(ex, "connect()");
            return null;
        }
        return p;
    }



	/**
	 * Acts only when the result carries an upgrade with a non-empty newVersion. The download URL
	 * is captured in a final local, and the download is posted to the app handler instead of
	 * running on the worker thread.
	 */
	static void onConnected(ConnectResult c)
	{
        if (c != null && c.upgrade != null && StringUtils.isNotEmpty(c.upgrade.newVersion)) {
            final String url = c.upgrade.downloadUrl;
			TruckNo1App.mHandler.post(new Runnable() {
                public void run() {
                    TruckNo1App.downloadUpdates(url);
                }
            });
        }
	}
	
	public static boolean ping() {
		return false;
	}

    /**
     * Reads Global.user.ID, so Global.user must be set before this call or the catch returns null.
     */
    public static PostContext getSmsValidation(Context applicationContext, String phoneNumber, int userType, int clientType) {
        PostContext p;
        try {
            p = new PostContext()
                    .setUrl(AppService.AccountSvc, "GetValidationCode")
                    .setContext(applicationContext)
                    .setJsonReq(new JSONObject().put("userId", Global.user.ID)
                            .put("phoneNumber", phoneNumber)
                            .put("userType", userType)
                            .put("clientType", clientType));
        } catch (Exception ex)
        {
            Diagnostic.onException(ex, "getSmsValidation");
            return null;
        }
        return p;
    }
    /**
     * The endpoint name is lowercase "setProperty", unlike the other methods.
     */
    public static PostContext setProperty(Context applicationContext, String userId, String propertyName, String value) {
		PostContext p;
		try {
			p = new PostContext()
					.setUrl(AppService.AccountSvc, "setProperty")
					.setContext(applicationContext)
					.setJsonReq(new JSONObject().put("userId", userId)
							.put("property", propertyName)
							.put("value", value));
		} catch (Exception ex)
		{
			Diagnostic.onException(ex, "setProperty");
			return null;
		}
		return p;
	}
    /**
     * The whole BPR goes in as a nested JSON object under the "bpr" key.
     */
    public static PostContext createBaiDuRelation(Context applicationContext, BPR bpr) {
		PostContext p;
		try {
			p = new PostContext()
					.setUrl(AppService.AccountSvc, "CreateBaiDuRelation")
					.setContext(applicationContext)
					.setJsonReq(new JSONObject().put("bpr", bpr.toJson()));
		} catch (Exception ex)
		{
			Diagnostic.onException(ex, "createBaiDuRelation");
			return null;
		}
		return p;
	}

    /**
     * Like getSmsValidation, this depends on Global.user being set, and sends the diagnostic info
     * nested under "info".
     */
    public static PostContext reportDiagnosticInfo(Context applicationContext, DiagnosticInfo di) {
        PostContext p;
        try {
            p = new PostContext()
                    .setUrl(AppService.AccountSvc, "ReportDiagnosticInfo")
                    .setContext(applicationContext)
                    .setJsonReq(new JSONObject().put("userId", Global.user.ID)
                            .put("info", di.toJson()));
        } catch (Exception ex)
        {
            Diagnostic.onException(ex, "ReportDiagnosticInfo");
            return null;
        }
        return p;
    }
}
