/*
 * Response whose Data is one OrderResponse.PathNodes entry, added to CommonBean's base fields.
 */
package co.braderia.cargo.biz.order.detail.model;

import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.cargo.biz.order.list.model.OrderResponse;

import java.io.Serializable;

public class TruckLocationResponse extends CommonBean implements Serializable {

    public OrderResponse.PathNodes Data;
}
