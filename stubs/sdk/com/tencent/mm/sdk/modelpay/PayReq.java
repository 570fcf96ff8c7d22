/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelpay.PayReq), not the real library: the
 * WeChat Pay request the app fills from its server's prepay answer.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
