/*
 * Shows the user's wallet summary of points, coupon count and balance from one POST request keyed
 * by the user id. process sets the title, registers with EventBus and loads the data with a
 * progress dialog. An AccountRefreshEvent only sets a flag, so the reload happens at the next
 * onResume, once this screen is back in front. Both request outcomes clear that flag. Each tap
 * logs a Umeng event named for its view and opens the matching detail screen.
 */
package co.braderia.cargo.biz.center.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.account.model.AccountRefreshEvent;
import co.braderia.cargo.biz.center.account.model.CargoWalletResponse;
import co.braderia.common.url.ServerUrl;
import co.braderia.manager.UmengManager;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.AndroidUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：我的资产Act
 */
public class MyAccountNewActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tvPoint) TextView mTvPoint;
    @Bind(R.id.tvCoupon) TextView mTvCoupon;
    @Bind(R.id.tvBalance) TextView mTvBalance;
    /**
     * Set by AccountRefreshEvent, read in onResume, and reset to false by either getMyAccount
     * callback.
     */
    private boolean isNotifyRefresh = false;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_my_account_new;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        title_bar.setTitle("我的钱包");
        title_bar.showLeftNavBack();
        EventBus.getDefault().register(this);
        getMyAccount(true);
    }

    public void onEventMainThread(AccountRefreshEvent event) {
        // No reload here; onResume performs it, so several events before a resume lead to a single
        // request.
        isNotifyRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload runs only when an event has arrived since the last completed request.
        if (isNotifyRefresh) {
            getMyAccount(true);
        }
    }

    @Override
    @OnClick({R.id.layoutCoupon, R.id.tvExchangeCoupon, R.id.layoutPoint, R.id.layoutBalance})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutCoupon:
                UmengManager.umengSocialKeyEvent(MyAccountNewActivity.this, "HomeMyAccountCoupon");
                gotoActivity(MyCouponActivity.class);
                break;
            case R.id.tvExchangeCoupon:
                UmengManager.umengSocialKeyEvent(MyAccountNewActivity.this, "HomeMyAccountChangeCoupon");
                gotoActivity(ExchangeCouponActivity.class);
                break;
            case R.id.layoutPoint:
                UmengManager.umengSocialKeyEvent(MyAccountNewActivity.this, "HomeMyAccountPoint");
                gotoActivity(MyPointActivity.class);
                break;
            case R.id.layoutBalance:
                UmengManager.umengSocialKeyEvent(MyAccountNewActivity.this, "HomeMyAccountBalance");
                gotoActivity(MyBalanceActivity.class);
                break;
        }
    }

    private void initData(CargoWalletResponse.CargoWallet cargoWallet) {
        // The first color is applied to the number and the second to its unit text.
        int colors[] = new int[]{getResources().getColor(R.color.text_button_submit_color), getResources().getColor(R.color.grey_9)};
        //积分
        String[] pointss = new String[]{String.valueOf((int) cargoWallet.TotalPoints), "分"};
        AndroidUtil.setTextSizeColor(mTvPoint, pointss, colors, null);
        //优惠券个数
        String[] coupons = new String[]{String.valueOf((int) cargoWallet.TotalCoupons), "张"};
        AndroidUtil.setTextSizeColor(mTvCoupon, coupons, colors, null);
        //钱包余额
        String[] balance = new String[]{String.format("%.2f", cargoWallet.TotalAvailable), "元"};
        AndroidUtil.setTextSizeColor(mTvBalance, balance, colors, null);
    }

    /**
     * 请求个人账户余额数据
     */
    private void getMyAccount(final boolean isShowProgress) {
        Map<String, Object> map = new HashMap<>();
        // This request keys the user by "cargouserid", unlike the package screen's "userId".
        map.put("cargouserid", mCargoUser.getUserID());
        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.GetCargoWallet.getUrl(), JsonUtil.toJson(map), 1001, new ResponseCallBack<String>() {
            @Override
            public void onStart(int requestCode) {
                if (isShowProgress)
                    showCircleProgressDialog();
            }

            @Override
            public void onSuccess(int requestCode, String result) {
                // Cleared before parsing, so neither a bad response nor a good one triggers
                // another reload on resume.
                isNotifyRefresh = false;
                if (isShowProgress)
                    dismissCircleProgressDialog();
                CargoWalletResponse cargoWalletResponse = JsonUtil.fromJson(result, CargoWalletResponse.class);
                if (cargoWalletResponse !=null && cargoWalletResponse.isSuccess()) {
                    initData(cargoWalletResponse.Data);
                } else if (isShowProgress) {
                    showShortToast(cargoWalletResponse ==null ? getString(R.string.net_exception) : cargoWalletResponse.ErrMsg);
                }
            }

            @Override
            public void onFailure(int requestCode, int errorCode) {
                if (isShowProgress) {
                    dismissCircleProgressDialog();
                    handleResponseFailure(errorCode);
                }
                // Also cleared on failure, so a failing request is not retried on every resume
                // until another event arrives.
                isNotifyRefresh = false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in process, so events stop once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
