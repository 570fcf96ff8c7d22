/*
 * Shows an order in delivery on a Baidu map centred on the default location, with buttons to
 * cancel the order or call customer service. Cancelling goes through a dialog whose click builds a
 * Message for refresh, which retitles the page and relabels and restyles the buttons for the
 * cancelled state. The map view is forwarded the activity's resume, pause and destroy calls.
 */
package co.braderia.cargo.biz.order;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import co.braderia.base.BaseTitleBarActivity;
import co.braderia.base.RefreshDataActivity;
import co.braderia.base.view.NewButton;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.home.CargoMainActivity;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.biz.order.list.OrderListActivity;
import co.braderia.cargo.biz.order.model.OrderContants;
import co.braderia.common.Config;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.util.CommonUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;

public class OrderDeliveryActivity extends BaseTitleBarActivity implements RefreshDataActivity {

    MapView orderMap;

    NewButton cancleOrder;
    NewButton contact_center;

    BaiduMap map;
    DataManager dataManager;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_order_delivery;
    }

    @Override
    @TargetApi(21)
    protected void initPageView() {
        getSupportActionBar().setLeftSubTitle("叫车记录");
        getSupportActionBar().showBackIcon();
        getSupportActionBar().setLeftSubTitle("返回");
        getSupportActionBar().setTitle(R.string.delivery);
        getSupportActionBar().showRightIcon();

        orderMap = (MapView) findViewById(R.id.order_map);
        cancleOrder = (NewButton) findViewById(R.id.cancle_order);
        contact_center = (NewButton) findViewById(R.id.contact_center);
        // Must be set before initBDMap runs, because that method uses map straight away.
        map = orderMap.getMap();
        initBDMap();
    }

    @Override
    protected void initPageViewListener() {
        getSupportActionBar().setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right icon opens the main screen and finishes this page, so going back from
                // there does not return here.
                startActivity(new Intent(OrderDeliveryActivity.this, CargoMainActivity.class));
                finish();
            }
        });
        getSupportActionBar().setBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back opens the order list explicitly instead of popping the back stack, then
                // closes this page.
                startActivity(new Intent(OrderDeliveryActivity.this, OrderListActivity.class));
                finish();
            }
        });

        contact_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call at once, without the dialer's confirm step, and
                // Android requires the CALL_PHONE permission for it.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Config.COSTOEM_SERVICE_CALL)));
            }
        });

        cancleOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTools.showNoButtonAlertDialog("取消订单", OrderDeliveryActivity.this, R.layout.dialog_left_right_title,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The message carries the code for the Cancelled status, and
                                // refresh compares against that same code to apply the cancelled
                                // look.
                                Message message = new Message();
                                message.what = OrderContants.OStoJson(OrderContants.OrderStatus.Cancelled);
                                refresh(message);
                                dialogTools.getDialog().dismiss();
                            }
                        });
            }
        });
    }

    private void initBDMap() {
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        orderMap.showZoomControls(false);//隐藏缩放控件
        //隐藏百度logo
        orderMap.removeViewAt(1);
        //隐藏比例尺
        orderMap.showScaleControl(false);
        dataManager = new DataManager(this);
        // Centres on the default location from CommonUtil at zoom level 17, rather than on a live
        // position fix.
        LocationInfo info = CommonUtil.getDefaultLocation(this);
        double lat = info.getLatitude();
        double lon = info.getLongitude();
        MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder()
                        .zoom(17)
                        .target(new LatLng(lat, lon))
                        .build()
        );
        map.setMapStatus(status);

        // Turns on the my-location layer in normal mode with direction shown, and passing null
        // leaves the SDK's default marker in place.
        map.setMyLocationConfigeration(
                new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null)
        );
        // All three callbacks are empty, so moving the map triggers nothing.
        map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

            }
        });

    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    @Override
    public void refresh(Message msg) {

        // Any other what value is ignored and leaves the page as it was.
        if (msg.what == OrderContants.OStoJson(OrderContants.OrderStatus.Cancelled)) {
            getSupportActionBar().setTitle("订单已取消");
            cancleOrder.setText("返回首页");
            cancleOrder.setBackgroundResource(R.color.white);
            cancleOrder.setTextColor(Color.BLACK);
            contact_center.setText("重新叫车");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Baidu MapView must receive the activity's lifecycle calls so it can resume, pause
        // and release its rendering along with the page.
        orderMap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        orderMap.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        orderMap.onDestroy();
    }
}
