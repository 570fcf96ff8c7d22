package co.braderia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One truck tile of the quick order screen: a name line (with the truck icon above it) and a
 * second line under it. Both text views are built here, so the layout holds the tile alone.
 */
public class OrderFastLinearLayout extends LinearLayout {

	private TextView order_fast_left;
	private TextView order_fast_right;

	public OrderFastLinearLayout(Context context) {
		super(context);
		init(context);
	}

	public OrderFastLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		order_fast_left = new TextView(context);
		order_fast_left.setGravity(Gravity.CENTER);
		order_fast_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		addView(order_fast_left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		order_fast_right = new TextView(context);
		order_fast_right.setGravity(Gravity.CENTER);
		order_fast_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		addView(order_fast_right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public TextView getOrder_fast_left() {
		return order_fast_left;
	}

	public TextView getOrder_fast_right() {
		return order_fast_right;
	}
}
