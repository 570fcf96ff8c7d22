/*
 * Stores an Activity and an OrderInvariant passed to the constructor as package-visible fields.
 */
package co.braderia.ui;

import android.app.Activity;

import co.braderia.model.OrderInvariant;

public class TruckOutlineHelper {

	Activity activity;
	OrderInvariant invariant;

	public TruckOutlineHelper(Activity activity, OrderInvariant invariant) {
		this.activity = activity;
		this.invariant = invariant;
	}
}
