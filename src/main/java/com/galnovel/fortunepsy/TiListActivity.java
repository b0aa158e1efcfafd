/*
 * Shows ti lists in a style chosen by the launching intent: style 0 has two tabs, each with its
 * own TiListView and page menu; style 2 lists saved entries with delete actions; style 5 shows a
 * titled list. The tab listeners set currentTab and call updateTabs, which swaps the visible list
 * and loads the second tab when it is shown. The menu button calls showPageMenu, whose popup sends
 * picks through PopMenuItemListener back to the visible list. Page counts come from default shared
 * preferences.
 */
package com.galnovel.fortunepsy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnovel.ad.AdUtils;
import com.galnovel.fortunepsy.beans.TiLoaderConfig;
import com.galnovel.fortunepsy.views.TiListView;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.views.PublicPopListWindow;

import java.util.ArrayList;

public class TiListActivity extends FatherActivity
{
	private final int tabCeshi=0;
	private final int tabZhuanye=1;
	/**
	 * Shared with the tab and popup listeners, which set or read it; 0 selects psy_ceshi, 1
	 * psy_zhuanye.
	 */
	int currentTab=tabCeshi;	// 当前标签

	/**
	 * The intent's type extra, default 1; it is part of the preference keys and is sent in each
	 * loader config.
	 */
	private int tiType = 1;
	/**
	 * Besides 0 and 2, style 5 is also handled in setupViews.
	 */
	private int style = 0;	// 0:按类型显示题目列表;2:保存的测试
	// 页数
	private int ceshiPageNum = 0;
	private int zhuanyePageNum = 0;
	private boolean zhuanyeInited = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the framework rejects the window feature request.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.psy_ti_type_main);

		Intent intent = this.getIntent();
		tiType = intent.getIntExtra("type", 1);
		style = intent.getIntExtra("style", 0);
		
		// Runs after the extras are read because setupViews branches on style and tiType.
		this.setupViews();
	}

	private void setupViews() {
		// 显示广告
		AdUtils.initZyyAdView(this.getClass().getName(), this);
		
		// 返回
		ImageButton closeButton = (ImageButton) findViewById(R.id.public_back_imagebutton);
		closeButton.setOnClickListener(new TiListCloseClickListener(this));

		// 控制条显示
		View ctrlLayout = findViewById(R.id.ctrl_layout);
		View menuView = findViewById(R.id.public_menu_view);
		TextView titleView = (TextView) findViewById(R.id.public_top_title);
		menuView.setVisibility(View.VISIBLE);
		menuView.setOnClickListener(new TiListMenuListener(this));
		
		if (style == 0)
		{
			SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(this);
			// Keys join type, the text -pagenum and the tab index, e.g. type 3 reads 3-pagenum0
			// and 3-pagenum1; missing keys read as 0.
			ceshiPageNum = pres.getInt(tiType+"-pagenum"+tabCeshi, 0);
			zhuanyePageNum = pres.getInt(tiType+"-pagenum"+tabZhuanye, 0);
			// The page menu button is hidden unless both tabs have a nonzero stored page count.
			if (ceshiPageNum == 0 || zhuanyePageNum == 0){
				menuView.setVisibility(View.GONE);
			}else{
				menuView.setVisibility(View.VISIBLE);
			}
			
			titleView.setVisibility(View.GONE);
			// 标签显示
			TextView tv1 = (TextView)findViewById(R.id.ceshi_textview);
			TextView tv2 = (TextView)findViewById(R.id.zhuanye_textview);
			tv1.setOnClickListener(new CeshiTabListener(this));
			tv2.setOnClickListener(new ZhuanyeTabListener(this));
		}
		else if (style == 2)
		{
			// Style 2 hides the tab bar and shows the saved-list title instead.
			ctrlLayout.setVisibility(View.GONE);
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(R.string.psy_ceshi_savetitle);
		}
		else if (style == 5)
		{
			ctrlLayout.setVisibility(View.GONE);
			// INVISIBLE hides the menu but keeps its space in the top bar.
			menuView.setVisibility(View.INVISIBLE);
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(R.string.psy_shoucang_title);
		}
		
		// 加载题目
		loadCeshiList(); // 加载测试
	}

	/**
	 * 显示页码列表
	 */
	final void showPageMenu(){
		View anchorView = findViewById(R.id.public_menu_helper);
		ArrayList<String> items = new ArrayList<String>();
		int i = 0;
		int count = 0;
		if (style == 0)
		{
			if (currentTab == tabCeshi){
				count = ceshiPageNum;
			}
			else if (currentTab == tabZhuanye){
				count = zhuanyePageNum;
			}
			// One entry per page, numbered from 1: count 3 gives three items formatted with 1, 2
			// and 3, while count 0 gives an empty popup.
			for (i=1; i<=count; i++){
				items.add(String.format(getResources().getString(R.string.psy_ceshilist_pagetip), i));
			}
		}
		else if (style == 2)
		{
			TiListView listView = (TiListView) findViewById(R.id.psy_ceshi);
			// The first item toggles delete mode, so its text depends on whether isSaveDel is
			// already true.
			if (listView.isSaveDel()){
				items.add(getResources().getString(R.string.psy_save_exitdel));
			}else{
				items.add(getResources().getString(R.string.psy_save_del));
			}
			items.add(getResources().getString(R.string.psy_save_delall));
		}
		
		// 弹出页码列表框
		PublicPopListWindow pop = new PublicPopListWindow(this, anchorView, items, new PopMenuItemListener(this));
		if (style == 0)
		{
			// Stays -1 if currentTab is neither tab.
			int currentPage = -1;
			if (currentTab == tabCeshi){
				TiListView listView = (TiListView) findViewById(R.id.psy_ceshi);
				// Item index 0 holds page 1, so page 2 maps to index 1 for show.
				currentPage = listView.getCurrentPage() - 1;
			}else if (currentTab == tabZhuanye){
				TiListView listView = (TiListView) findViewById(R.id.psy_zhuanye);
				currentPage = listView.getCurrentPage() - 1;
			}
			pop.show(currentPage);
		}
		else if (style == 2)
		{
			pop.show();
		}
	}
	
	/**
	 * 加载测试类题目
	 */
	private void loadCeshiList()
	{
		TiListView listView = (TiListView) findViewById(R.id.psy_ceshi);
		
		TiLoaderConfig config = new TiLoaderConfig();
		// Always starts at page 1 with zhuanye 0; style is passed through, so saved and collection
		// lists load through this list too.
		config.page = 1;
		config.style = style;
		config.type = tiType;
		config.zhuanye = 0;

		listView.begainInit(config);
	}
	
	/**
	 * 加载专业类题目
	 */
	private void loadZhuanyeList(){
		if (!zhuanyeInited){
			TiListView listView = (TiListView) findViewById(R.id.psy_zhuanye);

			TiLoaderConfig config = new TiLoaderConfig();
			config.page = 1;
			// Style is fixed at 0 because the tab listeners that lead here are only attached in
			// style 0.
			config.style = 0;
			config.type = tiType;
			config.zhuanye = 1;

			listView.begainInit(config);
		}
	}
	
	/**
	 * 更新标签显示
	 */
	final void updateTabs(){
		TextView tv1 = (TextView)findViewById(R.id.ceshi_textview);
		TextView tv2 = (TextView)findViewById(R.id.zhuanye_textview);
		View ceshiView = findViewById(R.id.psy_ceshi);
		View zhuanyeView = findViewById(R.id.psy_zhuanye);
		
		// The selected label gets the highlight background and white text, the other loses its
		// background; only the selected list stays visible.
		if (currentTab == tabCeshi){
			tv1.setBackgroundResource(R.drawable.public_topmenu_item_bg);
			tv1.setTextColor(getResources().getColor(R.color.white));
			tv2.setBackgroundDrawable(null);
			tv2.setTextColor(getResources().getColor(R.color.taoluncolor));
			
			ceshiView.setVisibility(View.VISIBLE);
			zhuanyeView.setVisibility(View.GONE);
		}
		else if (currentTab == tabZhuanye){
			tv1.setBackgroundDrawable(null);
			tv1.setTextColor(getResources().getColor(R.color.taoluncolor));
			tv2.setBackgroundResource(R.drawable.public_topmenu_item_bg);
			tv2.setTextColor(getResources().getColor(R.color.white));
			
			ceshiView.setVisibility(View.GONE);
			zhuanyeView.setVisibility(View.VISIBLE);
			
			// Loading the second list waits until its tab is shown.
			loadZhuanyeList();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In delete mode, back leaves delete mode and consumes the key instead of closing the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			TiListView listView = (TiListView) findViewById(R.id.psy_ceshi);
			if (listView.isSaveDel()){
				listView.switchDelStatus();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
