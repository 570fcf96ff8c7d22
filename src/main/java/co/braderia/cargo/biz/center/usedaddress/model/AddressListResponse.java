/*
 * Response model carrying a list of LocationInfo entries in its Data field, along with whatever
 * CommonBean holds; it is Serializable.
 */
package co.braderia.cargo.biz.center.usedaddress.model;

import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;

import java.io.Serializable;
import java.util.List;

public class AddressListResponse extends CommonBean implements Serializable
{
    public List<LocationInfo> Data;
}
