/*
 * Shows a map centred on the user's position, with markers for trucks fetched from a server, a
 * line of text counting them, and a banner ad when one is stored. onActivityCreated sets up the
 * map and banner, reads the default location and sends the first truck request. The shared
 * callback stores the returned trucks and custom truck icon, but draws them only when initData has
 * set getTrucksSuccess to true. initData and the locate button re-centre the map and request
 * again. The fields lat, lon, trucks and truckIconBitmap are shared by the callback, the posted
 * runnables and the lifecycle methods.
 */
package co.braderia.cargo.biz.home.Fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.utils.MyLogger;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.model.UserCenterBuilder;
import co.braderia.cargo.biz.home.model.AdvertisementResponse;
import co.braderia.cargo.biz.home.model.NearTruckResponse;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.biz.order.detail.CommonWebViewActivity;
import co.braderia.common.location.LocationMapUtil;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.common.sharedpreferences.LocationPreference;
import co.braderia.common.url.UrlAPIs;
import co.braderia.ping.common.ImageHelper;
import co.braderia.ping.ui.BaseFragment;
import co.braderia.util.CommonUtil;
import co.braderia.util.GenericUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;

public class NearFragmentNew extends BaseFragment {
    @Bind(R.id.bMapView)
    MapView bMapView;
    @Bind(R.id.ivImg)
    ImageView ivImg;
    @Bind(R.id.icLocator)
    ImageView icLocator;
    @Bind(R.id.my_location)
    TextView myLocation;
    @Bind(R.id.ivLocation)
    ImageView ivLocation;
    @Bind(R.id.ivAdvertisement)
    ImageView ivAdvertisement;

    /**
     * Obtained from bMapView in initMap; every method that draws on the map needs initMap to have
     * run first.
     */
    BaiduMap map;
    /**
     * Marker icon built lazily in showNear from ivImg's current image. It is nulled when a new
     * custom icon loads, so the next draw rebuilds it, and it is recycled in onDestroy.
     */
    BitmapDescriptor truckIconBitmap;
    /**
     * Centre point of the latest showNear pass; each truck's distance is measured against it.
     */
    LatLng tempTruckLatLng;

    /**
     * Last non-empty truck list from the server. It is not replaced when a later response is empty
     * or fails, so showNear redraws the previous list in those cases.
     */
    ArrayList<NearTruckResponse.Truck> trucks;

    MyLogger logger = MyLogger.getLogger("NearFragmentNew___________________________");

    /**
     * Zoom applied by resetMapStatus; showNear only checks that the zoom it receives is non-zero.
     */
    final float DEFAULT_ZOOM = 17f;

    boolean isReset = false;
    /**
     * When true, the next successful response is drawn at once. initData sets it before
     * requesting, while the first request from onActivityCreated leaves it false, so those trucks
     * are only stored.
     */
    boolean getTrucksSuccess = false;
    String city, truckIcon;

    /**
     * Map centre and reference point for the distance filter; a value of 0 makes showNear return
     * without drawing.
     */
    double lat, lon;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent. ButterKnife.bind then fills the @Bind fields through the
        // generated NearFragmentNew$$ViewBinder, so the view fields are usable only after this
        // call.
        View view = inflater.inflate(R.layout.zhida_fragment_near, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ivImg's tag records whether the custom truck icon has loaded. It must start as a Boolean
        // because onSuccess casts it to Boolean.
        ivImg.setTag(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initMap and loadBanner run before lat and lon are read below, so the first map centring
        // uses whatever the fields hold at this point.
        initMap();
        loadBanner();
        LocationInfo locationInfo = CommonUtil.getDefaultLocation(getActivity());
        if (locationInfo != null) {
            city = locationInfo.getCity();
            lat = locationInfo.getLatitude();
            lon = locationInfo.getLongitude();
        }
        // Without a city from the default location no trucks are requested at start.
        if (!StringUtils.isEmpty(city))
            requestTruckUser(lat, lon);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map view is given the fragment's pause, resume and destroy calls, and it is hidden
        // while paused.
        bMapView.setVisibility(View.INVISIBLE);
        bMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        bMapView.setVisibility(View.VISIBLE);
        bMapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bMapView.onDestroy();
        // Recycling frees the marker bitmap; setting the field to null lets a later showNear build
        // it again.
        if (truckIconBitmap != null) {
            truckIconBitmap.recycle();
        }
        truckIconBitmap = null;
    }


    /**
     * Shared callback for truck requests. Only responses carrying the GetRadiusTruckUserRandom
     * request code are handled; any other code is ignored.
     */
    private ResponseCallBack<String> callBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int requestCode) {

        }

        @Override
        public void onSuccess(int requestCode, String result) {
            if (requestCode == UserCenterBuilder.GetRadiusTruckUserRandom) {
                logger.debug("_________返回数据");
                NearTruckResponse response = JsonUtil.fromJson(result, NearTruckResponse.class);
                // A null parse result, a missing d, or empty data all fall to the else branch.
                if (response != null && response.d != null && !GenericUtil.isEmpty(response.getData())) {
                    truckIcon = response.getIconUrl();
                    // The icon download starts only while the tag is false. After onLoadCompleted
                    // sets it true, later responses skip it; a failed load leaves it false, so the
                    // next response retries.
                    if (!(Boolean) ivImg.getTag() && !TextUtils.isEmpty(truckIcon)) {
                        loadCustomerCarIcon();
                    }
                    trucks = response.getData();
                    // Example: the request from onActivityCreated leaves the flag false, so the
                    // list is only stored. It appears when initData or the locate button requests
                    // again with the flag set true.
                    if (getTrucksSuccess) {
                        showNear(trucks, lat, lon, DEFAULT_ZOOM);
                    }
                } else {
                    // An empty response keeps the previous trucks. showNear draws them again, or
                    // returns at once if none were ever received.
                    getTrucksSuccess = false;
                    showNear(trucks, lat, lon, DEFAULT_ZOOM);
                }
            }
        }

        @Override
        public void onFailure(int requestCode, int errorCode) {
            if (requestCode == UserCenterBuilder.GetRadiusTruckUserRandom) {
                getTrucksSuccess = false;
                showNear(trucks, lat, lon, DEFAULT_ZOOM);
            }
        }
    };

    /**
     * The parameters hide the lat and lon fields. The request carries the city field and the given
     * coordinates, and the callback checks the same request code.
     */
    private void requestTruckUser(double lat, double lon) {
        logger.debug("_________刷新数据");
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.GetRadiusTruckUserAndIconRandom, UserCenterBuilder.GetRadiusTruckUserRandom(city, lat, lon), UserCenterBuilder.GetRadiusTruckUserRandom, callBack);
    }

    /***
     * 显示数据
     */
    public void initData() {
        // loadBanner does nothing once a banner has been shown.
        loadBanner();
        resetMapStatus();
        map.clear();
        // Bounds built from one point have that point as their centre, so this pans the map to
        // (lat, lon).
        map.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLngBounds.Builder().include(new LatLng(lat, lon)).build().getCenter()));
        // Stored location info is preferred, then the checked location. Trucks are requested
        // around whichever is available but are drawn around the lat and lon fields. If neither
        // location is available, the previous list is redrawn.
        LocationInfo info = LocationPreference.getLocationInfo(getActivity());
        if (!LocationMapUtil.locationNotAvailable(info)) {
            getTrucksSuccess = true;
            requestTruckUser(info.getLatitude(), info.getLongitude());
        } else {
            info = LocationPreference.getCheckLocationInfo(getActivity());
            if (!LocationMapUtil.locationNotAvailable(info)) {
                getTrucksSuccess = true;
                requestTruckUser(info.getLatitude(), info.getLongitude());
            } else {
                getTrucksSuccess = false;
                showNear(trucks, lat, lon, DEFAULT_ZOOM);
            }
        }
    }

    /***
     * 初始化地图
     */
    private void initMap() {
        map = bMapView.getMap();
        // Removes the map view's child at index 1 before the zoom and scale controls are hidden.
        bMapView.removeViewAt(1);
        bMapView.showZoomControls(false);
        bMapView.showScaleControl(false);
        UiSettings settings = map.getUiSettings();
        settings.setZoomGesturesEnabled(true);
        settings.setScrollGesturesEnabled(true);
        settings.setRotateGesturesEnabled(true);
        settings.setOverlookingGesturesEnabled(true);
        settings.setAllGesturesEnabled(true);
        settings.setCompassEnabled(false);//禁止指南针
        resetMapStatus();
        map.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLngBounds.Builder().include(new LatLng(lat, lon)).build().getCenter()));
        map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                logger.debug("___________map onMapStatusChangeStart");
                isReset = false;
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                //地图状态改变相应
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                logger.debug("___________map onMapStatusChangeFinish");
            }
        });
        map.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                //已经加载完成啦
                logger.debug("___________map onMapLoaded加载完成啦");
            }
        });
        ivLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The locate button fetches the device location and redraws around it.
                location2There();
            }
        });
    }

    private void resetMapStatus() {
        // Called before each re-centring, so the map always returns to DEFAULT_ZOOM and the normal
        // map type.
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(DEFAULT_ZOOM));
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    private void location2There() {
        LocationMapUtil.getInstance(getActivity()).getLocation(new LocationMapUtil.OnLocationListener() {
            @Override
            public void onLocationChangerListener(final LocationInfo location) {
                // A location with null or non-positive coordinates counts as unusable. The
                // fragment then only redraws the previous trucks around the current lat and lon,
                // and only if trucks exist and both coordinates are positive.
                if (location == null || location.getLatitude() <= 0 || location.getLongitude() <= 0) {
                    if (GenericUtil.isEmpty(trucks) || lat <= 0 || lon <= 0) {
                        return;
                    }
                    map.clear();
                    showNear(trucks, lat, lon, DEFAULT_ZOOM);
                    return;
                }
                // With a usable fix, work is posted to the UI queue: lat and lon are updated, and
                // initData re-centres the map and requests trucks again.
                ivLocation.post(new Runnable() {
                    @Override
                    public void run() {
                        // Guards against the view field having been cleared by the time the
                        // runnable runs.
                        if (ivLocation == null || location == null)
                            return;
                        lat = location.getLatitude();
                        lon = location.getLongitude();
                        map.clear();
                        initData();
                    }
                });
            }
        }, true);
    }

    /***
     * 显示附近车辆
     *
     * @param list
     * @param lat
     * @param lon
     */
    private void showNear(final ArrayList<NearTruckResponse.Truck> list, final double lat, final double lon, float zoom) {
        logger.debug("___________showNear");
        // Nothing is drawn, and the count text is not updated, when the list is null or a
        // coordinate or the zoom is exactly 0.
        if (list == null || lat == 0 || lon == 0 || zoom == 0)
            return;

        myLocation.post(new Runnable() {
            @Override
            public void run() {
                // Example: with 3 trucks at distances 1000, 4900 and 6000 from (lat, lon), two
                // markers are added. The text still reports 3, because size counts the whole list.
                int size = GenericUtil.isEmpty(trucks) ? 0 : trucks.size();
                if (size > 0) {
                    tempTruckLatLng = new LatLng(lat, lon);
                    for (int i = 0; i < size; i++) {
                        NearTruckResponse.Truck truckWhere = list.get(i);
                        LatLng latLng = new LatLng(truckWhere.getLatitude(), truckWhere.getLongitude());
                        if (DistanceUtil.getDistance(latLng, tempTruckLatLng) < 5000) {
                            if (truckIconBitmap == null) {
                                // The first marker drawn after the icon was reset clears the map
                                // before the icon is rebuilt, which removes earlier markers. The
                                // local Bitmap named map hides the field only inside this block.
                                map.clear();
                                Bitmap map = drawableToBitmap(ivImg.getDrawable());
                                truckIconBitmap = BitmapDescriptorFactory.fromBitmap(map);
                            }
                            OverlayOptions option = new MarkerOptions()
                                    .position(latLng)
                                    .icon(truckIconBitmap)
                                    .zIndex(9)
                                    .draggable(true)
                                    .animateType(MarkerOptions.MarkerAnimateType.drop);
                            map.addOverlay(option);
                        }
                    }
                }
                // The label says that (more than) N trucks nearby can serve. The count is wrapped
                // in a coloured font tag, and the "more than" word appears only when size is above
                // 0.
                myLocation.setText(Html.fromHtml("附近有" + (size > 0 ? "超过" : "") + "<font color='#FD4A2E'>" + size + "</font>辆货车可提供服务"));
                myLocation.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Renders a drawable into a new bitmap at its intrinsic size. It uses ARGB_8888 when the
     * drawable is not opaque, to keep transparency, and RGB_565 when it is. The intrinsic width
     * and height must be positive, because Bitmap.createBitmap rejects zero or negative sizes.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        //取drawable的长宽
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        //取drawable的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        //建立对应bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        //建立对应bitmap的画布
        Canvas canvas = new Canvas(bitmap);
        // A drawable paints into its bounds, so this makes it fill the whole bitmap.
        drawable.setBounds(0, 0, w, h);
        //把drawable内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    /***
     * 加载用户选择的车的图片
     */
    private void loadCustomerCarIcon() {
        // Dropping the cached copy forces the icon to be fetched again from truckIcon. The ic_car
        // drawable resource is passed along with it.
        ImageHelper.getInstance().clearCache(truckIcon);
        ImageHelper.getInstance().displayWithLoadCallBack(ivImg, truckIcon, R.drawable.ic_car, new DefaultBitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
                super.onLoadFailed(container, uri, drawable);
                // Leaving the tag false lets the next successful truck response try the download
                // again.
                ivImg.setTag(false);
            }

            @Override
            public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                super.onLoadCompleted(container, uri, bitmap, config, from);
                // Nulling truckIconBitmap makes the next showNear build the marker icon from this
                // new image. Setting the tag true stops further downloads.
                ivImg.setImageBitmap(bitmap);
                truckIconBitmap = null;
                ivImg.setTag(true);
            }
        });
    }

    /**
     * Set once a banner is displayed; after that, loadBanner returns without doing anything for
     * this fragment instance.
     */
    boolean isShowAdvertisement = false;

    /***
     * 加载banner广告
     */
    private void loadBanner() {
        if (!isShowAdvertisement) {
            // The banner stays hidden unless the JSON stored under "Cargo_Home_Near" parses and
            // has a non-empty image URL. If it stays hidden, a later call tries again.
            ivAdvertisement.setVisibility(View.GONE);
            String bannerStr = new DataManager(getActivity()).readUnencryptData("Cargo_Home_Near");
            if (!CommonUtil.isEmptyString(bannerStr)) {
                final AdvertisementResponse.DataEntity.BannersEntity bannersEntity = JsonUtil.fromJson(bannerStr, AdvertisementResponse.DataEntity.BannersEntity.class);
                if (bannersEntity != null && !CommonUtil.isEmptyString(bannersEntity.getImageUrl())) {
                    BitmapUtils util = new BitmapUtils(getActivity());
                    util.display(ivAdvertisement, bannersEntity.getImageUrl());
                    ivAdvertisement.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap does nothing when the click URL is empty. Otherwise it opens
                            // the web view activity with the URL, the banner's title and the
                            // banner entity.
                            if (!TextUtils.isEmpty(bannersEntity.getClickUrl())) {
                                startActivity(CommonWebViewActivity.getIntent(getActivity(), bannersEntity.getClickUrl(),
                                        CommonWebViewActivity.WebType.NEAR,
                                        bannersEntity.getTitle(), bannersEntity));
                            }
                        }
                    });
                    ivAdvertisement.setVisibility(View.VISIBLE);
                    isShowAdvertisement = true;
                }
            }
        }
    }
}
