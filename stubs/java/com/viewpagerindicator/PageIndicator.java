/*
 * Unlike the library's, this does not extend ViewPager.OnPageChangeListener.
 */
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

/** Small working replacement for ViewPagerIndicator's PageIndicator: a view that shows a pager's pages. */
public interface PageIndicator {
	void setViewPager(ViewPager view);

	void setCurrentItem(int item);

	void notifyDataSetChanged();
}
