/*
 * Shows a paged, pull-to-refresh list of wishes whose rows live in listItemBeans, the same list
 * the adapter draws. Every fetch goes through WishUtils.loadWish with mHandler, and replies come
 * back as messages with what equal to 2, which handleMessage applies to the list, the page counter
 * and the loading panel. begainInit fetches only the first time. reLoad and the retry path start
 * over from page 1 behind a loading panel, and the pull header and footer fetch page 1 or
 * pageIndex. The context must be a WishListActivity, since initView casts it for the adapter.
 */
package com.galnovel.wish;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.LoadingViewHelper;
import com.galnovel.publicutils.views.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashSet;

public class WishListView extends LinearLayout implements Handler.Callback, LoadingViewHelper,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{
	private PullToRefreshView pullRefreshView;
	/**
	 * Next page to request; it starts at 1 and only a successful reply in handleMessage advances
	 * it.
	 */
	private int pageIndex = 1;
	private Context context = null;
	/**
	 * Makes begainInit fetch only once for the life of this view.
	 */
	private boolean loaded = false;
	private int wishType = 1;
	public Handler mHandler = null;
	private int categoryId = 0, subCategoryId = 0;
	private ListView listView = null;
	private WishListAdapter adapter = null;
	/**
	 * Shared with the adapter by reference, so it is cleared and refilled in place and never
	 * replaced.
	 */
	public ArrayList<WishItem> listItemBeans = null;
	
	public WishListView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public WishListView(Context context,AttributeSet attrs){
		super(context,attrs);
		this.context = context;
		initView();
	}
	
	public WishListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	private void initView(){
		// Replies from loadWish reach handleMessage through this handler.
		mHandler = new Handler(this);
		View wishlistView = LayoutInflater.from(context).inflate(R.layout.wish_list_page, null);
		this.addView(wishlistView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		WishLoadingView errorView = (WishLoadingView) this.findViewById(R.id.detail_loading);
		errorView.setHelper(this);
		this.listItemBeans = new ArrayList<WishItem>();
		pullRefreshView = (PullToRefreshView) this.findViewById(R.id.detail_pullview);
		pullRefreshView.getmHeaderView().setBackgroundColor(getResources().getColor(R.color.public_transparent));
		pullRefreshView.getmFooterView().setBackgroundColor(getResources().getColor(R.color.public_transparent));
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) this.findViewById(R.id.detail_listview);
		// Casts the context to WishListActivity, so building this view from any other context
		// throws ClassCastException.
		adapter = new WishListAdapter((WishListActivity) context, listItemBeans, listView);
		listView.setAdapter(adapter);
		wishlistView.setVisibility(View.VISIBLE);
		// The pull view stays hidden until updateListVisibility finds at least one item; until
		// then the loading panel shows.
		pullRefreshView.setVisibility(View.GONE);
	}
	
	public void reLoad(int wishType,int categoryId,int subCategoryId){
		this.wishType=wishType;
		this.categoryId = categoryId;
		this.subCategoryId = subCategoryId;
		// Clearing first makes updateListVisibility swap in the loading panel, and makes later
		// errors show on that panel rather than as a toast.
		this.listItemBeans.clear();
		updateListVisibility();
		showLoading();
		pageIndex = 1;
		// Refresh type 1 here, unlike 2 for the header and 3 for the footer, so a successful reply
		// is appended and neither pull indicator is completed.
		WishUtils.loadWish(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(),context, this.wishType ,0, pageIndex,
				1, false ,mHandler, isSpecialType(),0,false,this.categoryId, this.subCategoryId);
	}
	
	public void begainInit(int type,int categoryId,int subCategoryId){		
		this.wishType=type;
		this.categoryId = categoryId;
		this.subCategoryId = subCategoryId;
		// Filters are stored on every call, but after the first load they only change what the
		// next refresh or reLoad requests.
		if(!loaded){
			WishUtils.loadWish(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(),context, this.wishType ,0, pageIndex,
					1, false ,mHandler, isSpecialType(),0,false,this.categoryId, this.subCategoryId);
			loaded = true;
		}
	}
	
	private void showLoading(){
		WishLoadingView infoView = (WishLoadingView) this.findViewById(R.id.detail_loading);
		infoView.toLoadingUI();
	}
	
	private void updateListVisibility() {
		View wishPullview = this.findViewById(R.id.detail_pullview);
		View wishLoading = this.findViewById(R.id.detail_loading);
		// Exactly one of the pull view and the loading panel is visible: the list when it holds
		// items, the panel when it is empty.
		if (listItemBeans.size() > 0) {
			wishPullview.setVisibility(View.VISIBLE);
			wishLoading.setVisibility(View.GONE);
		} else {
			wishPullview.setVisibility(View.GONE);
			wishLoading.setVisibility(View.VISIBLE);
		}
	}
	
	private void showErrorResId(int resId) {
		// With an empty list the message replaces the list area; with items already shown it is
		// only toasted, so the list stays visible.
		if (listItemBeans != null && listItemBeans.size() == 0) {
			WishLoadingView infoView = (WishLoadingView) this.findViewById(R.id.detail_loading);
			infoView.errorTip(resId);
		} else {
			PublicUtils.toastInfo(context, resId);
		}
	}
	
	private void showErrorText(String info){
		if(listItemBeans!=null&&listItemBeans.size() == 0){
			WishLoadingView infoView = (WishLoadingView)this.findViewById(R.id.detail_loading);
			infoView.errorTip(info);
		}else{
			PublicUtils.toastInfo(context, info);
		}
	}
	
	@Override
	public void loadAction() {
		reLoad(wishType, categoryId, subCategoryId);
	}
	
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Restarts at page 1. A successful reply with refresh type 2 replaces the list and leaves
		// pageIndex at 2 for the next footer pull.
		pageIndex = 1;
		WishUtils.loadWish(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(),context, wishType,0,
				pageIndex, 2, false, mHandler,isSpecialType(),0,false,categoryId,subCategoryId);
	}
	
	/**
	 * Merges the ids of the loaded items into a string set in the default shared preferences,
	 * keyed wish_shoucang_key plus the user id (for example wish_shoucang_key42 for user 42). It
	 * writes the set back only when at least one id was new.
	 */
	private void saveFavoriteIds(ArrayList<WishItem> items) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		StringBuffer wishKeySB = new StringBuffer("wish_shoucang_key");
		wishKeySB.append(UserInfoUtils.sUserInfo.getUserId());//拼接一个shoucangwishkey
		HashSet<String> wishIds  = PublicUtils.getPreStringSet(sp,wishKeySB.toString());

        boolean change = false;
        if (items != null && items.size() > 0) {
	        for (WishItem item : items) {//循环items
				if (item != null && !wishIds.contains(String.valueOf(item.id))) {//如果一个id为items一个wishItem的id不包含在 wishIds这个里
					change = true;
					wishIds.add(String.valueOf(item.id));//添加一个进入这个集合吧
				}
		    }
        }
		
		if(change == true && wishIds != null){
			PublicUtils.setPreStringSet(sp,wishKeySB.toString(), wishIds);
		}
	}
	
	
	@Override
	public boolean handleMessage(Message msg) {
		// Only what equal to 2 is handled. Returning false lets the Handler run its own
		// handleMessage as well.
		if (msg.what == 2) {
			WishList list = (WishList) msg.obj;
			if ("-1".equals(list.getStatus())) {
				showErrorResId(R.string.public_neterror_tip);
			} else if ("3".equals(list.getStatus())) {
				// Example: after a header reply, pageIndex goes from 1 to 2, and a footer reply
				// for page 2 then leaves it at 3.
				pageIndex++;
				if(2 == list.getRefreshType()){
					listItemBeans.clear();//头部刷新时先清空
					listItemBeans.addAll(list.itemBeans);
				}else{
					// appendItems skips items already present by equals, so a page that overlaps
					// earlier results adds no duplicate rows.
					appendItems(list.itemBeans);//给加上就是
				}
				if(11 == wishType){
					saveFavoriteIds(list.itemBeans);
				}
				// Pairs with the pullDownOnly call in the status 2 branch, switching dragging back
				// on once items load again.
				pullRefreshView.draggable(true);//针对拖动的打开
				updateListVisibility();
				adapter.notifyDataSetChanged();
			} else if ("2".equals(list.getStatus())) {
				// For status 2, an empty list gets a per-type empty message on the loading panel,
				// and a non-empty list gets a no-more toast.
				if(2 == list.getRefreshType()){//如果是头部刷新
					listItemBeans.clear();
				}
		         if (listItemBeans != null && listItemBeans.size() == 0){
		        	 if(wishType==11){
		        		 showErrorResId(R.string.wish_shoucangno);
		        	 }else if(wishType==10){
		        		 showErrorResId(R.string.wish_xuyuanno);
		        	 }else{
		        		 showErrorResId(R.string.wish_no);
		        	 }
		         }else if(listItemBeans != null && listItemBeans.size() > 0){
		        	 if(wishType==11){
		        		 showErrorResId(R.string.wish_shoucangnomore);
		        	 }else if(wishType==10){
		        		 showErrorResId(R.string.wish_nomore);
		        	 }else{
		        		 showErrorResId(R.string.wish_nomore);
		        	 }
		         }
				updateListVisibility();
				pullRefreshView.pullDownOnly();
			} else if ("1".equals(list.getStatus())) {
				showErrorResId(R.string.wish_clicktoload);
				// Leaves a click-to-load prompt and passes the context, cast to Activity, to
				// LoginUtils.authFailAction.
				LoginUtils.authFailAction((Activity)context,0);
			} else {
				showErrorText(list.getStatusInfo());
			}
			// The reply's refresh type picks which pull indicator to stop, so a type 1 reply from
			// reLoad or begainInit completes neither.
			if (2 == list.getRefreshType()) {
				pullRefreshView.onHeaderRefreshComplete();
			} else if (3 == list.getRefreshType()) {
				pullRefreshView.onFooterRefreshComplete();
			}
		}
		return false;
	}	
	
	private void appendItems(ArrayList<WishItem> items){
		for (int i = 0; i < items.size(); i++) {
			WishItem item = items.get(i);
			if (!listItemBeans.contains(item)) {
				listItemBeans.add(item);
			}
		}
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Requests the page in pageIndex without changing it; only a successful reply advances it.
		WishUtils.loadWish(UserInfoUtils.sUserInfo.getUserId(),UserInfoUtils.sUserInfo.getAuthCode(), context, wishType,
				0, pageIndex, 3, false ,mHandler, isSpecialType(),0,false,categoryId, subCategoryId);
	}
	
	public void autoHeadRefresh() {
		pullRefreshView.autoHeadRefresh();
	}
	
	private boolean isSpecialType(){
		 return wishType==10||wishType==11||wishType==15;
	}

	public void delAction(WishItem item) {
	    if(item != null){
	    	// Removal matches by equals. A null item is skipped, but the adapter is still
	    	// notified.
	    	listItemBeans.remove(item);
	    }
		
		adapter.notifyDataSetChanged();
	}

	public void updateAction(WishItem item) {
	   for(WishItem tmp : listItemBeans){
		   // Matches on id and updates only the first match in place; an item with no match leaves
		   // the list unchanged.
		   if(tmp.id == item.id){
			   tmp.updateInfo(item);
			   break;
		   }
	   }
		adapter.notifyDataSetChanged();
	}
	
}
