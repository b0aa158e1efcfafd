package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import ru.truba.touchgallery.TouchView.TouchImageView;

/** Small working replacement for TouchGallery's GalleryViewPager: swipes pages, leaves pinches and pans of a zoomed page to the page. */
public class GalleryViewPager extends ViewPager {
	/** The page shown, set by the adapter. */
	public TouchImageView mCurrentView;

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev) && ev.getPointerCount() == 1;
	}
}
