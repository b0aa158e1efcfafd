/*
 * Shows one swipeable page per entry of QiFuUtils.sDengName and fills those pages with text from a
 * QiFuDengInfos result. init inflates the container and every page once, then attaches the pages
 * to a ViewPager through the inner adapter. After that, init passes its Handler to
 * QiFuUtils.getDengInfos, and the reply that reaches handleMessage is bound page by page into text
 * views. Page changes reset the page's scroll and are reported to an optional QiFuChooseListener
 * with a zero-based position.
 */
package com.galnovel.qifu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class QiFuAllDengView extends LinearLayout implements Handler.Callback,ViewPager.OnPageChangeListener{

	/**
	 * Created in init on the calling thread's Looper; the info reply arrives through it at
	 * handleMessage.
	 */
	private Handler handler = null;
	
	/**
	 * Makes init run once, so a second call neither re-inflates the pages nor sends another
	 * request.
	 */
	private boolean initialized = false;
	
	private Context context = null;
	
	/**
	 * One inflated page per entry of QiFuUtils.sDengName, in the same order as the pager positions
	 * and the reply list; null until init runs.
	 */
	public ArrayList<View> dengViews = null;
	
	private QiFuChooseListener chooseListener = null;
	
	public QiFuAllDengView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public QiFuAllDengView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public QiFuAllDengView(Context context) {
		super(context);

	}
	
	/**
	 * Must run before the other methods, since the pager and pages exist only after it. The
	 * request is sent last so the pages are already built when the reply is bound.
	 */
	public void init(Context context){
		if(!initialized){
    		this.context = context;
    		initialized = true;
    		handler = new Handler(this);
    		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);    	
    		this.addView(inflater.inflate(R.layout.qf_alldeng_view, null));
    		dengViews = new ArrayList<View>();
    		for(int i = 0;i<QiFuUtils.sDengName.length;i++){
    			View view = inflater.inflate(R.layout.qf_onedeng_view, null);
    			DengView dengView = (DengView) view.findViewById(R.id.dengview);
    			// DengView numbers pages from 1, while the list and pager indices start at 0.
    			dengView.init(this.context,i+1);
    			dengViews.add(view);
    		}
    		ViewPager pager = (ViewPager) this.findViewById(R.id.viewpager);
    		pager.setAdapter(new DengPagerAdapter());
    		pager.setCurrentItem(0);
    		pager.setOnPageChangeListener(this);
    		
    		QiFuUtils.getDengInfos(context, handler);
        	
    	}
	}
	
	/**
	 * Takes a one-based number: deng 3 scrolls smoothly to pager position 2. Needs init to have
	 * run, as the pager is inflated there.
	 */
	public void updateDengView(int deng){
		ViewPager pager = (ViewPager) this.findViewById(R.id.viewpager);
		pager.setCurrentItem(deng-1,true);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case QiFuDengInfos.TAG:
			QiFuDengInfos dengInfos = (QiFuDengInfos) msg.obj;
			if(QiFuDengInfos.SUCC.equals(dengInfos.getStatus())){
				bindDengInfos(dengInfos.itemBeans);
			}
			break;
		default:
			break;
		}
		return false;
	}
	
	
	/**
	 * Binds list entry i to page i. Does nothing when the list is null or its size differs from
	 * the page count; for example, 5 pages and 4 entries binds nothing.
	 */
	private void bindDengInfos(ArrayList<QiFuDengInfo> dengInfos){
		if(dengInfos!=null && dengInfos.size()==dengViews.size()){
			for(int i = 0;i<dengViews.size();i++){
				QiFuDengInfo info = dengInfos.get(i);
				View view = dengViews.get(i);
				TextView deng_tip = (TextView) view.findViewById(R.id.deng_tip);
				TextView count_tip = (TextView) view.findViewById(R.id.count_tip);
				TextView hanyi_title = (TextView) view.findViewById(R.id.hanyi_title);
				TextView hanyi_content = (TextView) view.findViewById(R.id.hanyi_content);
				TextView need_title = (TextView) view.findViewById(R.id.need_title);
				TextView need_content = (TextView) view.findViewById(R.id.need_content);
				TextView why_title = (TextView) view.findViewById(R.id.why_title);
				TextView why_content = (TextView) view.findViewById(R.id.why_content);
				
				deng_tip.setText(info.tip);
				// The count line shows only for a positive num; zero or a negative value hides it
				// and frees its space.
				if(info.num>0){
					count_tip.setVisibility(View.VISIBLE);
					count_tip.setText(info.num_tip);
				}else{
					count_tip.setVisibility(View.GONE);
				}
				hanyi_title.setText(info.hanyi_title);
				hanyi_content.setText(info.hanyi);
				need_title.setText(info.need_title);
				need_content.setText(info.need);
				why_title.setText(info.why_title);
				why_content.setText(info.why);
				
			}
		}
	}
	
	
	/**
	 * Serves the prebuilt pages, so each page's key object is its view. For that reason
	 * isViewFromObject compares by identity, and destroyItem only detaches the view, which stays
	 * in dengViews for reuse.
	 */
	class DengPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return dengViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view==obj;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(dengViews.get(position));
			return dengViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {
			container.removeView(dengViews.get(position));
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	/**
	 * Scrolls the newly selected page back to its top, then reports the zero-based position to the
	 * listener if one is set.
	 */
	@Override
	public void onPageSelected(int position) {
		ScrollView scrollview = (ScrollView) dengViews.get(position).findViewById(R.id.scrollview);
		scrollview.fullScroll(View.FOCUS_UP);
		if(chooseListener!=null){
			chooseListener.onChoose(position);
		}
	}
	
	/**
	 * Passing null stops the page notifications.
	 */
	public void setmQiFuChooseListener(QiFuChooseListener chooseListener){
		this.chooseListener = chooseListener;
	}
	
}
