/*
 * Adds no members of its own; it is CommonBean's shared response shape marked Serializable.
 */
package co.braderia.cargo.biz.order.detail.model;

import co.braderia.cargo.biz.base.CommonBean;

import java.io.Serializable;

public class RateResponse extends CommonBean implements Serializable {
}
