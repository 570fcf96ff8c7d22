/*
 * A compound view that inflates the left/right flip layout into itself and looks up two images
 * with a text label for each. Clicking a label rebuilds its image's layout params at half the
 * image's current measured width, keeping its height. The two sides never touch each other's
 * state.
 */
package co.braderia.truckno_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.braderia.Utils.DataManager;
import co.braderia.cargo.R;

public class Left_Right_Flip extends LinearLayout {
	ImageView img_left, img_right;
	TextView tv_left_label, tv_right_label;
	boolean translate_flag = true;
	DataManager dataManager;
	boolean getFlag = false;
	int poiXL, poiXR, poiYL, poiYR;
	float width = 0, height = 0;
	TranslateAnimation left_right, right_left;

	public Left_Right_Flip(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		View.inflate(context, R.layout.left_right_flip, this);
		dataManager = new DataManager(context);
		img_left = (ImageView) findViewById(R.id.img_left);
		img_right = (ImageView) findViewById(R.id.img_right);
		tv_left_label = (TextView) findViewById(R.id.tv_left_label);
		tv_right_label = (TextView) findViewById(R.id.tv_right_label);
		tv_left_label.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Width comes from the last layout pass, so repeated clicks keep halving it: a
				// 200px image becomes 100px, then 50px. Before the first layout getWidth() is 0,
				// so a click then gives a zero width.
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						img_left.getWidth() / 2, img_left.getHeight());
				img_left.setLayoutParams(params);
			}
		});
		tv_right_label.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						img_right.getWidth() / 2, img_right.getHeight());
				img_right.setLayoutParams(params);
			}

		});
	}
}
