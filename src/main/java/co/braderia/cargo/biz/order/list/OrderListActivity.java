/*
 * Shows the order list as a tabbed pager, with one tab for each entry of CONTENT. initPageView
 * sets up the title bar and then wires the adapter, the pager and the indicator. The indicator is
 * attached last, at currentItem, after the pager already has its adapter and page listener. Each
 * page is an OrderFragment2 built from its tab position.
 */
package co.braderia.cargo.biz.order.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import co.braderia.base.BaseTitleBarActivity;
import co.braderia.cargo.R;
import co.braderia.view.viewpagerindicator.MyViewPager;
import co.braderia.view.viewpagerindicator.TabPageIndicator;

public class OrderListActivity extends BaseTitleBarActivity {

	private TabPageIndicator indicator;
	private MyViewPager viewPager;

	/**
	 * Tab titles. The array length sets the page count, and each array index is the position that
	 * getItem passes to OrderFragment2.newInstance, so reordering the array changes which index
	 * each tab's fragment receives.
	 */
	private String[] CONTENT = new String[] { "全部", "派车中", "待接货", "运送中", "已送达", "已评价" };
	/**
	 * Starting tab for the indicator. It is read only once, when initPageView binds the indicator.
	 */
	private int currentItem = 0;


	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_order_list;
	}

	@Override
	protected void initPageView() {
		getSupportActionBar().setLeftSubTitle("首页");
		getSupportActionBar().showBackIcon();
		getSupportActionBar().setTitle("我的订单");

		indicator = (TabPageIndicator) findViewById(R.id.tab_page_indicator);
		indicator.setVisibility(View.VISIBLE);
		// Tapping the already selected tab selects the same position again. The intercept callback
		// does nothing.
		indicator.setOnTabReselectedListener(new TabPageIndicator.OnTabClickListener() {
			@Override
			public void onTabReselected(int pos) {
				indicator.setCurrentItem(pos);
			}

			@Override
			public void onInterceptTabSelected(int position) {
			}
		});
		viewPager = (MyViewPager) findViewById(R.id.view_pager);
		
		OrderAdapter orderAdapter = new OrderAdapter(getSupportFragmentManager());
		viewPager.setAdapter(orderAdapter);
		// Keeps one page on each side of the visible page. The state adapter saves and drops
		// fragments that are further away.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setOnPageChangeListener(onPageChangeListener);
		indicator.setViewPager(viewPager, currentItem); 
	}

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int position) {
		}
	};

	@Override
	protected void initPageViewListener() {
	}

	@Override
	protected void process(Bundle savedInstanceState) {
	}

	/**
	 * A state pager adapter builds fragments on demand. getItem makes a new OrderFragment2 each
	 * time a page has to be recreated, passing its position and null.
	 */
	private class OrderAdapter extends FragmentStatePagerAdapter {
		public OrderAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return OrderFragment2.newInstance(position, null);
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return CONTENT[position];
		}
	}
}
