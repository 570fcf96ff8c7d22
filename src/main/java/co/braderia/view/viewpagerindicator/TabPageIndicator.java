/*
 * Shows a ViewPager's page titles as a row of equal-width tabs inside a horizontal scroll.
 * setViewPager attaches a page listener so swiping the pager moves the highlight too, builds one
 * TextView per adapter page and selects the starting page. The highlight is the view's selected
 * state, which a ColorStateList turns into the tab's text colour. Tabs are built only inside
 * setViewPager.
 */
package co.braderia.view.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs for a ViewPager, one per page with the page title. Tapping a tab shows its page;
 * the listener hears every tap first (onInterceptTabSelected) and a tap on the tab already shown
 * (onTabReselected). The tab of the current page is drawn selected.
 */
public class TabPageIndicator extends HorizontalScrollView {

	public interface OnTabClickListener {
		void onTabReselected(int position);

		void onInterceptTabSelected(int position);
	}

	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private OnTabClickListener mTabClickListener;

	/**
	 * Keeps the highlighted tab in step when the user swipes between pages.
	 */
	private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			selectTab(position);
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// With fillViewport and the tabs given zero width and weight 1, the tabs share the full
		// width equally.
		setFillViewport(true);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnTabReselectedListener(OnTabClickListener listener) {
		mTabClickListener = listener;
	}

	public void setViewPager(ViewPager viewPager, int initialPosition) {
		if (mViewPager != null) {
			// Detaches from the earlier pager so it no longer moves this indicator's highlight.
			mViewPager.removeOnPageChangeListener(mPageListener);
		}
		mViewPager = viewPager;
		viewPager.addOnPageChangeListener(mPageListener);
		buildTabs();
		setCurrentItem(initialPosition);
	}

	private void buildTabs() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		// A pager with no adapter gives no tabs.
		int count = adapter == null ? 0 : adapter.getCount();
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		// The first state set that matches wins: selected tabs get the first colour and the empty
		// set catches every other state.
		ColorStateList colors = new ColorStateList(
				new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
				new int[]{Color.parseColor("#00a05a"), Color.parseColor("#666666")});
		for (int i = 0; i < count; i++) {
			final int index = i;
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setTextColor(colors);
			tab.setPadding(pad, pad, pad, pad);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Read before setCurrentItem so that a tap on the page already shown can be
					// recognised afterwards.
					int oldSelected = mViewPager.getCurrentItem();
					if (mTabClickListener != null) {
						mTabClickListener.onInterceptTabSelected(index);
					}
					mViewPager.setCurrentItem(index);
					// On page 2, tapping tab 2 calls onInterceptTabSelected(2), leaves the page
					// where it is, then calls onTabReselected(2).
					if (oldSelected == index && mTabClickListener != null) {
						mTabClickListener.onTabReselected(index);
					}
				}
			});
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			return;
		}
		mViewPager.setCurrentItem(item);
		// Called directly so the highlight is set even when no page change callback arrives.
		selectTab(item);
	}

	private void selectTab(int item) {
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			View tab = mTabLayout.getChildAt(i);
			boolean selected = i == item;
			tab.setSelected(selected);
			if (selected) {
				// Centres the tab: a tab at left 600 and 200 wide in a 400-wide view scrolls to
				// 600 - 100 = 500.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
	}
}
