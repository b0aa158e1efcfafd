/*
 * Shows a pull-to-refresh list of TiBean items whose loading follows a TiLoaderConfig. begainInit
 * stores the config, sets the pull directions for its style, attaches a TiListAdapter and requests
 * page 1 through PsyUtils.getTis. Results arrive on mHandler as message 0 carrying a TiLoader.
 * handleMessage replaces the list after a header refresh, appends through mergeLoader otherwise,
 * or shows a toast that depends on the status. Header refresh reloads page 1, and footer refresh
 * asks for currentPage + 1.
 */
package com.galnovel.fortunepsy.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnovel.fortunepsy.PsyUtils;
import com.galnovel.fortunepsy.R;
import com.galnovel.fortunepsy.beans.TiBean;
import com.galnovel.fortunepsy.beans.TiLoader;
import com.galnovel.fortunepsy.beans.TiLoaderConfig;
import com.galnovel.login.utils.LoginUtils;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.LoadingViewHelper;
import com.galnovel.publicutils.views.PullToRefreshView;

import java.util.ArrayList;

public class TiListView extends LinearLayout implements LoadingViewHelper,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener,Handler.Callback
{
	/**
	 * Last page that was loaded or merged; footer refresh asks for the page after it.
	 */
	private int currentPage = 1;
	
	private PullToRefreshView pullToRefresh;     
	
	private Context context = null;
	
	/**
	 * Set by the first begainInit, so later calls only store the new config reference and skip the
	 * setup.
	 */
	private boolean loaded = false;

	/**
	 * Built with this view as callback; passed to PsyUtils.getTis, and handleMessage processes
	 * what arrives on it.
	 */
	public Handler mHandler = null;
	
	private ListView listView = null;

	private TiListAdapter adapter = null;

	/**
	 * Backing list of the adapter; it is changed in place, so the adapter sees changes after
	 * notifyDataSetChanged.
	 */
	public ArrayList<TiBean> listItemBeans = null;
	
	private TiLoaderConfig config = null;
	
	private ProgressDialog loadingDialog = null;
	
	public TiListView(Context context)
	{
		super(context);
		this.context = context;
		init();
	}
	public TiListView(Context context,AttributeSet attributeSet)
	{
		super(context,attributeSet);
		this.context = context;
		init();
	}
	public TiListView(Context context,AttributeSet attributeSet,int defStyle)
	{
		super(context,attributeSet,defStyle);
		this.context = context;
		init();
	}
	private void init()
	{
		mHandler = new Handler(this);
		LayoutInflater inflater = LayoutInflater.from(context);
		View listLayout = inflater.inflate(R.layout.psy_ti_list, null);
		this.addView(listLayout,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		
		listItemBeans = new ArrayList<TiBean>();
		
		pullToRefresh = (PullToRefreshView) findViewById(R.id.detail_pullview);
		pullToRefresh.setOnHeaderRefreshListener(this);
		pullToRefresh.setOnFooterRefreshListener(this);
		
		listLayout.setVisibility(View.VISIBLE);
		pullToRefresh.setVisibility(View.VISIBLE);
	}
	public void begainInit(TiLoaderConfig config)
	{
		this.config = config;
		if(!loaded)
		{
			// Styles 2 and 5, and style 0 with a concrete type, page upward only; the mixed style
			// 0 list (type -1) cannot be dragged at all.
			if(this.config.style == 2)
			{
				pullToRefresh.pullUpOnly();
			}
			else if(this.config.style == 0)
			{
				if(this.config.type == -1)
				{
					pullToRefresh.draggable(false);
				}
				else
				{
					pullToRefresh.pullUpOnly();
				}
			}
			else if(this.config.style == 5)
			{
				pullToRefresh.pullUpOnly();
				
				// Only style 5 shows a progress dialog; handleMessage dismisses it when the next
				// message 0 arrives.
				loadingDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.psy_loading), true);
				loadingDialog.setCancelable(true);
				loadingDialog.setCanceledOnTouchOutside(false);
			}
			
			listView = (ListView)findViewById(R.id.detail_listview);
			adapter = new TiListAdapter(context, listItemBeans, listView, this.config);
			listView.setAdapter(adapter);	
			
			// The last argument is the refresh type: 1 here, 2 for header refresh and page jumps,
			// 3 for footer refresh; handleMessage compares loader.getRefreshType() with these
			// values.
			PsyUtils.getTis(this.config,context,mHandler,1);
			loaded = true;
		}
	}
	@Override
	public void loadAction()
	{
		
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		config.page = 1;
		PsyUtils.getTis(config,context,mHandler,2);
	}
	@Override
	public boolean handleMessage(Message msg)
	{
		if(msg.what == 0)
		{
			TiLoader loader = (TiLoader)msg.obj;
			// Status "-1" skips all list changes, but the pull indicators and the dialog are still
			// finished below.
			if(!"-1".equals(loader.getStatus()))
			{
				if("3".equals(loader.getStatus()))
				{
					// A header refresh replaces everything and scrolls to the top; only pull-up
					// stays enabled afterwards.
					if(2 == loader.getRefreshType())
					{
						currentPage = loader.loadPage;
						listItemBeans.clear();
						listItemBeans.addAll(loader.tiBeans);
						adapter.notifyDataSetChanged();
						listView.setSelection(0);
						
						pullToRefresh.pullUpOnly();
					}
					else
					{
						// An empty page ends paging: style 0 then allows pull-down only, and
						// styles 2 and 5 stop dragging, with toasts that depend on whether
						// anything is listed.
						if(loader.tiBeans.size()>0)
						{
							currentPage = loader.loadPage;
							
							mergeLoader(loader);
						}
						else
						{
							if(config.style == 0)
							{
								PublicUtils.toastInfo(context, R.string.psy_nomoreti);
								pullToRefresh.pullDownOnly();
							}
							else if(config.style == 2)
							{
								if(listItemBeans.size()==0)
								{
									PublicUtils.toastInfo(context, R.string.psy_ceshi_nosave);
								}
								else
								{
									PublicUtils.toastInfo(context, R.string.psy_ceshi_nomoresave);
								}
								pullToRefresh.draggable(false);
							}
							else if(config.style == 5)
							{
								if(listItemBeans.size()==0)
								{
									PublicUtils.toastInfo(context, R.string.psy_shoucang_no);
								}
								else
								{
									PublicUtils.toastInfo(context, R.string.psy_shoucang_nomore);
								}
								pullToRefresh.draggable(false);
							}
						}
						adapter.notifyDataSetChanged();
					}
				}
				else if("-2".equals(loader.getStatus()))
				{
					PublicUtils.toastInfo(context, R.string.public_analyzeerror_tip);
				}
				else if("1".equals(loader.getStatus()))
				{
					LoginUtils.authFailAction((Activity)context, 0);
				}
				else
				{
					PublicUtils.toastInfo(context, R.string.public_unknownerror_tip);
				}
			}
			
			// Completes whichever pull indicator started this load; refresh type 1 has none to
			// complete.
			if(2 == loader.getRefreshType())
			{
				pullToRefresh.onHeaderRefreshComplete();
			}
			else if(3 == loader.getRefreshType())
			{
				pullToRefresh.onFooterRefreshComplete();
			}
			
			if(loadingDialog!=null)
			{
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}
		// Returning false lets the Handler also run its own handleMessage.
		return false;
	}
	 private void mergeLoader(TiLoader loader)
   	 {
   		 // For style 5, every received tiId is added to PsyUtils.shouCangs, which is then saved
   		 // with saveHelpInfos.
   		 if(config.style == 5)
   		 {
   			 for(TiBean bean : loader.tiBeans)
   			 {
   				 PsyUtils.shouCangs.add(String.valueOf(bean.tiId));
   			 }
   			 PsyUtils.saveHelpInfos(context);
   		 }
   		 // remote results replace locally cached items of the same page
   		 if(!loader.isBenDi)
   		 {
   			 // Example: a remote load of page 2 drops every listed isBenDi bean with tiPage 2
   			 // before the new beans are appended; beans from other pages stay.
   			 ArrayList<TiBean> duiplicates = new ArrayList<TiBean>();
   			 for(int i=0;i<listItemBeans.size();i++)
    		 {
    			 TiBean bean = listItemBeans.get(i);
    			 if(bean.isBenDi)
    			 {
    				 if(bean.tiPage == loader.loadPage)
    				 {
    					 duiplicates.add(bean);
    				 }
    			 }	 
    		 }
   			 listItemBeans.removeAll(duiplicates);
   		 }
   		 listItemBeans.addAll(loader.tiBeans);
   	 }
	@Override
	public void onFooterRefresh(PullToRefreshView view) 
	{
		// Example: with currentPage 2 this requests page 3; currentPage only advances when a
		// non-empty page comes back.
		config.page = (currentPage+1);
		PsyUtils.getTis(config,context,mHandler,3);
	}
	
	public void autoHeadRefresh()
	{
		pullToRefresh.autoHeadRefresh();
	}
	
	public void onMenuItemClick(View v)
	{
		int operator = (Integer)v.getTag(R.id.tag_one);
		// In style 2, operator 0 toggles delete mode and operator 1 starts clearing everything;
		// other styles and values do nothing except in style 0.
		if(this.config.style == 2)
		{
			if(operator == 0)
			{
				switchDelStatus();
			}
			else if(operator == 1)
			{
				adapter.delAllTiAction();
			}
		}
		else if(this.config.style == 0)
		{
			// The pre-increment turns operator 0 into page 1, 1 into page 2, and so on; the page
			// loads as a header refresh, so the list is replaced.
			config.page = (++operator);
			PsyUtils.getTis(config,context,mHandler,2);
		}
	}
	
	public boolean isSaveDel()
	{
		return this.config.isDelSave;
	}
	
	public void switchDelStatus()
	{
		// Flips delete mode and redraws the rows so the delete buttons show or hide.
		config.isDelSave = !config.isDelSave;
		adapter.notifyDataSetChanged();
	}
	
	public int getCurrentPage()
	{
		return currentPage;
	}
}
