package co.braderia.view.advbanner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter that works like a list adapter: pages come from getView, and a page the pager
 * drops is handed back to getView as its convertView for a later page.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	private final List<View> mScrapViews = new ArrayList<View>();

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = mScrapViews.isEmpty() ? null : mScrapViews.remove(mScrapViews.size() - 1);
		View view = getView(position, convertView, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		mScrapViews.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public abstract View getView(int position, View convertView, ViewGroup container);
}
