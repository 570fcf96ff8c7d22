/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelbase.BaseResp), not the real library:
 * the answer IWXAPI.handleIntent hands to IWXAPIEventHandler.onResp.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /** The result codes the app tests errCode against. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;

    /** Kind of request answered; 5 is a WeChat Pay answer. */
    public abstract int getType();
}
