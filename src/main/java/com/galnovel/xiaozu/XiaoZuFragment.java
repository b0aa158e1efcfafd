/*
 * Fragment with two top tabs, each holding a three-page ViewPager. setupViews builds the first
 * tab's pages and listeners and loads its first page, while initWoDe builds the second tab's pages
 * lazily the first time switchTab shows that tab. tabMode picks the visible tab, and
 * quanBuTabIndex and woDeTabIndex track the page in each pager. Label clicks and page-change
 * listeners both keep these indexes in step, and each redraws its tab strip. Publishing opens
 * FaTieActivity with request code 7, and onActivityResult then refreshes the first list or calls
 * Rewarder.
 */
package com.galnovel.xiaozu;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovel.login.utils.LoginUtils;
import com.galnovel.publicutils.views.PublicPopListWindow;
import com.galnovel.publicutils.views.ViewPagerAdapter;
import com.galnovel.reward.Rewarder;
import com.galnovel.xiaozu.beans.FenZuItemBean;
import com.galnovel.xiaozu.utils.XiaoZuUtils;
import com.galnovel.xiaozu.views.HuaTiFenZuView;
import com.galnovel.xiaozu.views.HuaTiListView;

import java.util.ArrayList;
import java.util.Iterator;

public class XiaoZuFragment extends Fragment {
	/** “小组”列表TAB ：第一个TAB项目的值 */
	private final int firstTab = 0;
	/** “小组”列表TAB ：第二个TAB项目的值 */
	private final int secondTab = firstTab + 1;
	/** 标识小组分为“全部”和“我的”两个标签 */
	int tabMode = firstTab;

	/** 标记是否已完成初始化操作 */
	private boolean initialized = false;
	
	/** 全部小组Pagers */
	private ViewPager quanBuPager = null;
	/** 全部小组页面 */
	private ArrayList<View> quanBuViews = null;

	/** 我的小组页面 */
	private ViewPager woDePager = null;
	/** 我的小组页面列表 */
	private ArrayList<View> woDeViews = null;
	
	/** 指示我的小组信息是否已加载 */
	private boolean woDeLoaded = false;
	
	/** 指定当前显示的我的小组列表索引值： 0 我发起的小组，1 我收藏的小组， 2 我参与的小组 */
	private int woDeTabIndex = 0;
	/** 指示当前显示的全部小组列表索引值： 0 最新，1 最热，2 分组 */
	private int quanBuTabIndex = 0;

	/* （非 Javadoc）
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Only inflates the layout; setupViews runs later from onActivityCreated, once getView()
		// returns this layout.
		View view = inflater.inflate(R.layout.xiaozu_main, container, false);
		return view;
	}

	/* （非 Javadoc）
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setupViews looks every view up through getView(), so it must run after onCreateView has
		// returned.
		this.setupViews();
	}
	
	/**
	 * 由外部调用，标记已完成初始化操作
	 */
	public void beginInit() {
		// The initialized flag guards only this entry point, so repeated beginInit calls run
		// setupViews at most once; onActivityCreated calls setupViews without checking or setting
		// it.
		if (!this.initialized) {
			this.initialized = true;
			this.setupViews();
		}
	}

	/**
	 * 完成界面控件逻辑操作
	 */
	private void setupViews() {
		View button = this.getView().findViewById(R.id.xiaozu_menu_view);
		
		// The menu button starts visible for the first tab; switchTab hides it while the second
		// tab is active.
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new XiaoZuMenuListener(this));
		
		final TextView quanBu = (TextView) this.getView().findViewById(R.id.quanbu_textview);
		final TextView woDe = (TextView) this.getView().findViewById(R.id.wode_textview);
		
		// Each top label's listener sets tabMode and then calls changeTab to redraw.
		quanBu.setOnClickListener(new QuanBuTabListener(this));
		woDe.setOnClickListener(new WoDeTabListener(this));
		
		/** 全部小组 -- 初始化 */
		this.quanBuPager = (ViewPager) this.getView().findViewById(R.id.quanbu_viewpager);
		this.quanBuViews = new ArrayList<View>();

		// Pages 0 and 1 are lists built with 5 and 6, and page 2 is the group view;
		// beginQuanBuLoad relies on this order when it casts pages 0 and 1 to HuaTiListView.
		HuaTiListView view1 = new HuaTiListView(this.getActivity(), null, 5);
		HuaTiListView view2 = new HuaTiListView(this.getActivity(), null, 6);
		HuaTiFenZuView view3 = new HuaTiFenZuView(this.getActivity());

		this.quanBuViews.add(view1);
		this.quanBuViews.add(view2);
		this.quanBuViews.add(view3);

		this.quanBuPager.setAdapter(new ViewPagerAdapter(this.quanBuViews));
		this.quanBuPager.setCurrentItem(0);
		// The listener is attached after setCurrentItem(0), so page 0 gets no onPageSelected from
		// it and is loaded directly at the end of setupViews.
		this.quanBuPager.setOnPageChangeListener(new QuanBuPageChangeListener());

		// quanBuTabIndex is still its initial 0 here, so the first label is highlighted to match
		// page 0.
		this.updateQuanBuTabs();
		
		QuanBuTabClickListener l1 = new QuanBuTabClickListener();
		View tab1 = this.getView().findViewById(R.id.zuixin_layout);
		View tab2 = this.getView().findViewById(R.id.zuire_layout);
		View tab3 = this.getView().findViewById(R.id.fenzu_layout);
		
		// Tags hold the page index each label selects; QuanBuTabClickListener unboxes them as
		// Integer, so they must stay ints from 0 to 2.
		tab1.setTag(0);
		tab2.setTag(1);
		tab3.setTag(2);
		
		tab1.setOnClickListener(l1);
		tab2.setOnClickListener(l1);
		tab3.setOnClickListener(l1);
		
		View faTie = this.getView().findViewById(R.id.fatie_layout);
		
		// The post button reaches startPublish directly, the same place the menu's single entry
		// leads.
		faTie.setOnClickListener(new XiaoZuPostListener(this));
		
		/** 加载第一个全部小组页面信息 */
		this.beginQuanBuLoad(0);
	}

	/**
	 * 显示小组发表选个分组菜单
	 */
	final void showPublishMenu() {
		View view = this.getView().findViewById(R.id.xiaozu_menu_helper);

		ArrayList<String> strs = new ArrayList<String>();
		
		// The only entry sits at index 0, which is the one XiaoZuPopListener maps to startPublish.
		strs.add(this.getResources().getString(R.string.xiaozu_detail_fatie));
		
		new PublicPopListWindow(this.getActivity(), view, strs, new XiaoZuPopListener(this)).show();
	}
	
	/**
	 * 开始发表
	 */
	final void startPublish() {
		// Nothing is opened unless LoginUtils.checkLogined returns true.
		if (LoginUtils.checkLogined(this.getActivity())) {
			FenZuItemBean fenzu = null;
			// Takes the first group with id 10 from XiaoZuUtils.sFenZuItems.
			Iterator<FenZuItemBean> iter = XiaoZuUtils.sFenZuItems.iterator();

			/** 目前只提供通用分组发帖 */
			while (iter.hasNext()) {
				FenZuItemBean tmp = iter.next();

				if (tmp.getId() == 10) {
					fenzu = tmp;
					break;
				}
			}
			// When no entry has id 10, for example when the list is empty, a bean with id 10 and
			// the default title is built so FaTieActivity still receives a group.
			if (fenzu == null) {
				fenzu = new FenZuItemBean();
				fenzu.setId(10);
				fenzu.setTitle(this.getActivity().getResources().getString(R.string.xiaozu_defaultfenzu_title));
			}

			Intent intent = new Intent();

			intent.setClass(this.getActivity(), FaTieActivity.class);
			intent.putExtra("item", fenzu);
			// Request code 7 is the one onActivityResult checks to refresh the first list and to
			// reward.
			this.startActivityForResult(intent, 7);
		}
	}

	/**
	 * 更新“全部小组”各标签状态信息
	 */
	private void updateQuanBuTabs() 
	{
		final TextView zuixin = (TextView) this.getView().findViewById(R.id.xiaozu_quanbu_zuixin);
		final TextView zuire = (TextView) this.getView().findViewById(R.id.xiaozu_quanbu_zuire);
		final TextView fenzu = (TextView) this.getView().findViewById(R.id.xiaozu_quanbu_fenzu);
		View zuixinTip = this.getView().findViewById(R.id.zuixin_tip);
		View zuireTip = this.getView().findViewById(R.id.zuire_tip);
		View fenzuTip = this.getView().findViewById(R.id.fenzu_tip);
		
		Resources res = this.getResources();
		
		// Every label is reset to the normal colour with its tip hidden, and only the one at
		// quanBuTabIndex is then highlighted; an index outside 0 to 2 leaves all three plain.
		zuixin.setTextColor(res.getColor(R.color.public_infotext_color));
		zuire.setTextColor(res.getColor(R.color.public_infotext_color));
		fenzu.setTextColor(res.getColor(R.color.public_infotext_color));
		
		zuixinTip.setVisibility(View.INVISIBLE);
		zuireTip.setVisibility(View.INVISIBLE);
		fenzuTip.setVisibility(View.INVISIBLE);
		
		// Example: quanBuTabIndex 1 gives the second label taoluncolor and a visible tip, while
		// the other two stay reset.
		switch (this.quanBuTabIndex) {
		case 0:
			zuixin.setTextColor(res.getColor(R.color.taoluncolor));
			zuixinTip.setVisibility(View.VISIBLE);
			break;
		case 1:
			zuire.setTextColor(res.getColor(R.color.taoluncolor));
			zuireTip.setVisibility(View.VISIBLE);
			break;
		case 2:
			fenzu.setTextColor(res.getColor(R.color.taoluncolor));
			fenzuTip.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 供同包的监听器调用，切换 全部 和 我的 的TAB项目
	 */
	static void changeTab(final XiaoZuFragment fragment, final boolean firstReq) {
		// Static bridge that lets the same-package tab listeners reach the private switchTab;
		// callers set tabMode before calling it.
		fragment.switchTab(firstReq);
	}

	/**
	 * 根据外界设置切换 全部 和
	 * 我的 的TAB项目
	 */
	private void switchTab(final boolean firstReq) {
		TextView quanbu = (TextView) this.getView().findViewById(R.id.quanbu_textview);
		TextView wode = (TextView) this.getView().findViewById(R.id.wode_textview);
		
		View quanbuView = this.getView().findViewById(R.id.xiaozu_quanbu);
		View wodeView = this.getView().findViewById(R.id.xiaozu_wode);

		// Compares with firstTab 0 and secondTab 1; any other tabMode value changes nothing.
		if (this.tabMode == firstTab) {
			quanbu.setBackgroundResource(R.drawable.public_topmenu_item_bg);
			quanbu.setTextColor(this.getActivity().getResources().getColor(R.color.white));
			wode.setBackgroundDrawable(null);
			wode.setTextColor(this.getActivity().getResources().getColor(R.color.taoluncolor));
			quanbuView.setVisibility(View.VISIBLE);
			wodeView.setVisibility(View.GONE);
			// The menu button belongs to the first tab only.
			this.getView().findViewById(R.id.xiaozu_menu_view).setVisibility(View.VISIBLE);
		} else if (this.tabMode == secondTab) {
			quanbu.setBackgroundDrawable(null);
			quanbu.setTextColor(this.getActivity().getResources().getColor(R.color.taoluncolor));
			wode.setBackgroundResource(R.drawable.public_topmenu_item_bg);
			wode.setTextColor(this.getActivity().getResources().getColor(R.color.white));
			quanbuView.setVisibility(View.GONE);
			wodeView.setVisibility(View.VISIBLE);
			// Hidden while the second tab is shown.
			this.getView().findViewById(R.id.xiaozu_menu_view).setVisibility(View.GONE);

			// Builds the second tab's pager only on its first display; later switches just change
			// visibility.
			this.initWoDe(firstReq);
		}
	}

	/**
	 * 加载全部小组指定页面的数据（分组页面除外）
	 * 
	 * @param pageIndex
	 *            加载数据的页面索引值(整型，取值范围：0,1,2)
	 */
	public void beginQuanBuLoad(final int pageIndex) {
		// Page 2 is a HuaTiFenZuView, not a list, so it is skipped rather than cast. Example:
		// pageIndex 1 calls begainInit on the list built with 6.
		if (pageIndex != 2) 
		{
			 ((HuaTiListView) this.quanBuViews.get(pageIndex)).begainInit();
		}
	}

	/**
	 * 加载我的小组页面信息和标签
	 */
	private void initWoDe(final boolean firstReq) {
		// woDeLoaded makes the build below run once per fragment instance.
		if (!this.woDeLoaded) {
			this.woDeLoaded = true;
			
			this.woDePager = (ViewPager) this.getView().findViewById(R.id.wode_viewpager);

			this.woDeViews = new ArrayList<View>();

			// Pages 0, 1 and 2 are lists built with 2, 3 and 4, matching woDeTabIndex values 0 to
			// 2.
			HuaTiListView view1 = new HuaTiListView(this.getActivity(), 2);
			HuaTiListView view2 = new HuaTiListView(this.getActivity(), 3);
			HuaTiListView view3 = new HuaTiListView(this.getActivity(), 4);

			this.woDeViews.add(view1);
			this.woDeViews.add(view2);
			this.woDeViews.add(view3);

			this.woDePager.setAdapter(new ViewPagerAdapter(this.woDeViews));
			this.woDePager.setCurrentItem(0);
			// As on the first tab, the listener comes after setCurrentItem(0), so page 0 is loaded
			// directly below.
			this.woDePager.setOnPageChangeListener(new WoDePageChangeListener());

			WoDeTabClickListener l = new WoDeTabClickListener();
			
			View tab1 = this.getView().findViewById(R.id.faqi_layout);
			View tab2 = this.getView().findViewById(R.id.shoucang_layout);
			View tab3 = this.getView().findViewById(R.id.canyu_layout);
			
			// Tags carry the page index that WoDeTabClickListener unboxes.
			tab1.setTag(0);
			tab2.setTag(1);
			tab3.setTag(2);
			
			tab1.setOnClickListener(l);
			tab2.setOnClickListener(l);
			tab3.setOnClickListener(l);
			
			this.loadWoDePage(0);
			// woDeTabIndex is still its initial 0 on this first run, so label 0 is highlighted to
			// match page 0.
			this.updateWoDeTabs();
		}
	}

	/**
	 * 更新我的小组页面标签状态信息
	 */
	private void updateWoDeTabs() 
	{
		final TextView faqi = (TextView) this.getView().findViewById(R.id.xiaozu_wode_faqi);
		final TextView shoucang = (TextView) this.getView().findViewById(R.id.xiaozu_wode_shoucang);
		final TextView canyu = (TextView) this.getView().findViewById(R.id.xiaozu_wode_canyu);
		View faqiTip = this.getView().findViewById(R.id.faqi_tip);
		View shoucangTip =  this.getView().findViewById(R.id.shoucang_tip);
		View canyuTip =  this.getView().findViewById(R.id.canyu_tip);

		// Same reset-then-highlight pattern as updateQuanBuTabs, driven by woDeTabIndex.
		faqi.setTextColor(this.getActivity().getResources().getColor(R.color.public_infotext_color));
		shoucang.setTextColor(this.getActivity().getResources().getColor(R.color.public_infotext_color));
		canyu.setTextColor(this.getActivity().getResources().getColor(R.color.public_infotext_color));
		
		faqiTip.setVisibility(View.INVISIBLE);
		shoucangTip.setVisibility(View.INVISIBLE);
		canyuTip.setVisibility(View.INVISIBLE);
		
		switch (this.woDeTabIndex) {
		case 0:
			faqi.setTextColor(this.getActivity().getResources().getColor(R.color.taoluncolor));
			faqiTip.setVisibility(View.VISIBLE);
			break;
		case 1:
			shoucang.setTextColor(this.getActivity().getResources().getColor(R.color.taoluncolor));
			shoucangTip.setVisibility(View.VISIBLE);
			break;
		case 2:
			canyu.setTextColor(this.getActivity().getResources().getColor(R.color.taoluncolor));
			canyuTip.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 加载“我的小组”指定页面的数据
	 * 
	 * @param loadPageIndex
	 *            当前要加载的页面索引值(0：我的 发起，1：我的 收藏， 2：我的 参与)
	 */
	private void loadWoDePage(final int loadPageIndex) {
		// The cast holds because every page in woDeViews is a HuaTiListView; an index outside 0 to
		// 2 makes get throw IndexOutOfBoundsException.
		final HuaTiListView listView = (HuaTiListView) this.woDeViews.get(loadPageIndex);
		listView.begainInit();
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 7 with non-null data is handled; other request codes fall through
		// unchanged.
		if (requestCode == 7 && data != null) {
			String code = data.getExtras().getString("result");
			
			// Result "5" makes the list at index firstTab, page 0, refresh from its top.
			if ("5".equals(code)) {
				HuaTiListView list = (HuaTiListView) this.quanBuViews.get(firstTab);
				
				list.autoHeadRefresh();
			}
			
			// A missing talkid defaults to 0 and skips the reward; any positive id goes to
			// Rewarder with 2.
			final int talkId = data.getExtras().getInt("talkid", 0);
			
			if (talkId > 0){
				Rewarder.getInstance().reward(2, talkId);
			}
		}
	}
	
	/**
	 * 全部TAB项目项目点击动作处理 (最新，最热，分组) 
	 */
	private class QuanBuTabClickListener implements View.OnClickListener {

		@Override
		public void onClick(final View v) {
			// setCurrentItem fires onPageSelected when the page actually changes, and that loads
			// the page; tapping the current label only redraws.
			quanBuTabIndex = (Integer) v.getTag();
			quanBuPager.setCurrentItem(quanBuTabIndex);
			updateQuanBuTabs();
		}

	}
	
	/**
	 * 页面卡片切换事件处理
	 */
	public class QuanBuPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Keeps quanBuTabIndex in step with swipes as well as taps, so the highlight follows
			// the page shown.
			quanBuTabIndex = arg0;
			// Loads the page each time it becomes current; page 2 is skipped inside
			// beginQuanBuLoad.
			beginQuanBuLoad(quanBuTabIndex);
			updateQuanBuTabs();
		}
	}

	/**
	 * 我的TAB项目项目点击动作处理 (发起，收藏，参与)
	 */
	private class WoDeTabClickListener implements View.OnClickListener {

		@Override
		public void onClick(final View v) {
			// As on the first tab, a page change caused by setCurrentItem reaches
			// WoDePageChangeListener, which loads the page.
			woDeTabIndex = (Integer) v.getTag();
			woDePager.setCurrentItem(woDeTabIndex);
			updateWoDeTabs();
		}

	}

	/**
	 * 我的小组页面卡片切换事件处理
	 */
	public class WoDePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			woDeTabIndex = arg0;
			// Apart from page 0 in initWoDe, this is where second-tab pages get loaded.
			loadWoDePage(woDeTabIndex);
			updateWoDeTabs();
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

}
