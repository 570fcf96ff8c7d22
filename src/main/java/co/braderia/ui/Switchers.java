/*
 * Toggles a bar text item's look. Checked gives a solid primary background with primary text.
 * Unchecked gives a framed rectangle drawable with weak text. Calling one replaces the other's
 * background and colour on the same view.
 */
package co.braderia.ui;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import co.braderia.cargo.R;

public class Switchers {
	public static void checkBarText(Context ctx, TextView tv) {
        Resources res = ctx.getResources();
        tv.setBackgroundColor(res.getColor(R.color.primary_background));
        tv.setTextColor   (res.getColor(R.color.primary_foreground));
	}
	public static void uncheckBarText(Context ctx, TextView tv) {
        Resources res = ctx.getResources();
        tv.setBackgroundDrawable (res.getDrawable(R.drawable.rectangle_frame));
        tv.setTextColor   (res.getColor(R.color.weak_text));
	}
}
