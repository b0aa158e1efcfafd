/*
 * Shows a horizontally paged banner of remote images with indicator dots and timed auto-advance.
 * Construction hides the view, hands PublicUtils.getSlideItems a Handler bound to this view, and
 * wires the pager. handleMessage turns message 1 with status "1" into updateSlideView, which
 * builds one image holder per item plus indicator views, resets the adapter and starts the timer
 * once. Message 2 acts as a tick that advances currentIndex, while onPageSelected syncs
 * currentIndex and the indicators after swipes.
 */
package com.galnovel.publicutils.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.R;

import java.util.ArrayList;
import java.util.Timer;

public class PublicSlideView extends LinearLayout implements Handler.Callback {

	/*
	 * views
	 */
	private Context context = null;
	private ViewPager contentPager;
	private LinearLayout tipLayout;
	private SlideAdapter pagerAdapter;

	/*
	 * statements
	 */
	Handler handler = null;
	private ArrayList<SlideItemHolder> slideViews;
	/**
	 * Index of the shown page, shared by showCurrentItem, updateTipImages, the page listener and
	 * the tick handler.
	 */
	int currentIndex = 0;
	private LayoutInflater inflater = null;

	SlideItemOnClickListener itemClickListener = null;

	public void setSlideItemClickListener(SlideItemOnClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * Pairs each page image with its data bean and its optional indicator view, so click,
	 * indicator and load code can reach all three.
	 */
	class SlideItemHolder extends ImageView {
		public SlideItemHolder(Context context) {
			super(context);
		}

		public SlideItemHolder(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public SlideItemHolder(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public View tipView = null;

		public SlideBean.SlideItemBean itemBean = null;
	}

	public static interface SlideItemOnClickListener {
		public void onItemClick(SlideBean.SlideItemBean itemBean);
	}

	/**
	 * With tickInterval 4, the first slide of the first loop waits tickInterval + autoPlayLimit +
	 * 1 = 7 ticks; later slides wait 4.
	 */
	private final int autoPlayLimit=2;
	private int autoPlayTicks = 0;
	private final int tickInterval = 4;// default 4sec
	/**
	 * After currentIndex wraps to 0 this many times, the timer is cancelled and auto-advance
	 * stops.
	 */
	private final int maxLoops = 3;
	private int loopCount = 0;
	private Timer autoPlayTimer = null;
	private boolean autoPlayStarted = false;
	private SlideBean slideBean=null;

	public PublicSlideView(Context context) {
		super(context);
		initView(context);
	}

	public PublicSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PublicSlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// The guard makes setup run only once per instance.
		if (this.context == null) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			View layout = inflater.inflate(R.layout.public_slide_view, null);
			addView(layout);
			// Banner height is half the screen width, a 2:1 box; for example, 1080 wide gives 540
			// high.
			layout.setLayoutParams(new LayoutParams(PublicUtils.screenWidth, PublicUtils.screenWidth / 2));
			setLayoutParams(new LayoutParams(PublicUtils.screenWidth, PublicUtils.screenWidth / 2));
			// Stays hidden until updateSlideView receives at least one item.
			setVisibility(View.GONE);// displayed when ok
			handler = new Handler(this);
			PublicUtils.getSlideItems(this.context, handler);

			if (slideViews == null) {
				tipLayout = (LinearLayout) this.findViewById(R.id.slide_tip_layout);
				contentPager = (ViewPager) this.findViewById(R.id.slide_content);
				slideViews = new ArrayList<SlideItemHolder>();
				pagerAdapter = new SlideAdapter();
				contentPager.setAdapter(pagerAdapter);
				contentPager.setOnPageChangeListener(new PageChangeListener());
			}
		}
	}

	private void startAutoPlay() {
		autoPlayTimer = new Timer();
		SlideTimerTask slideTimerTask = new SlideTimerTask(this);
		// Starts with no delay, then fires every 1000 ms; handleMessage case 2 counts one tick per
		// message.
		autoPlayTimer.schedule(slideTimerTask, 0, 1000);
	}

	/**
	 * get the slide info and pictures
	 * 
	 * @param slideBean
	 * */
	public void updateSlideView(SlideBean slideBean) {
		// Null or empty data leaves the current slides and visibility untouched.
		if(slideBean==null||slideBean.itemBeans.size()<=0){
			return;
		}
		this.slideBean=slideBean;
		setVisibility(View.VISIBLE);
		slideViews.clear();
		tipLayout.removeAllViews();
		SlideBean.SlideItemBean bean = null;
		SlideItemHolder slideItem = null;
		for (int i = 0; i < slideBean.itemBeans.size(); i++) {
			bean = slideBean.itemBeans.get(i);
			slideItem = new SlideItemHolder(context);
			slideItem.setScaleType(ScaleType.CENTER_CROP);
			slideItem.itemBean = bean;
			slideViews.add(slideItem);
			// A single slide gets no indicator, so its tipView stays null and updateTipImages
			// skips it.
			if (slideBean.itemBeans.size() > 1) {
				slideItem.tipView = inflater.inflate(R.layout.public_slide_tip, null);
				// The indicator's index is kept as its tag for the index click listener.
				slideItem.tipView.setTag(i);
				slideItem.tipView.setOnClickListener(new SlideIndexClickListener(this));
				tipLayout.addView(slideItem.tipView);
			}

		}

		// A new adapter is set instead of notifying the old one, so the pager drops every page
		// built from the previous list.
		pagerAdapter = new SlideAdapter();
		contentPager.setAdapter(pagerAdapter);
		showCurrentItem();
		// Later updates reuse the running timer; only the first update starts one.
		if (!autoPlayStarted) {
			autoPlayStarted = true;
			startAutoPlay();
		}
	}

	final void showCurrentItem() {
		contentPager.setCurrentItem(currentIndex);
		updateTipImages();
	}

	private void updateTipImages() {
		SlideItemHolder slideItem = null;
		for (int i = 0; i < slideViews.size(); i++) {
			slideItem = slideViews.get(i);
			if (slideItem == null || slideItem.tipView == null) {
				continue;
			}
			ImageView imageView = (ImageView) slideItem.tipView.findViewById(R.id.tip_imageview);
			if (i == currentIndex) {
				imageView.setBackgroundResource(R.drawable.public_slide_selected);
			} else {
				imageView.setBackgroundResource(R.drawable.public_slide_normal);
			}
		}

	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			autoPlayTicks = 0;
			currentIndex = position;
			updateTipImages();
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	class SlideAdapter extends PagerAdapter {
		final PublicSlideView slideView = PublicSlideView.this;

		@Override
		public void destroyItem(View view, int position, Object obj) {
			// The bound check is needed because updateSlideView may have cleared and rebuilt the
			// list, so older positions can lie beyond the new size.
			if (position < slideViews.size()) {
				((ViewPager) view).removeView(slideViews.get(position));
			}
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			return slideViews.size();
		}

		@Override
		public Object instantiateItem(View view, int position) {
			SlideItemHolder slideItem = slideViews.get(position);
			slideItem.setOnClickListener(new SlideItemClickListener(this, slideItem));
			((ViewPager) view).addView(slideItem, 0);
			SlideBean.SlideItemBean itemBean = slideBean.itemBeans.get(position);
			// The image URL is picRoot followed directly by the item's picDir, with no separator
			// added.
			StringBuffer urlBuffer = new StringBuffer(slideBean.picRoot);
			urlBuffer.append(itemBean.picDir);
			String url = urlBuffer.toString();
			Drawable drawable = PublicUtils.getImageLoader(context).loadDrawable(position, url,
					new SlideImageCallback(this, slideItem), false,url, true);
			// When the loader returns nothing right away, a placeholder image is shown; the holder
			// is also handed to SlideImageCallback.
			if (drawable == null) {
				slideItem.setScaleType(ScaleType.CENTER_CROP);
				slideItem.setImageResource(R.drawable.public_slide_noimage);
			} else {
				slideItem.setScaleType(ScaleType.CENTER_CROP);
				slideItem.setImageDrawable(drawable);
			}
			return slideItem;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every existing page as gone whenever it rechecks
			// positions.
			return POSITION_NONE;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			SlideBean gsdtBean = (SlideBean) msg.obj;
			// Results with any status other than "1" are ignored.
			if ("1".equals(gsdtBean.getStatus())) {
				updateSlideView(gsdtBean);
			}
			break;
		case 2:
			if (pagerAdapter.getCount() > 0) {
				autoPlayTicks++;
				// Example with 3 slides: at slide 0 on the first loop, the move to slide 1 happens
				// when the tick count reaches 7. The page change resets autoPlayTicks to 0 through
				// onPageSelected, so each later slide waits 4 ticks.
				int skipInterval=tickInterval;
				if(currentIndex==0&&loopCount==0){
					skipInterval=tickInterval+autoPlayLimit+1;
				}
				if (autoPlayTicks % skipInterval == 0) {
					// Pre-increment then modulo wraps around; for example, index 2 of 3 gives 3 %
					// 3 = 0, which counts as one loop.
					currentIndex = ++currentIndex % pagerAdapter.getCount();
					if (currentIndex == 0) {//one loop
						loopCount++;
					}
					// On the third wrap the timer is cancelled, but showCurrentItem below still
					// moves to slide 0.
					if (loopCount >= maxLoops) {
						autoPlayTimer.cancel();
					}
					showCurrentItem();
				}
			} else {
				// With no pages there is nothing to rotate, so the timer is stopped.
				autoPlayTimer.cancel();
			}
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
