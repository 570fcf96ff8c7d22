/*
 * Starts the app's background pieces when the process is created: two services, push and
 * statistics setup, a notification sound, the image loader and a single location fix. The location
 * listener stores each fix in static fields and in DataManager. It then either sends a broadcast,
 * when no userId is saved, or registers the device with the app server through putBPR, which on
 * success sets the device's push tags. Static fields such as appContext, mHandler and mMediaPlayer
 * are filled in onCreate and must be set before showToast, playNotification or the listener run.
 */
package co.braderia.shared;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.Toast;

import co.braderia.Utils.DataManager;
import co.braderia.Utils.LogUtil;
import co.braderia.Utils.StringUtils;
import co.braderia.cargo.R;
import co.braderia.model.BPR;
import co.braderia.model.Global;
import co.braderia.wxshare.GetTradeService;
import co.braderia.wxshare.StartPushService;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.FrontiaApplication;
import com.baidu.kirin.StatUpdateAgent;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.litepal.LitePalApplication;

public class TruckNo1App extends LitePalApplication{
    /**
     * Activities registered through addActivity; onTerminate finishes each one before the process
     * exits.
     */
    private List<Activity> activities = new ArrayList();
    public static MediaPlayer mMediaPlayer;
    public static TruckNo1App appContext;
    public static boolean bindFlag = false;
    public static Handler mHandler = null;
	public static boolean isCheckUpdate = false;
	public static LatLng currentLatlng;
	public static String current_country;
	public static String current_province;
	public static String current_city;
	public static String current_area;
	/**
	 * Altitude in meters from the last fix that had one; it keeps its old value when a fix lacks
	 * altitude.
	 */
	public static double Autitule;
    /**
     * Latitude and longitude of the most recent non-null fix, null until the first one arrives.
     */
    public static LatLng truckUserLat = null;
    /**
     * Accuracy radius from the last fix that reported one.
     */
    public static float mapRadius;
    public static int start_page = 0;
    DataManager dataManager;
    LocationClient mLocalClient;

    public BDLocationListener myBDLocationListener;



    @Override
    public void onCreate() {
        super.onCreate();
        Intent tradeIntent = new Intent(this,StartPushService.class);
        getApplicationContext().startService(tradeIntent);
        Intent tradeIntent2 = new Intent(this,GetTradeService.class);
        getApplicationContext().startService(tradeIntent2);
        // Set before the services and listeners below start using it, since the listener,
        // showToast and downloadUpdates all reach the application through this field.
        appContext = this;
        // Created in onCreate, which runs on the main thread, so this handler posts to the main
        // looper; showToast relies on that to show toasts from any thread.
        mHandler = new Handler();
        FrontiaApplication.initFrontiaApplication(this);
         // Must exist before startBDL runs, because startBDL registers this field with the
         // location client.
         myBDLocationListener = new MyBDLocationListener();

        // Not looping, so each playNotification call plays the sound once.
        mMediaPlayer = MediaPlayer.create(this,R.raw.media_notification);
        mMediaPlayer.setLooping(false);
        init_uil();
        initLogBaidu();
        startBDL();
	}

    private void initLogBaidu(){
        StatService.setAppChannel(this,"baidumark", true);
        StatService.setOn(this,1);
        StatService.setDebugOn(true);
        StatUpdateAgent.setTestMode();
    }
    public void addActivity(Activity activity)
	{
	    activities.add(activity);
	}

    /**
     * Registers this device with the app server, pairing the given device user and channel IDs
     * with Global.user.ID, which must already be set. When the reply is non-null and its "d" field
     * is true, the push tags become the stored current city plus "1". A JSON error is only
     * printed, onSuccess returns true in every case and onFailure returns false.
     */
    public void putBPR(final Context context, final String ID, final String cId){
        BPR bpr = new BPR();
        bpr.setDeviceUserID(ID);
        bpr.setDeviceChannelID(cId);
        bpr.setPushUserType(3);
        bpr.setDeviceTag("上海");
        bpr.setUserID(Global.user.ID);
        bpr.setDeviceType(1);
        AppService.createBaiDuRelation(context, bpr).invoke(new AppService.WebServiceCallback() {
            @Override
            public boolean onSuccess(AppService.PostContext c) {
                try {
                    if(!c.isNullReturned() && c.jsonResp.getBoolean("d")){
                        LogUtil.i("成功服务端绑定", "与应用服务器绑定");
                        ArrayList<String >tags = new ArrayList<String>();
                        DataManager d = new DataManager(context);
                        // Reads the city that the location listener saved from the last fix with
                        // an address.
                        tags.add(d.readUnencryptData("current_city"));
                        tags.add("1");
                        PushManager.setTags(context,tags);

                    }
                } catch (JSONException e) {
                   e.printStackTrace();
                }

                return true;
            }

            @Override
            public boolean onFailure(AppService.PostContext c) {
                return false;
            }
        });
    }
    public void startBDL(){
       mLocalClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        // bd09ll returns Baidu's own latitude and longitude system, the one LatLng and the map API
        // use.
        option.setCoorType("bd09ll");
        // 60000 ms means one fix every 60 seconds while running, but the listener stops the client
        // after any non-null fix, so this interval only matters while fixes come back null.
        option.setScanSpan(60000);// 查询间隔
        // Needed for location.hasAddr() to be true, which is what lets the listener save address
        // parts and start registration.
        option.setIsNeedAddress(true);
        mLocalClient.setLocOption(option);
        mLocalClient.registerLocationListener(myBDLocationListener);
        mLocalClient.start();
    }
    /**
     * Static and synchronized so callers on any thread share the one player; onCreate must have
     * created it first.
     */
    public static synchronized void playNotification()
    {
    	mMediaPlayer.start();
    }

    @Override
    public void onTerminate() {
        Diagnostic.onApplicationEnd(getApplicationContext());
        super.onTerminate();
        // Finishes every activity added through addActivity, then System.exit ends the process.
        for(Activity act :activities)
        {
        	act.finish();
        }
        System.exit(0);
    }

    /**
     * Posts with zero delay onto the main-thread handler, so it can be called from background
     * threads; mHandler is null until onCreate runs.
     */
    public static void showToast(String s)
    {
        final String msg = s;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TruckNo1App.appContext,msg,Toast.LENGTH_LONG).show();
            }
        };
        mHandler.postDelayed(r, 0);
    }

    public static boolean downloadUpdates(String url) {
        // Returns false when onCreate has not yet set appContext; otherwise builds the prompt and
        // returns true.
        if (appContext == null)
            return false;
        new AlertDialog.Builder(appContext)
                .setMessage("已有新版本，是否立即下载新版本？")
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        return true;
    }
    private void init_uil(){
        // Cache files go under the app's own cache directory at TruckNo1/Cache.
        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "TruckNo1/Cache");
        // Decoded images held in memory are capped at 480x800, the memory cache at 2 MB, the disk
        // cache at 50 MB and 100 files. Five loader threads run at priority 3 (normal 5 minus 2),
        // LIFO order loads the newest request first, and downloads time out after 5 s to connect
        // and 30 s to read.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder
                (getApplicationContext()).memoryCacheExtraOptions(480, 800)
                .threadPoolSize(5).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(100)
                .diskCache(new UnlimitedDiscCache(cacheDir))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000))
                .writeDebugLogs().build();
        ImageLoader.getInstance().init(config);
    }


    /**
     * Handles each fix by storing coordinates, radius and altitude in static fields and saving
     * address parts for later reads.
     */
    class MyBDLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Returns without stopping the client, so a null fix leaves it running and the
            // 60-second scan tries again.
            if (location == null)
                return;
            //获取访问位置
            truckUserLat = new LatLng(location.getLatitude(), location.getLongitude());
            if (location.hasRadius()) {// 判断是否有定位精度大小
                mapRadius = location.getRadius();
            }
            //判断是否有地址信息
            if (location.hasAddr()) {
                // The values saved here are read back by putBPR's tag setup and by the userId and
                // channelId reads below.
                dataManager = new DataManager(appContext);
                dataManager.saveUnencryptData("current_city", location.getCity());
                dataManager.saveUnencryptData("current_area", location.getDistrict());
                dataManager.saveUnencryptData("current_province", location.getProvince());
                dataManager.saveUnencryptData("current_lat", String.valueOf(location.getLatitude()));
                dataManager.saveUnencryptData("current_lon", String.valueOf(location.getLongitude()));
                // With no stored userId a broadcast goes out instead of registration; otherwise
                // the stored userId and channelId go to putBPR. Since the client stops after this
                // fix, each startBDL call leads to at most one registration attempt.
                if(StringUtils.isEmpty(dataManager.readUnencryptData("userId"))){
                    Intent intent = new Intent("com.ixnevex.receiver.MyStartReceiver");
                    sendBroadcast(intent);
                }else {
                    putBPR(TruckNo1App.appContext,dataManager.readUnencryptData("userId"),dataManager.readUnencryptData("channelId"));
                }

            }

            if (location.hasAltitude()) {// *****如果有海拔高度******
                // 单位：米
                Autitule = location.getAltitude();
            }
            // Stops after the first non-null fix, so each startBDL call yields one usable fix.
            mLocalClient.stop();
        }

    }
}
