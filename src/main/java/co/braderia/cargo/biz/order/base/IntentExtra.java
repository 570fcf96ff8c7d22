/*
 * Builds an Intent that carries an order list item index under the extra key "index_detail".
 */
package co.braderia.cargo.biz.order.base;

import android.content.Intent;

public class IntentExtra {
	
	public static Intent orderListIntentData(int itemFrom){
		Intent intent = new Intent();
		intent.putExtra("index_detail", itemFrom);
		return intent;
	}
}
