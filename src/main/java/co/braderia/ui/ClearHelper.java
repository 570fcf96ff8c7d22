/*
 * Holds a text view and lazily makes a clear-icon ImageView in that view's context.
 */
package co.braderia.ui;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

public class ClearHelper {

	TextView mText;
	ImageView imgClear;
	
	public static void attatch(TextView v) {
		
	}
	
	static Handler ma, mFocus, mLostFocus;
	
	public ClearHelper(TextView textOrEdit) {
		mText = textOrEdit;
		setup();
	}
	
	void setup() {
		// The null check means later setup() calls reuse the first icon instead of making another.
		if (imgClear == null) {
			imgClear = new ImageView(mText.getContext());
		}
	}
	
	void positionClear() {
		
	}
}
