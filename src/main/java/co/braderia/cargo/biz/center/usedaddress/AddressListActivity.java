/*
 * Shows the user's saved addresses in a swipeable list and loads them from the server at start. It
 * loads them again whenever the add or edit screen returns success. The field data and the adapter
 * share one list object, set in initPageView and replaced together after each load, so the
 * positions from clicks, swipe menus and deletions index the same items. Swiping a row offers a
 * confirmed delete that calls the server and removes the row on success. Tapping a row opens it
 * for editing, and the two row buttons open the direct-order screen; when that screen succeeds,
 * this page closes.
 */
package co.braderia.cargo.biz.center.usedaddress;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.center.collectioinfo.model.GetCargoByIdResponse;
import co.braderia.cargo.biz.order.call.OrderInputAddrActivity;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.cargo.biz.order.zhida.DirectArriveActivity;
import co.braderia.cargo.biz.register.model.AddressListDResponse;
import co.braderia.common.GlobalUser;
import co.braderia.common.url.UrlAPIs;
import co.braderia.manager.UmengManager;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.CommonUtil;
import co.braderia.util.T;
import co.braderia.view.TipsDialog;
import co.braderia.view.ViewListener;
import co.braderia.view.xlistvieswipe.SwipeMenu;
import co.braderia.view.xlistvieswipe.SwipeMenuCreator;
import co.braderia.view.xlistvieswipe.SwipeMenuItem;
import co.braderia.view.xlistvieswipe.SwipeMenuListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressListActivity extends BaseActivity {
    private SwipeMenuListView lvAddress;
    /**
     * Pixel width of the swipe delete button, converted from 90dp in initPageView before the menu
     * creator is set up.
     */
    private int width;
    private List<LocationInfo> data;
    private AddressAdapter addressAdapter;
    final int ADD_ADDRESS = 100;// 添加地址请求码

    /**
     * 初始化页面布局
     *
     * @return 布局id
     */
    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_used_address;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        data = new ArrayList<>();
        width = CommonUtil.dip2px(90);
        // initView must run before initListView and setAdapter because both use lvAddress; data is
        // created first so the adapter receives the same list the click handlers read.
        initTitle();
        initView();
        initListView();
        // Both row buttons require a city that is neither empty nor the literal text "null". They
        // differ only in the "from" value (3 or 4) and the request code (1001 or 1000), and a
        // successful result for either code closes this page.
        addressAdapter = new AddressAdapter(this, data, new ViewListener.OnIntConfirmListener() {
            @Override
            public void onLeftClick(int position) {
                LocationInfo temp = data.get(position);
                if (temp != null && !TextUtils.isEmpty(temp.getCity()) && !TextUtils.equals("null", temp.getCity())) {
                    // 跳转到直达下单页面
                    Intent intent = new Intent(AddressListActivity.this, DirectArriveActivity.class);
                    intent.putExtra("from", 3);
                    intent.putExtra("Info", temp);
                    startActivityForResult(intent, 1001);
                } else {
                    T.showShort(AddressListActivity.this, "地址信息不完整");
                }
            }

            @Override
            public void onRightClick(int position) {
                LocationInfo temp = data.get(position);
                if (temp != null && !TextUtils.isEmpty(temp.getCity()) && !TextUtils.equals("null", temp.getCity())) {
                    // 跳转到直达下单页面
                    Intent intent = new Intent(AddressListActivity.this, DirectArriveActivity.class);
                    intent.putExtra("from", 4);
                    intent.putExtra("Info", temp);
                    startActivityForResult(intent, 1000);
                } else {
                    T.showShort(AddressListActivity.this, "地址信息不完整");
                }
            }

        });
        lvAddress.setAdapter(addressAdapter);
    }

    private void initEmptyView() {
        // The early return keeps repeated loads from adding a second placeholder.
        if (lvAddress.getEmptyView() != null) {
            return;
        }
        // A centred text is added to the list's parent and registered as the list's empty view. It
        // is first created after a successful load, so the placeholder is not shown while the
        // initial request is pending.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextView customCar = new TextView(this);
        customCar.setLayoutParams(param);
        customCar.setText("暂无数据");
        ((ViewGroup) lvAddress.getParent()).addView(customCar);
        lvAddress.setEmptyView(customCar);
    }

    /**
     * 初始化view
     */
    private void initView() {
        lvAddress = (SwipeMenuListView) findViewById(R.id.lv_address);
    }

    /**
     * 初始化title
     */
    private void initTitle() {
        title_bar.setTitle("常用地址");
        title_bar.showLeftNavBack();
        title_bar.setRightText("添加", getResources().getColor(R.color.title_bar_right_title));
        // The add action opens the address input screen in add mode; its ADD_ADDRESS result
        // triggers a reload.
        title_bar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengManager.umengSocialKeyEvent(AddressListActivity.this, "HomeAlwaysAddressListAdd");
                Intent intent = new Intent(AddressListActivity.this, OrderInputAddrActivity.class);
                intent.putExtra("isAddAddress", true);
                startActivityForResult(intent, ADD_ADDRESS);
            }
        });
    }

    private void initListView() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(final SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.RED));
                // set item width
                openItem.setWidth(width);
                // set item title
                openItem.setTitle("删除");
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        // set creator

        lvAddress.setMenuCreator(creator);
        // step 2. listener item click event

        lvAddress.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {

                // Read before the dialog opens, so a confirmed delete targets the row that was
                // swiped, together with its position.
                final LocationInfo info = data.get(position);
                switch (index) {
                    case 0:
                        // Cancelling only closes the swipe menu; confirming sends the delete
                        // request.
                        TipsDialog.showTwoButtonDialog(AddressListActivity.this, "是否删除该常用地址", new ViewListener.OnConfirmListener() {
                            @Override
                            public void onLeftClick() {
                                lvAddress.smoothCloseMenu();
                            }

                            @Override
                            public void onRightClick() {
                                requestDeleteAddress(info, position);
                            }
                        }, getString(R.string.cancle), getString(R.string.common_define));
                        return true;
                }
                return false;
            }
        });
        // Editing reuses the ADD_ADDRESS request code, so a successful edit also reloads the list.
        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocationInfo locationInfo = (LocationInfo) parent.getAdapter().getItem(position);
                if (locationInfo != null) {
                    UmengManager.umengSocialKeyEvent(AddressListActivity.this, "HomeAlwaysAddressListUpdate");
                    Intent intent = new Intent(AddressListActivity.this, OrderInputAddrActivity.class);
                    intent.putExtra("LocationInfo", locationInfo);
                    intent.putExtra("isFromUpdateAddress", true);
                    startActivityForResult(intent, ADD_ADDRESS);
                }
            }
        });
    }

    /**
     * 删除常用地址
     */
    private void requestDeleteAddress(final LocationInfo locationInfo, final int position) {
        // Sends the user id and the address's LocationID. On success the row is removed locally at
        // the captured position rather than reloading the whole list.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", GlobalUser.cargoUser.getUserID());
        map.put("locationId", locationInfo.LocationID);
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.DelFreqAddress, JsonUtil.toJson(map),
                1082, new ResponseCallBack<String>() {
                    @Override
                    public void onStart(int reqCode) {
                        // The progress dialog is shown at request start and dismissed on both the
                        // success path and the failure path.
                        showCircleProgressDialog();
                    }

                    @Override
                    public void onSuccess(int rc, String rb) {
                        dismissCircleProgressDialog();
                        GetCargoByIdResponse commonBean = new Gson().fromJson(rb, GetCargoByIdResponse.class);
                        // A reply that parses but is not successful leaves the list unchanged and
                        // shows no message; only onFailure shows "删除失败".
                        if (commonBean.isSuccess()) {
                            T.showShort(AddressListActivity.this, "删除成功");
                            addressAdapter.removeData(position);
                            UmengManager.umengSocialKeyEvent(AddressListActivity.this, "HomeAlwaysAddressListDelete");
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, int statusCode) {
                        dismissCircleProgressDialog();
                        T.showShort(AddressListActivity.this, "删除失败");
                    }
                });
    }

    /**
     * 处理请求后返回值
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from the add or edit screen refreshes the list, while success from the
        // direct-order screen (request 1000 or 1001) also ends this page.
        if (requestCode == ADD_ADDRESS && resultCode == RESULT_OK) {
            requestOrderList();
        } else if ((requestCode == 1000 || requestCode == 1001) && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    /**
     * 进程入口
     *
     * @param savedInstanceState
     */
    @Override
    protected void process(Bundle savedInstanceState) {
        // Starts the first load of saved addresses.
        requestOrderList();
    }

    /**
     * Posts the current user's id with request code 1879. The rows are replaced only when the
     * reply parses, has a body and passes both success checks; any other reply keeps the current
     * rows.
     */
    private void requestOrderList() {
        Map<String, Object> map = new HashMap<String, Object>();
        CargoUser tempUser = new CargoUser(this);
        map.put("userid", tempUser.getUserID());
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.GetFreqAddresssList, JsonUtil.toJson(map),
                1879, new ResponseCallBack<String>() {
                    @Override
                    public void onStart(int reqCode) {
                        showCircleProgressDialog();
                    }

                    @Override
                    public void onSuccess(int rc, String rb) {
                        dismissCircleProgressDialog();

                        AddressListDResponse response = JsonUtil.fromJson(rb, AddressListDResponse.class);
                        if (response != null && response.d != null) {
                            if (response.isSuccess()) {
                                if (response.isResultSuccess()) {
                                    // The field and the adapter both take the new list object, so
                                    // later positions from clicks and deletions match the
                                    // displayed rows.
                                    data = response.d.Data;
                                    initEmptyView();
                                    addressAdapter.addData(response.d.Data);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, int statusCode) {
                        // A failed load only hides the progress dialog; the existing rows stay and
                        // no message is shown.
                        dismissCircleProgressDialog();
                    }
                });
    }

}
