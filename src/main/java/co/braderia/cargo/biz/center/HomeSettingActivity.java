/*
 * Settings page with the app version, an update check and logout. process shows
 * Config.VERSION_NAME. Tapping the update row posts the client type and version to
 * Public.CheckUpdates, and showUpdate decides from the reply whether to offer a download. The
 * download then runs in the center DownService. Logout is behind a two-button confirm. It clears
 * the user through UserInfoManager, posts a HomeRefreshEvent on EventBus, and returns RESULT_OK so
 * the calling page can reload.
 */
package co.braderia.cargo.biz.center;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.model.CheckUpdateResponse;
import co.braderia.cargo.biz.center.model.UpdateEntity;
import co.braderia.cargo.biz.center.model.UserCenterBuilder;
import co.braderia.cargo.biz.center.service.DownService;
import co.braderia.common.Config;
import co.braderia.common.sharedpreferences.UserInfoManager;
import co.braderia.common.url.UrlAPIs;
import co.braderia.model.home.HomeRefreshEvent;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.UpdateDialog;
import co.braderia.view.TipsDialog;
import co.braderia.view.ViewListener;

import com.daimajia.numberprogressbar.NumberProgressBar;

import de.greenrobot.event.EventBus;

/**
 * 设置：显示当前版本、检查更新（有新版本时下载安装包），以及退出登录。
 * 退出登录后以 RESULT_OK 返回，"我的"页据此重新加载。
 */
public class HomeSettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvVersion;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_home_setting;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.setTitle("设置");
        title_bar.showLeftNavBack();
        title_bar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvVersion = (TextView) findViewById(R.id.tvVersion);
        // Both rows send their clicks to onClick, which tells them apart by view id.
        findViewById(R.id.layoutCheckUpdate).setOnClickListener(this);
        findViewById(R.id.btnLoginOut).setOnClickListener(this);
        // Logging out only makes sense for a signed-in user.
        findViewById(R.id.btnLoginOut).setVisibility(mCargoUser.isLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        tvVersion.setText("V" + Config.VERSION_NAME);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutCheckUpdate:
                checkUpdates();
                break;
            case R.id.btnLoginOut:
                // Only onRightClick logs out. onLeftClick does nothing, so that button just leaves
                // the user signed in.
                TipsDialog.showTwoButtonDialog(this, "确定要退出登录吗？", new ViewListener.OnConfirmListener() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                        loginOut();
                    }
                }, getString(R.string.cancle), "退出登录");
                break;
        }
    }

    private void loginOut() {
        // The user data is cleared before the event is posted, so anything that rereads the user
        // on HomeRefreshEvent sees the signed-out state.
        new UserInfoManager().loginOut(this);
        EventBus.getDefault().post(new HomeRefreshEvent());
        showShortToast("已退出登录");
        setResult(RESULT_OK);
        finish();
    }

    private void checkUpdates() {
        // UserCenterBuilder.CheckUpdates is used twice here: once to build the request body and
        // once as the request code.
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.Public.CheckUpdates,
                UserCenterBuilder.CheckUpdates(Config.ClientType, Config.VERSION_NAME), UserCenterBuilder.CheckUpdates,
                new ResponseCallBack<String>() {
                    @Override
                    public void onStart(int requestCode) {
                        showCircleProgressDialog();
                    }

                    @Override
                    public void onSuccess(int requestCode, String result) {
                        dismissCircleProgressDialog();
                        CheckUpdateResponse response = JsonUtil.fromJson(result, CheckUpdateResponse.class);
                        // A reply that does not parse, or that has no d, is reported as a network
                        // warning rather than as "up to date".
                        if (response == null || response.d == null) {
                            showShortToast(getString(R.string.net_warning));
                        } else if (response.d.getErrCode() != 0) {
                            showShortToast(TextUtils.isEmpty(response.d.getErrMsg()) ? "检查更新失败" : response.d.getErrMsg());
                        } else {
                            // A reply without Data or without App passes null on, and showUpdate
                            // reports that as already current.
                            showUpdate(response.d.getData() == null ? null : response.d.getData().getApp());
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, int errorCode) {
                        dismissCircleProgressDialog();
                        handleResponseFailure(errorCode);
                    }
                });
    }

    /**
     * A newer version is one whose VersinInt is above this build's version code and which has a
     * download address; anything else counts as up to date.
     */
    private void showUpdate(final UpdateEntity.DataEntity.AppEntity app) {
        // For a build with version code 20, VersinInt 21 with a non-empty url offers the update,
        // while VersinInt 20 or an empty url reports up to date. If getVersionCode falls back to
        // 0, any positive VersinInt with a url is offered.
        if (app == null || TextUtils.isEmpty(app.getUrl()) || app.getVersinInt() <= getVersionCode()) {
            showShortToast("当前已是最新版本");
            return;
        }
        // Version "2.1" with outline "修复问题" gives "最新版本：V2.1\n修复问题". An empty outline leaves only
        // the first line.
        String content = "最新版本：V" + app.getVersion()
                + (TextUtils.isEmpty(app.getOutline()) ? "" : "\n" + app.getOutline());
        UpdateDialog.OnConfirmButtonClickListener listener = new UpdateDialog.OnConfirmButtonClickListener() {
            @Override
            public void onConfirmButtonClick(View v, NumberProgressBar downProgress) {
                // The download address goes to DownService under the extra key "url".
                startService(new Intent(HomeSettingActivity.this, DownService.class).putExtra("url", app.getUrl()));
                showShortToast("正在下载更新,请稍候...");
            }
        };
        // The required flag chooses the forced or the normal dialog, and both start the same
        // download on confirm.
        if (app.isIsRequeried()) {
            UpdateDialog.showForcedUpdateDialog(this, content, listener);
        } else {
            UpdateDialog.showNormalUpdateDialog(this, content, listener);
        }
    }

    private int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If this app's own package is not found, the version code is 0, which makes any
            // positive server version count as newer.
            return 0;
        }
    }
}
