/*
 * Pays for the membership package passed in the arguments. onViewCreated stores packageEntity and
 * creates msgApi, and charge reads both, so a tap can only come after the view exists. charge
 * posts the recharge order and, on a usable answer, sends the pay string to weiXinPay or aliPay.
 * aliPay runs the Alipay SDK on a worker thread and hands the result string to payHandler, which
 * shows the outcome and clears the stored recharge id unless payment is still being confirmed.
 */
package co.braderia.cargo.biz.center.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.utils.PreferenceUtils;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.account.model.AccountRefreshEvent;
import co.braderia.cargo.biz.center.account.model.MemberPackageResponse;
import co.braderia.cargo.biz.center.account.model.RechargeResponse;
import co.braderia.cargo.biz.order.pay.model.PayResult;
import co.braderia.cargo.biz.order.pay.model.WeiXinResponse;
import co.braderia.common.url.UrlAPIs;
import co.braderia.ping.ui.BaseFragment;
import co.braderia.util.DataUtil;
import co.braderia.view.TipsDialog;
import co.braderia.view.ViewListener;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员套餐充值：显示所选套餐（参数 "memberPackage"），选支付宝或微信后向服务端下充值单
 * （Wallets.CreateRechargeOrder），再用返回的支付串调起对应的支付。
 * 充值单号存在 "member_charge" 下：微信的支付结果回到所在的支付页（WXPayEntryActivity.onResp），
 * 支付宝的结果在这里处理。
 */
public class MemberPackageChargeActivity extends BaseFragment {

    /**
     * Channel codes as the order pay requests use them: 1 Alipay, 4 WeChat.
     */
    private static final int SOURCE_ALIPAY = 1;
    private static final int SOURCE_WEIXIN = 4;
    /**
     * Request code passed to sendOAuthHttpPost; the helper hands it back to each callback as
     * requestCode.
     */
    private static final int CREATE_RECHARGE_ORDER = 1002;
    /**
     * Message.what used by the pay thread; payHandler drops any message without it.
     */
    private static final int SDK_PAY_FLAG = 100;

    /**
     * Null when the arguments lack "memberPackage"; the pay button is then disabled, so charge
     * never reads a null entity.
     */
    private MemberPackageResponse.PackageEntity packageEntity;
    private RadioGroup rgPayWay;
    private Button btnChargePay;
    /**
     * Created without an app id; weiXinPay registers the id from each server answer before
     * sending.
     */
    private IWXAPI msgApi;

    /**
     * args should carry the chosen package as a Serializable under "memberPackage".
     */
    public static MemberPackageChargeActivity newInstance(Bundle args) {
        MemberPackageChargeActivity fragment = new MemberPackageChargeActivity();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_member_package_charge, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvPackageTitle = (TextView) view.findViewById(R.id.tvPackageTitle);
        TextView tvPackageMoney = (TextView) view.findViewById(R.id.tvPackageMoney);
        TextView tvPackageDesc = (TextView) view.findViewById(R.id.tvPackageDesc);
        rgPayWay = (RadioGroup) view.findViewById(R.id.rgPayWay);
        btnChargePay = (Button) view.findViewById(R.id.btnChargePay);

        packageEntity = getArguments() == null ? null
                : (MemberPackageResponse.PackageEntity) getArguments().getSerializable("memberPackage");
        if (packageEntity != null) {
            tvPackageTitle.setText(packageEntity.Title);
            tvPackageMoney.setText("¥" + DataUtil.format(packageEntity.Money));
            tvPackageDesc.setText(packageEntity.getDescriptionStr().trim());
        }
        // Disabling the button here is what keeps charge from dereferencing a null packageEntity.
        btnChargePay.setEnabled(packageEntity != null);
        btnChargePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                charge();
            }
        });
        msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
    }

    private void charge() {
        // Any checked id other than rbWeiXin, including no selection (-1), means Alipay.
        final int source = rgPayWay.getCheckedRadioButtonId() == R.id.rbWeiXin ? SOURCE_WEIXIN : SOURCE_ALIPAY;
        // Checked before the request, so no recharge order is created that WeChat could not pay.
        if (source == SOURCE_WEIXIN && !msgApi.isWXAppInstalled()) {
            showShortToast("您还没有安装微信！");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", mCargoUser.getUserID());
        map.put("userType", String.valueOf(1));
        map.put("packageId", packageEntity.PackageId);
        map.put("capitalSource", String.valueOf(source));
        NetRequestHelper.getInstance().sendOAuthHttpPost(UrlAPIs.WalletSvc.CreateRechargeOrder, JsonUtil.toJson(map),
                CREATE_RECHARGE_ORDER, new ResponseCallBack<String>() {
                    @Override
                    public void onStart(int requestCode) {
                        // The button stays disabled while the request is in flight, so repeated
                        // taps cannot create duplicate orders; both onSuccess and onFailure enable
                        // it again.
                        btnChargePay.setEnabled(false);
                        showCircleProgressDialog();
                    }

                    @Override
                    public void onSuccess(int requestCode, String result) {
                        dismissCircleProgressDialog();
                        btnChargePay.setEnabled(true);
                        RechargeResponse response = JsonUtil.fromJson(result, RechargeResponse.class);
                        // All four checks must pass; a success flag with an empty ResponseForApp
                        // still counts as failure.
                        if (response != null && response.isSuccess() && response.Data != null
                                && !TextUtils.isEmpty(response.Data.ResponseForApp)) {
                            // Written before either SDK is started, so the id is already stored
                            // when any result comes back.
                            PreferenceUtils.setPrefString(getActivity(), "member_charge", response.Data.RechargeId);
                            if (source == SOURCE_WEIXIN) {
                                weiXinPay(response.Data.ResponseForApp);
                            } else {
                                aliPay(response.Data.ResponseForApp);
                            }
                        } else {
                            // A null response or an empty ErrMsg shows the generic connection
                            // error; otherwise the server's ErrMsg is shown.
                            showShortToast(response == null || TextUtils.isEmpty(response.ErrMsg)
                                    ? getString(R.string.error_connection_server) : response.ErrMsg);
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, int errorCode) {
                        dismissCircleProgressDialog();
                        btnChargePay.setEnabled(true);
                        handleResponseFailure(errorCode);
                    }
                });
    }

    /**
     * The pay string is the WeChat prepay order as JSON; WeChat answers the host pay screen.
     */
    private void weiXinPay(String payInfo) {
        WeiXinResponse resp = JsonUtil.fromJson(payInfo, WeiXinResponse.class);
        // A pay string that does not parse as a WeChat response stops here without calling WeChat.
        if (resp == null) {
            showShortToast("微信支付失败");
            return;
        }
        PayReq req = new PayReq();
        req.appId = resp.appid;
        req.partnerId = resp.partnerid;
        req.prepayId = resp.prepayid;
        req.packageValue = resp.packages;
        req.nonceStr = resp.noncestr;
        req.timeStamp = resp.timestamp;
        req.sign = resp.sign;
        // The app id comes from the server response, so registration happens again on every
        // payment.
        msgApi.registerApp(resp.appid);
        msgApi.sendReq(req);
    }

    private void aliPay(final String payInfo) {
        // PayTask.pay blocks until the user leaves the Alipay screen, so it runs off the UI thread
        // and its result travels back as a Message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, so
     * handleMessage runs there and not on the pay thread.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A fragment that is no longer attached has no activity for toasts or dialogs, so the
            // result is dropped.
            if (msg.what != SDK_PAY_FLAG || getActivity() == null)
                return;
            PayResult payResult = new PayResult((String) msg.obj);
            String resultStatus = payResult.getResultStatus();
            // Only this status keeps "member_charge"; every other status clears it below.
            if (TextUtils.equals(resultStatus, "8000")) {
                // Still being confirmed: the charge id stays for a later answer.
                showShortToast("支付结果确认中");
                return;
            }
            // Cleared for success and failure alike, since the charge has reached a final answer.
            PreferenceUtils.setPrefString(getActivity(), "member_charge", "");
            if (TextUtils.equals(resultStatus, "9000")) {
                TipsDialog.showOneButtonDialog(getActivity(), "充值成功", new ViewListener.OnClickListener() {
                    @Override
                    public void onClick() {
                        // Subscribers of AccountRefreshEvent reload; the event is posted before
                        // the activity finishes.
                        EventBus.getDefault().post(new AccountRefreshEvent());
                        // The dialog may be tapped after the fragment has detached, so the
                        // activity is checked again.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
            } else {
                showShortToast("支付失败");
            }
        }
    };
}
