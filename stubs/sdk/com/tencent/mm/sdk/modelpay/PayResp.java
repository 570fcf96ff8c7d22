/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelpay), not the real library: the answer
 * to a PayReq, of type 5, as handed to IWXAPIEventHandler.onResp.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return 5;
    }
}
