/*
 * Callback contract that receives a LocationInfo through onAddressChanged.
 */
package co.braderia.cargo.biz.order.call;

import co.braderia.cargo.biz.order.call.adapter.LocationInfo;

public interface SelectAddressListener {
	public void onAddressChanged(LocationInfo addr);
}
