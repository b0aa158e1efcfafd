/*
 * Builds the same main screen as PsyFragment, but as a LinearLayout. Every constructor calls init,
 * which loads PsyUtils data, inflates psy_main to fill this view and sets up the TiListView. The
 * list gets a header grid of eight category icons and starts loading with page 1, style 0 and type
 * -1. menuAction opens the three-entry pop-up with a PsyViewClickListener, and category taps start
 * TiListActivity through the stored context.
 */
package com.galnovel.fortunepsy.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnovel.fortunepsy.PsyUtils;
import com.galnovel.fortunepsy.R;
import com.galnovel.fortunepsy.TiListActivity;
import com.galnovel.fortunepsy.beans.TiLoaderConfig;
import com.galnovel.publicutils.views.GirdItem;
import com.galnovel.publicutils.views.PublicGridView;
import com.galnovel.publicutils.views.PublicPopListWindow;

import java.util.ArrayList;

public class PsyView extends LinearLayout
{
	/**
	 * Guards init so the data loading and inflation run at most once per instance.
	 */
	private boolean initialized = false;
	
	/**
	 * Stored by each constructor before init runs; it is used for inflation, the pop-up and
	 * starting activities.
	 */
	Context context = null;
	
	public PsyView(Context context)
	{
		super(context);
		this.context = context;
		init();
	}
	public PsyView(Context context,AttributeSet attributeSet)
	{
		super(context,attributeSet);
		this.context = context;
		init();
	}
	public PsyView(Context context,AttributeSet attributeSet,int defStyle)
	{
		super(context,attributeSet,defStyle);
		this.context = context;
		init();
	}
	private void init()
	{
		if(!initialized)
		{
			initialized = true;
			PsyUtils.getTiInfos(context);
			PsyUtils.readHelpInfos(context);
			LayoutInflater inflater = LayoutInflater.from(context);
			View psyMain = inflater.inflate(R.layout.psy_main, null);
			// psy_main is inflated without a parent, so its size comes only from these
			// MATCH_PARENT params.
			this.addView(psyMain,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			initTiList();
		}
	}
	private void initTiList()
	{
		// This lookup finds the list because psy_main was already added as a child in init.
		TiListView tiListView = (TiListView)findViewById(R.id.tilistview);
		LayoutInflater inflater = LayoutInflater.from(context);
		
		ListView listView = (ListView)tiListView.findViewById(R.id.detail_listview);
		
		View headView = inflater.inflate(R.layout.psy_main_head, null);
		// The header is added before begainInit installs the adapter, as in PsyFragment.
		listView.addHeaderView(headView);
		
		initGrid(headView);		
		
		TiLoaderConfig config = new TiLoaderConfig();
		config.page = 1;
		config.style = 0;
		// Type -1 selects the non-draggable mixed list and adds category labels to the titles.
		config.type =-1;
		config.zhuanye = 1;
		
		tiListView.begainInit(config);
	}
	/**
	 * Labels follow the same order as PsyFragment.showMenuHelper; the pop-up gets this view
	 * through PsyViewClickListener.
	 */
	public void menuAction()
	{
		View anchorView = this.findViewById(R.id.public_menu_helper);
		ArrayList<String> menuList = new ArrayList<String>();
		menuList.add(this.getResources().getString(R.string.psy_shoucang_title));
		menuList.add(this.getResources().getString(R.string.psy_ceshichuansong));
		menuList.add(this.getResources().getString(R.string.psy_ceshi_savetitle));
		(new PublicPopListWindow(context, anchorView, menuList, new PsyViewClickListener(this))).show();
	}
	private void initGrid(View headView)
	{
		PublicGridView gridView = (PublicGridView)headView.findViewById(R.id.psy_main_gridview);
		gridView.initView(context, 4, true);
		
		View.OnClickListener categoryClickListener = new PsyViewCategoryClickListener();
		
		gridView.loadItems(buildGridItems(),categoryClickListener);
	}
	private class PsyViewCategoryClickListener implements OnClickListener
	{
		@Override
		public void onClick(View view) 
		{
			// Uses the same icon-id-to-type mapping as PsyFragment: psy_ceshi_shejiao gives 6, and
			// any unmatched tag keeps 0.
			int tag = (Integer)view.getTag();
			int type = 0;
			if(tag == R.drawable.psy_ceshi_aiqing)
			{
				type = 0;
			}
			else if(tag == R.drawable.psy_ceshi_gexing)
			{
				type = 1;
			}
			else if(tag == R.drawable.psy_ceshi_quwei)
			{
				type = 2;
			}
			else if(tag == R.drawable.psy_ceshi_caifu)
			{
				type = 3;
			}
			else if(tag == R.drawable.psy_ceshi_zhishang)
			{
				type = 4;
			}
			else if(tag == R.drawable.psy_ceshi_zhiye)
			{
				type = 5;
			}
			else if(tag == R.drawable.psy_ceshi_shejiao)
			{
				type = 6;
			}
			else if(tag == R.drawable.psy_ceshi_zonghe)
			{
				type = 7;
			}
			
			Intent intent = new Intent();
			intent.setClass(context, TiListActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("style", 0);
			
			// The activity is started through the context passed to the constructor.
			context.startActivity(intent);
		}
	}
	private ArrayList<GirdItem> buildGridItems()
	{
		ArrayList<GirdItem> items = new ArrayList<GirdItem>();
		
		// Parallel to itemTitles by index; the click listener above matches on these ids, so the
		// two must change together.
		int[] iconIds = {R.drawable.psy_ceshi_aiqing,
						 R.drawable.psy_ceshi_gexing,
						 R.drawable.psy_ceshi_quwei,
						 R.drawable.psy_ceshi_caifu,
						 R.drawable.psy_ceshi_zhishang,
						 R.drawable.psy_ceshi_zhiye,
						 R.drawable.psy_ceshi_shejiao,
						 R.drawable.psy_ceshi_zonghe};
		
		int[] itemTitles = {
					R.string.psy_aiqing,R.string.psy_gexing,R.string.psy_quwei,
					R.string.psy_caifu,R.string.psy_zhishang,R.string.psy_zhiye,
					R.string.psy_shejiao,R.string.psy_zonghe
		};
		
		for(int i=0;i<iconIds.length;i++)
		{
			items.add(new GirdItem(iconIds[i],itemTitles[i]));
		}
		return items;
	}
}
