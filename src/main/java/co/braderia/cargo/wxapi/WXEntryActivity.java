/*
 * Activity that receives WeChat SDK callbacks. process creates the API handle and hands it the
 * launch intent, and onNewIntent hands it later intents. mWxApi is assigned only in process, so
 * onNewIntent depends on process having run first. onResp turns the response code into a toast. On
 * success it also reads a saved OrderShare from preferences and posts it to the share endpoint,
 * with mResponseCallBack handling progress and failures.
 */
package co.braderia.cargo.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.utils.MyLogger;
import cn.ixnevex.ping.utils.PreferenceUtils;

import co.braderia.ping.common.LogisticsAPIs;
import co.braderia.ping.common.RequestParamBuilder;
import co.braderia.ping.model.OrderShare;
import co.braderia.ping.ui.BaseActivity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调入口
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Every diagnostic line in this class uses this logger and logs at error level.
     */
    MyLogger logger = MyLogger.getLogger("WXEntryActivity");
    private IWXAPI mWxApi;

    @Override
    protected void process(Bundle savedInstanceState) {
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // handleIntent calls this activity's onReq or onResp, so a response in the launch intent
        // is handled before registerApp runs on the next line.
        mWxApi.handleIntent(getIntent(), this);
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected int initPageLayoutID() {
        // Supplies no layout resource for this screen.
        return 0;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest intent; that intent is then
        // dispatched to the same handlers.
        setIntent(intent);
        mWxApi.handleIntent(intent, this);
    }

    /**
     * Callback for the share request. It shows the progress dialog on start and dismisses it on
     * either success or failure.
     */
    ResponseCallBack mResponseCallBack = new ResponseCallBack<String>() {
        @Override
        public void onStart(int method) {
            showCircleProgressDialog();
        }

        @Override
        public void onSuccess(int method, String entityObj) {
            dismissCircleProgressDialog();
            // The switch has only a default branch, so a successful reply does nothing beyond
            // closing the dialog.
            switch (method) {
                default:
                    break;
            }
        }

        @Override
        public void onFailure(int method, int errCode) {
            dismissCircleProgressDialog();
            // The error code goes to the base-class handler and is also printed.
            handleResponseFailure(errCode);
            printErrorCodeMsg(errCode);
        }
    };

    /**
     * 请求服务器分享
     */
    private void requestOrderShare() {
        showCircleProgressDialog();
        // Reads the OrderShare saved under the key "orderShare". This depends on an earlier step
        // having stored it; what a missing entry yields depends on PreferenceUtils.
        OrderShare orderShare = PreferenceUtils.getPrefObject(WXEntryActivity.this, "orderShare",
                OrderShare.class);
        String jsonParam = RequestParamBuilder.orderShare(orderShare);
        NetRequestHelper.getInstance().sendHttpRequestWithPost(LogisticsAPIs.API.Url_OrderShare, jsonParam,
                LogisticsAPIs.API_CODE.Code_orderShare, mResponseCallBack);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        logger.e("======= onResp errCorde: " + baseResp.errCode + " errStr: " + baseResp.errStr);
        // A denied or cancelled send each gets its own toast. ERR_OK also starts the share
        // request. Any other code gets a generic toast.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                logger.e("======= onResp ERR_AUTH_DENIED ");
                showShortToast("发送被拒绝");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                logger.e("======= onResp ERR_USER_CANCEL ");
                showShortToast("发送取消");
                break;
            case BaseResp.ErrCode.ERR_OK:
                logger.e("======= onResp ERR_OK ");
                // The server share request is made only for ERR_OK.
                requestOrderShare();
                showShortToast("发送成功");
                break;
            default:
                showShortToast("发送返回");
                break;
        }
    }

    @Override
    public void onReq(BaseReq baseResp) {
        // Requests arriving from WeChat are only logged.
        logger.e("======== onReq");
    }
}
