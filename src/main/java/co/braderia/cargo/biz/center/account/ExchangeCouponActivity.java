/*
 * Lets the user redeem an exchange or invitation code. The confirm button checks that the input is
 * not empty, then posts the code together with the user id and a city to the exchange endpoint. On
 * success the server's message is shown in a dialog that closes the screen when dismissed, and an
 * AccountRefreshEvent is posted on the default EventBus. A failed reply shows a toast, and a
 * transport failure goes to the base class's handleResponseFailure.
 */
package co.braderia.cargo.biz.center.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;

import co.braderia.base.view.CleanableEditText;
import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.account.model.AccountRefreshEvent;
import co.braderia.cargo.biz.center.account.model.BalanceResponse;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.common.sharedpreferences.LocationPreference;
import co.braderia.common.url.ServerUrl;
import co.braderia.manager.UmengManager;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.view.TipsDialog;
import co.braderia.view.ViewListener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ExchangeCouponActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned by the generated binder in bind and cleared in unbind, so it can be used only
     * between those two calls.
     */
    @Bind(R.id.etKeyPassword)
    CleanableEditText mEtKeyPassword;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_exchange_coupon;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        title_bar.showLeftNavBack();
        title_bar.setTitle("兑换代金券");
    }

    @Override
    @OnClick(R.id.btnConfirm)
    public void onClick(View v) {
        // The analytics event is sent on every tap, even when the input is empty.
        UmengManager.umengSocialKeyEvent(ExchangeCouponActivity.this, "HomeMyAccountChangeSubmit");
        String keyStr = mEtKeyPassword.getText().toString();
        if (TextUtils.isEmpty(keyStr)) {
            showShortToast("请输入兑换码或者邀请码");
        } else {
            exchangeCoupon(keyStr);
        }
    }

    private void exchangeCoupon(String keyStr) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", mCargoUser.getUserID());
        map.put("couponno", keyStr);
        // The stored current city is used first, then the city of the saved checked location; if
        // neither is set, the city sent stays empty or null.
        String city = LocationPreference.getValue(ExchangeCouponActivity.this, "current_city");
        if (TextUtils.isEmpty(city)) {
            LocationInfo info = LocationPreference.getCheckLocationInfo(ExchangeCouponActivity.this);
            if (info != null) {
                if (!TextUtils.isEmpty(info.getCity())) {
                    city = info.getCity();
                }
            }
        }
        map.put("city", city);
        NetRequestHelper.getInstance().sendOAuthHttpPostIngoreD(ServerUrl.ExchangeOutLineCoupon.getUrl(), JsonUtil.toJson(map), 100, new ResponseCallBack<String>() {

            @Override
            public void onStart(int requestCode) {
                showCircleProgressDialog();
            }

            @Override
            public void onSuccess(int requestCode, String result) {
                dismissCircleProgressDialog();

                // Unlike the list replies in CouponListActivity, this reply is parsed straight
                // into BalanceResponse with no d wrapper.
                BalanceResponse cb = JsonUtil.fromJson(result, BalanceResponse.class);
                if (cb == null || !cb.isSuccess()) {
                    showShortToast(cb == null ? getString(R.string.net_exception) : cb.ErrMsg);
                } else {
                    // On success, ErrMsg holds the message shown to the user; the refresh event is
                    // posted right away rather than when the dialog is dismissed.
                    TipsDialog.showOneButtonDialog(ExchangeCouponActivity.this, cb.ErrMsg, new ViewListener.OnClickListener() {
                        @Override
                        public void onClick() {
                            finish();
                        }
                    });
                    EventBus.getDefault().post(new AccountRefreshEvent());
                }
            }

            @Override
            public void onFailure(int requestCode, int errorCode) {
                dismissCircleProgressDialog();
                handleResponseFailure(errorCode);
            }
        });
    }
}
