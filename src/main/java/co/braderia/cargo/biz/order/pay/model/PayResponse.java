/*
 * Payment response that adds nothing to what CommonBean provides.
 */
package co.braderia.cargo.biz.order.pay.model;

import co.braderia.cargo.biz.base.CommonBean;

public class PayResponse extends CommonBean {

}
