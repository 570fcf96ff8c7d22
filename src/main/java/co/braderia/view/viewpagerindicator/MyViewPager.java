/*
 * A ViewPager whose paging can be switched off: while disabled it neither handles nor intercepts
 * touches. Exceptions from the base touch handling are swallowed and reported as unhandled. Its
 * scroll check lets a visible, scrollable nested ViewFlow take the drag.
 */
package co.braderia.view.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import co.braderia.view.advbanner.ViewFlow;

public class MyViewPager extends ViewPager {
	
	/**
	 * Starts true, so the pager pages normally until setIsTouchable(false) is called.
	 */
	private boolean isTouchable = true;

	public MyViewPager(Context context) {
		super(context);
	}
	
	public MyViewPager(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    } 

	public void setIsTouchable (boolean isTouchable) {
		this.isTouchable = isTouchable;
	}
	
	public boolean isTouchable () {
		return this.isTouchable;
	}
	
	public boolean onTouchEvent (MotionEvent ev) {
		boolean result = false;
		if(!isTouchable) {
			result = false;
			return result;
		}
		try {
			result = super.onTouchEvent(ev);
		}catch(Exception e){
		
		}
		return result;
	}
	
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		if(!isTouchable) {
			ViewParent parent = getParent();
			if(parent != null) {
				// Passing false lets ancestors intercept again, so a disabled pager hands the
				// gesture up.
				parent.requestDisallowInterceptTouchEvent(false);
			}
		}else{
			try {
				result = super.onInterceptTouchEvent(ev);
			}catch (Exception e) {
			}
		}
		return result;
	}
	
	protected boolean canScroll (View v, boolean checkV, int dx, int x, int y) {
		boolean result = false;
			// Hidden views never claim the drag.
			if(v.getVisibility() != View.VISIBLE) {
				return result;
			}
			
			// a scrollable nested banner takes the horizontal drag
			if (v != this && v instanceof ViewFlow) {
				ViewFlow vp = (ViewFlow)v;
				if(vp.isScrollable()) {
					return true;
				}
			}
			result = super.canScroll(v, checkV, dx, x, y);
		return result;
	}
	
}
