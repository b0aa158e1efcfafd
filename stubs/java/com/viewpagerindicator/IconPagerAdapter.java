package com.viewpagerindicator;

/** Small working replacement for ViewPagerIndicator's IconPagerAdapter: an adapter that names an icon per page. */
public interface IconPagerAdapter {
	int getIconResId(int index);

	int getCount();
}
