package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** Small working replacement for ViewPagerIndicator's CirclePageIndicator: one dot per page, the current one filled. */
public class CirclePageIndicator extends View implements PageIndicator, ViewPager.OnPageChangeListener {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager pager;
	private int current;

	/**
	 * Ignores the XML attributes: the dots are always white, with a 2 px stroke.
	 */
	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xffffffff);
		paint.setStrokeWidth(2);
	}

	@Override
	public void setViewPager(ViewPager view) {
		pager = view;
		pager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setCurrentItem(int item) {
		current = item;
		invalidate();
	}

	@Override
	public void notifyDataSetChanged() {
		current = pager.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		float radius = getHeight() / 4f;
		float left = (getWidth() - (count * 3 - 1) * radius * 2) / 2 + radius;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(left + i * radius * 6, getHeight() / 2f, radius, paint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
	}

	/**
	 * Empty, so the fill jumps on selection rather than tracking the scroll.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
