/*
 * Displays the activity_truck_outline layout and nothing else; it holds no state or logic.
 */
package co.braderia.cargo;

import android.os.Bundle;

public class TruckOutlineActivity extends BaseCargoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_truck_outline);
	}

}
