/*
 * Keeps two things going while a user is logged in. The first is a bind of the push registration
 * id to the user, attempted on each start command until a successful reply sets the bind flag. The
 * second is a location loop on mHandler that asks for a fix every five minutes, stores each usable
 * fix in the static LOCATION_ fields and posts it to the server. The running flag keeps repeated
 * starts from queuing a second loop, and onDestroy clears the flag and the pending run. Login is
 * checked on each start and each loop run, and the service stops itself once the user has logged
 * out.
 */
package co.braderia.cargo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.basemodel.BaseDResponse;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.home.model.BindPushRelation;
import co.braderia.cargo.biz.home.model.PushModel;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.service.model.BDBuilder;
import co.braderia.cargo.service.model.CargoLocation;
import co.braderia.common.Config;
import co.braderia.common.location.LocationMapUtil;
import co.braderia.common.sharedpreferences.LocationPreference;
import co.braderia.common.sharedpreferences.PushPreference;
import co.braderia.common.url.ServerUrl;
import co.braderia.common.url.UrlAPIs;

/**
 * 登录后的后台服务：把推送设备（极光的注册 ID）与货主绑定到服务端（Account.svc/CreateBaiDuRelationV2），
 * 并定时定位、上报货主位置（Cargo.svc/Location）。最近一次定位的市、区和坐标记在 LOCATION_* 里，
 * 登录请求在没有可用定位时用它们。用户退出登录后服务自行停止。
 */
public class TradeService extends Service {

    /**
     * The last known city, area and coordinates; filled from the stored location when the service
     * starts and from every new fix.
     */
    public static String LOCATION_CITY = "";
    public static String LOCATION_AREA = "";
    /**
     * A value of 0 means no usable location has been stored yet, because setLocation skips null
     * and unavailable locations.
     */
    public static double LOCATION_LAT = 0;
    public static double LOCATION_LNG = 0;

    /**
     * Milliseconds between two location uploads.
     */
    private static final long LOCATION_INTERVAL = 5 * 60 * 1000;

    /**
     * The Handler is created with the service on the main thread, so locate and its rescheduling
     * run there.
     */
    private final Handler mHandler = new Handler();
    /**
     * Set by the first start command and cleared in onDestroy. It is the only guard against
     * posting locate twice.
     */
    private boolean running = false;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            // removeCallbacks in onDestroy takes out the pending post. This check also stops a run
            // that gets through anyway from rescheduling itself.
            if (!running) {
                return;
            }
            // stopSelf() without a start id stops the service whatever starts are still
            // outstanding, and the loop is not rescheduled.
            if (!new CargoUser(TradeService.this).isLogin()) {
                stopSelf();
                return;
            }
            requestLocation();
            // The next run is scheduled 300000 ms (5 × 60 × 1000) after this request goes out, not
            // after its result arrives.
            mHandler.postDelayed(this, LOCATION_INTERVAL);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported. The service runs only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Loads the saved location first, so the LOCATION_ fields hold the last known place before
        // this run's first fix.
        setLocation(LocationPreference.getLocationInfo(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // stopSelf(startId) stops the service only if this is its latest start. START_NOT_STICKY
        // keeps the system from recreating it.
        if (!new CargoUser(this).isLogin()) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Runs on every start command and returns at once when the id is already bound or not yet
        // known.
        bindPushRelation();
        // Started again after each login or new push id; only one location loop runs.
        if (!running) {
            running = true;
            mHandler.post(locate);
        }
        // START_STICKY lets the system recreate the service after killing it. The redelivered
        // intent may be null, and this method never reads it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // running is cleared before the callbacks are removed, so no run already under way can
        // schedule another.
        running = false;
        mHandler.removeCallbacks(locate);
        super.onDestroy();
    }

    private static void setLocation(LocationInfo info) {
        // Null or unavailable locations are skipped, so the last usable values stay in place.
        if (info == null || LocationMapUtil.locationNotAvailable(info)) {
            return;
        }
        LOCATION_CITY = info.getCity();
        // An empty area is stored as "", while the city is copied as given.
        LOCATION_AREA = TextUtils.isEmpty(info.getArea()) ? "" : info.getArea();
        LOCATION_LAT = info.getLatitude();
        LOCATION_LNG = info.getLongitude();
    }

    /**
     * Binds this device's push id to the signed-in user once; the flag is cleared again on logout
     * and when the push id changes.
     */
    private void bindPushRelation() {
        // This id was saved by JPushReceiver on registration.
        final String registrationId = JPushReceiver.getRegistrationId(this);
        // Nothing is sent until an id exists. JPushReceiver starts the service again when one is
        // registered.
        if (PushPreference.getBind(this) || TextUtils.isEmpty(registrationId)) {
            return;
        }
        CargoUser cargoUser = new CargoUser(this);
        BindPushRelation relation = new BindPushRelation();
        relation.setUserID(cargoUser.getUserID());
        relation.setJGClientID(registrationId);
        relation.setChannelType(Config.pushChannelType.getValue());
        relation.setPushUserType(Config.UserType);
        relation.setDeviceType(1);
        // The device tag is the last known city, or "" if there is none yet.
        relation.setDeviceTag(LOCATION_CITY);
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.AccountSvc.CreateBaiDuRelationV2,
                new PushModel().createBaiDuRelation(relation), PushModel.CREATE_PUSH_RELATION, new ResponseCallBack<String>() {
                    @Override
                    public void onStart(int requestCode) {
                    }

                    @Override
                    public void onSuccess(int requestCode, String result) {
                        BaseDResponse response = JsonUtil.fromJson(result, BaseDResponse.class);
                        // The flag is set only on a reply whose d reports success. Any other
                        // reply, or a failure, leaves it false, so the next start command tries
                        // again.
                        if (response != null && response.d != null && response.d.isSuccess()) {
                            PushPreference.setBind(TradeService.this, true);
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, int errorCode) {
                        LogsPrinter.debugError("TradeService", "bind push relation failed: " + errorCode);
                    }
                });
    }

    private void requestLocation() {
        LocationMapUtil.getInstance(this).getLocation(new LocationMapUtil.OnLocationListener() {
            @Override
            public void onLocationChangerListener(LocationInfo locationInfo) {
                // An unusable fix is neither stored nor uploaded.
                if (locationInfo == null || LocationMapUtil.locationNotAvailable(locationInfo)) {
                    return;
                }
                setLocation(locationInfo);
                uploadLocation(locationInfo);
            }
        });
    }

    private void uploadLocation(LocationInfo locationInfo) {
        // The user id is read at upload time, and nothing is sent without one.
        String userId = new CargoUser(this).getUserID();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        CargoLocation cargoLocation = new CargoLocation();
        cargoLocation.setLoc(locationInfo);
        // The timestamp is the upload time in milliseconds since the epoch, not the time of the
        // fix.
        cargoLocation.setTimeTick(System.currentTimeMillis());
        NetRequestHelper.getInstance().sendOAuthHttpPost(ServerUrl.Location.getUrl(),
                BDBuilder.PutCargoLocation(cargoLocation, userId), BDBuilder.Location, new ResponseCallBack<String>() {
                    @Override
                    public void onStart(int requestCode) {
                    }

                    // The reply is ignored. A failed upload is only logged, and the next loop run
                    // sends a fresh fix.
                    @Override
                    public void onSuccess(int requestCode, String result) {
                    }

                    @Override
                    public void onFailure(int requestCode, int errorCode) {
                        LogsPrinter.debugError("TradeService", "upload location failed: " + errorCode);
                    }
                });
    }
}
