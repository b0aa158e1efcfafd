/*
 * Shows a list of MengBean items in one of three modes chosen by the intent's type extra. Types 1
 * and 2 take a ZiLeiItemBean and load its items on a worker thread through loadMengs;
 * ZiLeiItemsHandler then shows the list, or an error with a retry view. Type 3 shows search
 * results passed directly in the intent. While loading, TipTextRunnable rotates the tip text on
 * handler until a result code stops it. Results returned from a detail screen update the collect
 * flag of the matching item in the shown list.
 */
package com.galnovel.jiemeng;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnovel.ad.AdUtils;
import com.galnovel.jiemeng.adapter.MengListAdapter;
import com.galnovel.jiemeng.beans.MengBean;
import com.galnovel.jiemeng.beans.ZiLeiItemBean;
import com.galnovel.jiemeng.utils.Utils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 列表页
 */
public class ZiLeiItemsActivity extends FatherActivity {
	private ArrayList<MengBean> searchResults = null;
	/**
	 * Filled by the worker thread in InitMengsRunnable; updateList merges it into mengShadowBeans
	 * on the main thread.
	 */
	public ArrayList<MengBean> mengBeans = new ArrayList<MengBean>();
	/**
	 * The list the adapter shows for types 1 and 2.
	 */
	public ArrayList<MengBean> mengShadowBeans = new ArrayList<MengBean>();
	public MengListAdapter mengListAdapter = null;
	
	private TextView titleView = null;
    ProgressBar loadingProgressBar = null;
    ZiLeiItemBean ziLeiItem = null;
    /**
     * Types 1 and 2 show a loaded list and type 3 a search result list; 1 is used when the intent
     * carries no type.
     */
    int listType = 1;
    View loadingView = null;
    TextView tipText = null;
    /**
     * Plain handler used only to schedule and cancel tipRunnable.
     */
    Handler handler = new Handler();
    Runnable tipRunnable = new TipTextRunnable(this);
    private final int tipDelay = 500;
	/**
	 * Grows by one for each tip shown; TipTextRunnable takes it modulo 3 to index tipStringIds.
	 */
	int tipIndex = 0;
	int[] tipStringIds = new int[] {
			R.string.jiazai_tip_info1,
			R.string.jiazai_tip_info2,
			R.string.jiazai_tip_info3
	};
	ProgressBar discussProgressBar = null;
	TextView retryView = null;
	
	/** 列表ListView */
	ListView listView = null;
	Handler resultHandler = new ZiLeiItemsHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jiemengzilei_itemdetail_layout);
		
		Intent intent = getIntent();
		this.listType = intent.getIntExtra("type", 1);
		if(listType == 1 || listType == 2) {
			//列表页面
			this.ziLeiItem = (ZiLeiItemBean)intent.getSerializableExtra("zileiitem");
		} else if(listType == 3) {
			//搜索结果页面
			this.searchResults = (ArrayList<MengBean>)intent.getSerializableExtra("searchresult");
		}
		
		initViews();
	}
	
	/**
	 * Binds the views and starts the tip rotation. It then either starts loading (types 1 and 2)
	 * or shows the search results at once (type 3).
	 */
	private void initViews() {
		AdUtils.initZyyAdView(this.getClass().getName(), this);
		loadingProgressBar = (ProgressBar) findViewById(R.id.loading_mall_progressbar);
		titleView = (TextView)findViewById(R.id.top_title);
		titleView.setText(R.string.jiemeng_list_title);
		Button actionButton = (Button) findViewById(R.id.action_button);
		actionButton.setVisibility(View.GONE);
		ImageButton backButton = (ImageButton) this.findViewById(R.id.back_imagebutton);
		backButton.setOnClickListener(new ZiLeiBackClickListener(this));
		
		//加载页
		loadingView = findViewById(R.id.jiazai_view);
		retryView = (TextView) findViewById(R.id.jiazai_zaici);
		retryView.setOnClickListener(new RetryClickListener(this));
		discussProgressBar = (ProgressBar) findViewById(R.id.taolun_progressbar);
		tipText = (TextView) findViewById(R.id.jiazai_taolun_tishi);
		// Started for every type; type 3 cancels it again below because its data is already
		// present.
		handler.postDelayed(tipRunnable, tipDelay);
		
		listView = (ListView)findViewById(R.id.mall_listview);
		
		if(listType == 1 || listType == 2) {
			// Types 1 and 2 need the zileiitem extra, and the title comes from its name.
			this.titleView.setText(ziLeiItem.getName());
			// The adapter is bound to mengShadowBeans, which stays empty until updateList merges
			// the loaded mengBeans into it.
			mengListAdapter = new MengListAdapter(this, mengShadowBeans, listView);
			listView.setAdapter(mengListAdapter);
			loadMengs();
		} else if(listType == 3) {
			//搜索结果页面
			this.titleView.setText(R.string.jiemeng_searchout_title);
			// Type 3 binds the adapter straight to the searchresult list from the intent, so
			// nothing is loaded.
			mengListAdapter = new MengListAdapter(this, searchResults, listView);
			listView.setAdapter(mengListAdapter);
			
			handler.removeCallbacks(tipRunnable);
			listView.setVisibility(View.VISIBLE);
	    	loadingView.setVisibility(View.GONE);
	    	loadingProgressBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Starts a new worker thread on each call; RetryClickListener calls it again after a failure.
	 */
	final void loadMengs() {
		Thread thread = new Thread(new InitMengsRunnable(this));
		thread.start();
	}

    /**
     * Called on the main thread by ZiLeiItemsHandler for code 1. It merges the newly loaded
     * mengBeans into the shown list, sorts it by ascending id and tells the adapter to redraw.
     */
    final void updateList() {
    	Utils.mergerList(this.mengShadowBeans, this.mengBeans);
    	Collections.sort(this.mengShadowBeans, new MengIdComparator(this));
		mengListAdapter.notifyDataSetChanged();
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
    
    
    /**
     * Applies a collect flag sent back under request code 1 to the item with the same id in the
     * list for the current type. A missing extra reads as -1, and the result is then ignored.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
			int id = data.getIntExtra("shoucangid", -1);
			int shoucangFlag = data.getIntExtra("shoucangflag", -1);
			if(id == -1 || shoucangFlag == -1) {
				return;
			}
			if(listType == 1 || listType == 2) {
				// Only the first bean with a matching id is updated; for example, id 12 with flag
				// 1 sets flag 1 on the first bean whose getId is 12, and nothing changes if no
				// bean matches.
				for(int i=0; i<this.mengShadowBeans.size(); i++) {
					MengBean temp = this.mengShadowBeans.get(i);
					if(id == temp.getId()) {
						temp.setShoucangFlag(shoucangFlag);
						return;
					}
				}
				return;
			} else if(listType == 3) {
				for(int i=0; i<this.searchResults.size(); i++) {
					MengBean temp = this.searchResults.get(i);
					if(id == temp.getId()) {
						temp.setShoucangFlag(shoucangFlag);
						return;
					}
				}
				return;
			}
		}
	}
}
