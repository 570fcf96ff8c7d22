/*
 * Adds no fields; the response carries only CommonBean's base fields.
 */
package co.braderia.cargo.biz.order.detail.model;

import co.braderia.cargo.biz.base.CommonBean;

import java.io.Serializable;

public class GetLuckResponse extends CommonBean implements Serializable {
}
