/*
 * Shows the topics of one group on two swipeable pages, zuixinView at index 0 and zuireView at
 * index 1, with tab headers kept in step with the pager. The group arrives as the serializable
 * extra "item", and both pages are built from it and start loading at once. currentIndex is the
 * single selection state, written by tab clicks and page swipes alike, and updateTabHighlight
 * redraws both tabs from it. A result from the posting screen can refresh page 0 and trigger a
 * reward.
 */
package com.galnovel.xiaozu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.ViewPagerAdapter;
import com.galnovel.reward.Rewarder;
import com.galnovel.xiaozu.beans.FenZuItemBean;
import com.galnovel.xiaozu.views.HuaTiListView;

import java.util.ArrayList;

public class HuaTiListActivity extends FatherActivity {
	/**
	 * onActivityResult reacts only to results that carry this request code.
	 */
	private static final int ACTIVITY_POST = 5;
	/* 页视图 */
	private ViewPager viewPager = null;
	private ArrayList<View> pageViews = null;
	FenZuItemBean item = null;
	/* 当前选择 */
	private int currentIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xiaozu_huatilist);
		initViews();
	}

	private void initViews() {
		/* 接收分组Item */
		item = (FenZuItemBean) getIntent().getSerializableExtra("item");
		/* 其他控件初始化 */
		viewPager = (ViewPager) findViewById(R.id.detail_viewpager);
		pageViews = new ArrayList<View>();
		/* 顶上的标题 */
		TextView titleText = (TextView) findViewById(R.id.top_title);
		// The intent must carry "item"; without it item is null and every later use of it fails.
		titleText.setText(item.getTitle());
		/* 发动态按钮 */
		Button fatieButton = (Button) findViewById(R.id.action_button);
		fatieButton.setText(R.string.xiaozu_detail_fatie);
		fatieButton.setOnClickListener(new HuaTiListPostListener(this));
		/* 关闭按钮 */
		ImageButton closeButton = (ImageButton) findViewById(R.id.back_imagebutton);
		closeButton.setOnClickListener(new HuaTiListCloseListener(this));
		/* 初始化页视图 */
		HuaTiListView zuixinView = new HuaTiListView(this, item, 0);
		HuaTiListView zuireView = new HuaTiListView(this, item, 1);
		pageViews.add(zuixinView);
		pageViews.add(zuireView);
		/* 为ViewPager设置适配器 */
		viewPager.setAdapter(new ViewPagerAdapter(pageViews));
		/* 设置ViewPager对应索引 */
		viewPager.setCurrentItem(currentIndex);
		/* 设置ViewPager滑动监听 */
		viewPager.setOnPageChangeListener(new PageChangeListener());
		/* 初始化Tab状态 */
		updateTabHighlight();
		/* 为按钮设置响应 */
		TabClickListener listener = new TabClickListener();
		View zuixinTab = findViewById(R.id.zuixin_layout);
		View zuireTab = findViewById(R.id.zuire_layout);
		// Tags hold the page index that TabClickListener reads back and unboxes as an Integer.
		zuixinTab.setTag(Integer.valueOf(0));
		zuireTab.setTag(Integer.valueOf(1));
		zuixinTab.setOnClickListener(listener);
		zuireTab.setOnClickListener(listener);
		/* 开始加载数据 */
		zuixinView.begainLoad();
		zuireView.begainLoad();
	}

	/**
	 * 更新Tab按钮颜色
	 */
	private void updateTabHighlight() {
		// Both tabs are reset to the unselected style first, then only the tab at currentIndex is
		// highlighted; an index other than 0 or 1 leaves both unselected.
		TextView zuixinText = (TextView) findViewById(R.id.xiaozu_detail_zuixin);
		TextView zuireText = (TextView) findViewById(R.id.xiaozu_detail_zuire);
		View zuixinLine = findViewById(R.id.zuixin_tip);
		View zuireLine = findViewById(R.id.zuire_tip);
		/* 设置所有的Tab为非选定分格 */
		zuixinText.setTextColor(this.getResources().getColor(
				R.color.public_infotext_color));
		zuireText.setTextColor(this.getResources().getColor(
				R.color.public_infotext_color));
		zuixinLine.setVisibility(View.INVISIBLE);
		zuireLine.setVisibility(View.INVISIBLE);
		/* 设置当前选择的Tab为选定分格 */
		switch (currentIndex) {
		case 0:
			zuixinText.setTextColor(this.getResources().getColor(
					R.color.taoluncolor));
			zuixinLine.setVisibility(View.VISIBLE);
			break;
		case 1:
			zuireText.setTextColor(this.getResources().getColor(
					R.color.taoluncolor));
			zuireLine.setVisibility(View.VISIBLE);
			break;
		default:

			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// resultCode is not checked, so any return carrying an intent is handled, including a
		// cancelled one.
		if (requestCode == ACTIVITY_POST && intent != null) {
			String result = intent.getExtras().getString("result");
			// Only a result of "5" auto-refreshes page 0; page 1 is left as it is.
			if ("5".equals(result)) {
				HuaTiListView listView = (HuaTiListView) pageViews.get(0);
				listView.autoHeadRefresh();
			}
			// talkid defaults to 0 when absent, so a reward is granted only for a positive id.
			int talkId = intent.getExtras().getInt("talkid", 0);
			if (talkId > 0) {
				Rewarder.getInstance().reward(2, talkId);
			}
		}
	}

	/**
	 * Tab按钮响应事件
	 */
	private class TabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Tab clicks and page swipes both write currentIndex, so the tabs follow the pager
			// whichever way the page changes.
			currentIndex = (Integer) view.getTag();
			viewPager.setCurrentItem(currentIndex);
			updateTabHighlight();
		}
	}

	/**
	 * ViewPager切换监听器
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			currentIndex = position;
			/* 更新Tab状态 */
			updateTabHighlight();
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		PublicUtils.onPauseAction(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PublicUtils.onResumeAction(this);
	}
}
