/*
 * Declares a response type that adds no members to CommonBean.
 */
package co.braderia.cargo.biz.order.pay.model;

import co.braderia.cargo.biz.base.CommonBean;

public class ConfirmOnlinePayResponse extends CommonBean {
}
