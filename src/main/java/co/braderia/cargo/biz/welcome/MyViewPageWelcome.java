/*
 * A ViewPager whose paging can be switched off. While isTouchable is false it neither intercepts
 * nor handles touches, so swipes do not change pages and child views still receive the events.
 * Paging starts enabled.
 */
package co.braderia.cargo.biz.welcome;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPageWelcome extends ViewPager
{

	private boolean	isTouchable	= true;

	public MyViewPageWelcome(Context context)
	{
		super(context);
	}

	public MyViewPageWelcome(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setIsTouchable(boolean isTouchable)
	{
		this.isTouchable = isTouchable;
	}

	public boolean isTouchable()
	{
		return this.isTouchable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (!this.isTouchable)
		{
			return false;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (!this.isTouchable)
		{
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
