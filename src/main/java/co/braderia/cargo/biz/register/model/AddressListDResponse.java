/*
 * Wraps an address-list payload in field d; success comes from d, and a usable result requires d
 * to carry non-null Data.
 */
package co.braderia.cargo.biz.register.model;

import co.braderia.cargo.biz.center.usedaddress.model.AddressListResponse;

public class AddressListDResponse {
    public AddressListResponse d;

    public boolean isSuccess() {
        return d != null ? d.isSuccess() : false;
    }

    public boolean isResultSuccess() {
        return d != null && d.Data != null;
    }
}
