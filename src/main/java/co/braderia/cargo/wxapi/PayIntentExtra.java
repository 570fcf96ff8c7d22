/*
 * Int constants for payment status and payment method. The two groups share the values 0 and 1, so
 * context must tell which group a value belongs to.
 */
package co.braderia.cargo.wxapi;

/**
 * 提供支付状态和方式，带微信支付
 */

public interface PayIntentExtra {
    int STATUS_NORMAL = -1;
    int STATUS_COMFIRM = 0;
    int STATUS_PAY = 1;

    int PAY_INIT = 0;
    int PAY_CASH = 1;
    int PAY_CASH_FROM_ACCOUNT = 2;
    int PAY_ALIPAY = 3;
    int PAY_WEI_XIN = 4;
}
