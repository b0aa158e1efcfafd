/*
 * Serves a fixed list of ready-made views as ViewPager pages, adding a page's view when it is
 * instantiated and removing it when it is destroyed.
 */
package com.galnovel.publicutils.views;

import java.util.ArrayList;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 描述：以View列表为页面的ViewPager适配器
 */
public class ViewPagerAdapter extends PagerAdapter {
	private final ArrayList<View> views;

	public ViewPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This identity check works because instantiateItem returns the page view itself as the
		// page key.
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
