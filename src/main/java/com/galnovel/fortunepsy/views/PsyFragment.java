/*
 * Hosts the main screen as a support Fragment. onCreateView loads shared data through PsyUtils and
 * inflates psy_main, and onActivityCreated then sets up the title bar, the menu button and the
 * embedded TiListView once the view exists. The list gets a grid of eight category icons as its
 * header and starts loading with page 1, style 0 and type -1. Tapping a category opens
 * TiListActivity with that category's type. The menu button opens a pop-up whose taps are handled
 * by MenuItemClickListener.
 */
package com.galnovel.fortunepsy.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.fortunepsy.PsyUtils;
import com.galnovel.fortunepsy.R;
import com.galnovel.fortunepsy.TiListActivity;
import com.galnovel.fortunepsy.beans.TiLoaderConfig;
import com.galnovel.publicutils.views.GirdItem;
import com.galnovel.publicutils.views.PublicGridView;
import com.galnovel.publicutils.views.PublicPopListWindow;

import java.util.ArrayList;

public class PsyFragment  extends Fragment 
{
	private TiListView tiListView = null;
	private LayoutInflater inflater = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View contentView=null;
		// Both PsyUtils loads run before inflation, on every onCreateView call.
		PsyUtils.getTiInfos(getActivity());
		PsyUtils.readHelpInfos(getActivity());
		contentView = inflater.inflate(R.layout.psy_main, container,false);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// initViews reads getView(), which only returns the layout after onCreateView has returned
		// it, so setup waits until this callback.
		initViews();
	}

	private void initViews()
	{
		TextView titleTextView = (TextView) getView().findViewById(R.id.public_top_title);
		titleTextView.setText(R.string.psy_main_title);
		
		ImageButton backButton = (ImageButton) this.getView().findViewById(R.id.public_back_imagebutton);
		backButton.setVisibility(View.INVISIBLE);

		View menuView = (View) this.getView().findViewById(R.id.public_menu_view);
		menuView.setVisibility(View.VISIBLE);
		
		menuView.setOnClickListener(new MenuClickListener(this));
	
		tiListView = (TiListView)getView().findViewById(R.id.tilistview);
	
		inflater = LayoutInflater.from(getActivity());
		ListView listView = (ListView)tiListView.findViewById(R.id.detail_listview);
		
		// The header is inflated with no parent and added before begainInit installs the adapter;
		// older ListView versions require headers to be added before setAdapter.
		View headView = inflater.inflate(R.layout.psy_main_head, null);
		listView.addHeaderView(headView);
		
		initGrid(headView);
		
		TiLoaderConfig config = new TiLoaderConfig();
		config.page = 1;
		config.style = 0;
		// Style 0 with type -1 makes TiListView disable dragging and makes TiListAdapter prefix
		// each title with its category label.
		config.type =-1;
		config.zhuanye = 1;
		
		tiListView.begainInit(config);
	}
	
	/**
	 * Builds the three menu labels in display order and shows them anchored to public_menu_helper;
	 * MenuItemClickListener then acts on the tag of the tapped entry.
	 */
	final void showMenuHelper()
	{
		View anchorView = getView().findViewById(R.id.public_menu_helper);
		ArrayList<String> menuList = new ArrayList<String>();
		menuList.add(getResources().getString(R.string.psy_shoucang_title));
		menuList.add(getResources().getString(R.string.psy_ceshichuansong));
		menuList.add(getResources().getString(R.string.psy_ceshi_savetitle));
		(new PublicPopListWindow(this.getActivity(), anchorView, menuList, new MenuItemClickListener(this))).show();
	}
	
	private void initGrid(View headView)
	{
		PublicGridView gridView = (PublicGridView)headView.findViewById(R.id.psy_main_gridview);
		gridView.initView(this.getActivity(), 4, true);
				
		View.OnClickListener categoryClickListener = new CategoryClickListener();
		
		gridView.loadItems(buildGridItems(),categoryClickListener);
	}
	
	private ArrayList<GirdItem> buildGridItems()
	{
		ArrayList<GirdItem> items = new ArrayList<GirdItem>();
		
		// iconIds and itemTitles are parallel arrays: entry i pairs icon i with title i, so both
		// need the same length and order.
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

	private class CategoryClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view) 
		{
			// Maps the icon id back to its position in iconIds, for example psy_ceshi_caifu gives
			// type 3; a tag that matches none leaves type 0.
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
			intent.setClass(getActivity(), TiListActivity.class);
			intent.putExtra("type", type);
			// Style 0 with a concrete type is the case TiListView handles with pull-up paging
			// only.
			intent.putExtra("style", 0);
			
			startActivity(intent);
		}
	}
	
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	
}
