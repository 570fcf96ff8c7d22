package co.braderia.cargo.biz.home.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The switchable ViewPager of {@link co.braderia.view.viewpagerindicator.MyViewPager}, under the
 * name the address screens use.
 */
public class MyViewPager extends co.braderia.view.viewpagerindicator.MyViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
