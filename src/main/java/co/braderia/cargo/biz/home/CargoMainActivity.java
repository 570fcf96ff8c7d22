package co.braderia.cargo.biz.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.RadioGroup;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.base.CargoUser;
import co.braderia.cargo.biz.center.model.UserCenterBuilder;
import co.braderia.cargo.biz.home.Fragments.HomeFragment;
import co.braderia.cargo.biz.home.Fragments.MineFragmentNew;
import co.braderia.cargo.biz.home.Fragments.NearFragment;
import co.braderia.cargo.biz.home.Fragments.OrderTabFragment;
import co.braderia.cargo.biz.register.LoginActivity;
import co.braderia.common.sharedpreferences.AdManager;
import co.braderia.common.sharedpreferences.DataManager;
import co.braderia.common.sharedpreferences.SharePreferenceUtil;
import co.braderia.common.url.UrlAPIs;
import co.braderia.model.home.OpenAppLoadResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The main screen: four tabs (home, near trucks, orders, mine) under one content frame. Each tab's
 * fragment is made once and shown or hidden as the tabs change.
 */
public class CargoMainActivity extends FragmentActivity {
    public static CargoMainActivity instance;

    private static final int[] TAB_IDS = {R.id.rb_tab_home, R.id.rb_tab_near, R.id.rb_tab_order, R.id.rb_tab_mine};
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private RadioGroup rgTabs;
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_home_main);
        rgTabs = (RadioGroup) findViewById(R.id.rg_main_tabs);
        rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        rgTabs.check(TAB_IDS[0]);
        loadOpenApp();
    }

    /**
     * Start-up load: each ad group's banners are kept under its AdKey (HomeFragment reads
     * "Cargo_Home_Activities", the order detail "Cargo_Order_Dispatch"), the ad pages in AdManager
     * (the lucky draw after an order reads its order page), the truck-phone switch where
     * TruckInfoNewAdapter reads it; then the home banner is filled.
     */
    private void loadOpenApp() {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", new CargoUser(this).getUserID());
        params.put("clienttype", "131073");
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.CargoSrv.OpenAppLoad, JsonUtil.toJson(params), 3001,
                new ResponseCallBack<String>() {
                    @Override
                    public void onStart(int requestCode) {
                    }

                    @Override
                    public void onSuccess(int requestCode, String result) {
                        OpenAppLoadResponse response = JsonUtil.fromJson(result, OpenAppLoadResponse.class);
                        OpenAppLoadResponse.OpenAppLoadData data = response == null ? null : response.getData();
                        if (data == null) {
                            return;
                        }
                        SharePreferenceUtil.setBoolean(CargoMainActivity.this, "IsShowTruckPhone", "IsShowTruckPhone", data.IsShowTruckPhone);
                        if (data.NewAds != null) {
                            DataManager dataManager = new DataManager();
                            for (OpenAppLoadResponse.AdClient ad : data.NewAds) {
                                dataManager.saveUnencryptData(ad.AdKey, JsonUtil.toJson(ad.Banners));
                            }
                        }
                        if (data.Ads != null) {
                            AdManager adManager = new AdManager();
                            for (OpenAppLoadResponse.AdData ad : data.Ads) {
                                if (AdManager.ORDER_URL.equals(ad.UrlType)) {
                                    adManager.saveOrderUrl(ad.Url);
                                } else if (AdManager.HOME_URL.equals(ad.UrlType)) {
                                    adManager.saveHomeUrl(ad.Url);
                                } else if (AdManager.HOME_OPEN_URL.equals(ad.UrlType)) {
                                    adManager.saveHomeOpenUrl(ad.Url);
                                }
                            }
                        }
                        if (fragments[0] instanceof HomeFragment && fragments[0].isAdded()) {
                            ((HomeFragment) fragments[0]).loadingBanner();
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, int errorCode) {
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadUnreadCount();
    }

    /** The unread message count, shown as the badge on the home tab's message entry. */
    private void loadUnreadCount() {
        CargoUser user = new CargoUser(this);
        if (!user.isLogin() || TextUtils.isEmpty(user.getUserID())) {
            return;
        }
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.SharedSvc.GetUnreadCount,
                UserCenterBuilder.GetUnreadCount(user.getUserID()), UserCenterBuilder.GetUnreadCount,
                new ResponseCallBack<String>() {
                    @Override
                    public void onStart(int requestCode) {
                    }

                    @Override
                    public void onSuccess(int requestCode, String result) {
                        try {
                            int count = new JSONObject(result).getJSONObject("d").optInt("Data");
                            if (fragments[0] instanceof HomeFragment && fragments[0].isAdded()) {
                                ((HomeFragment) fragments[0]).setMessageCount(count);
                                ((HomeFragment) fragments[0]).showMessage();
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, int errorCode) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new NearFragment();
            case 2:
                return new OrderTabFragment();
            default:
                return new MineFragmentNew();
        }
    }

    private void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            ft.hide(fragments[currentTab]);
        }
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            ft.add(R.id.fl_main_content, fragments[index]);
        } else {
            ft.show(fragments[index]);
        }
        ft.commitAllowingStateLoss();
        currentTab = index;
        if (fragments[index] instanceof MineFragmentNew) {
            // The Mine tab loads its page (login state, profile) each time it is shown.
            getSupportFragmentManager().executePendingTransactions();
            ((MineFragmentNew) fragments[index]).initPage();
        }
    }

    /** Opens the tab at index when the user is logged in, else the login screen. */
    public void checklogin(int index) {
        if (new CargoUser(this).isLogin()) {
            rgTabs.check(TAB_IDS[index]);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    public void goHome() {
        rgTabs.check(TAB_IDS[0]);
    }
}
