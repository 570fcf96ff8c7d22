/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory), not the real library.
 * There is no WeChat client here. The API it makes reports WeChat as installed and registers any
 * app id; sendReq(PayReq) answers the way WeChat does, by starting the app's
 * <package>.wxapi.WXPayEntryActivity with the answer in the intent, and the app's
 * handleIntent(intent, handler) then hands a PayResp (type 5) to that handler. The answer is
 * always "cancelled by the user" (errCode BaseResp.ErrCode.ERR_USER_CANCEL, -2).
 * sendReq(SendMessageToWX.Req) with a web page to share answers "sent" (errCode ERR_OK) the same
 * way through <package>.wxapi.WXEntryActivity, as a SendMessageToWX.Resp (type 2).
 *
 * For tests only: setting WXAPIFactory.testNextPayPaid = true makes the next PayReq answer paid
 * (errCode ERR_OK, 0); the flag is reset by that sendReq. The app code never sets it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    /** For tests only: the next PayReq answers paid instead of cancelled. Reset by that sendReq. */
    public static volatile boolean testNextPayPaid = false;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context);
    }

    /** Intent extras that carry an answer back into the app. */
    static final String EXTRA_TYPE = "stand_in_wxapi_resp_type";
    static final String EXTRA_ERR_CODE = "stand_in_wxapi_resp_err_code";
    static final String EXTRA_ERR_STR = "stand_in_wxapi_resp_err_str";

    private static final class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req instanceof SendMessageToWX.Req && context != null) {
                SendMessageToWX.Req share = (SendMessageToWX.Req) req;
                boolean page = share.message != null && share.message.mediaObject != null
                        && !TextUtils.isEmpty(share.message.mediaObject.webpageUrl);
                return page && answer("WXEntryActivity", 2, BaseResp.ErrCode.ERR_OK, "");
            }
            if (!(req instanceof PayReq) || context == null) {
                return false;
            }
            boolean paid;
            synchronized (WXAPIFactory.class) {
                paid = testNextPayPaid;
                testNextPayPaid = false;
            }
            return answer("WXPayEntryActivity", 5, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL, paid ? "" : "用户取消");
        }

        /** Starts the app's answer screen <package>.wxapi.<screen> with the answer in the intent. */
        private boolean answer(String screen, int type, int errCode, String errStr) {
            String pkg = context.getPackageName();
            Intent answer = new Intent();
            answer.setComponent(new ComponentName(pkg, pkg + ".wxapi." + screen));
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            answer.putExtra(EXTRA_TYPE, type);
            answer.putExtra(EXTRA_ERR_CODE, errCode);
            answer.putExtra(EXTRA_ERR_STR, errStr);
            try {
                context.startActivity(answer);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            int type = intent == null ? 0 : intent.getIntExtra(EXTRA_TYPE, 0);
            if (handler == null || (type != 5 && type != 2)) {
                return false;
            }
            BaseResp resp = type == 5 ? new PayResp() : new SendMessageToWX.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            handler.onResp(resp);
            return true;
        }
    }
}
