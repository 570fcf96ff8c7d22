/*
 * Order-creation response whose nested Data object carries the new order's ID.
 */
package co.braderia.cargo.biz.order.list.model;

import co.braderia.cargo.biz.base.CommonBean;

import java.io.Serializable;

public class CreateOrderNewResponse extends CommonBean implements Serializable{
    public CreateOrderData Data;

    public String getID() {
        // Returns an empty string rather than null when Data is absent.
        return Data != null ? Data.ID : "";
    }

    public class CreateOrderData implements Serializable {
        public String ID;
    }
}
