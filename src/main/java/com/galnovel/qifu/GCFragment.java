/*
 * Shows a filterable list of lamp items under a three-tab bar (type, sort order, search) and keeps
 * the list in step with the user's choices. A tab click builds the matching pop-up or search
 * window, drops it below the bar and highlights that tab. A pick from the type or order menu
 * updates the tab label, and reloads the list only if the index changed. A search starts
 * SearchActivity. Results from other screens either update an existing list item or add a new one.
 */
package com.galnovel.qifu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class GCFragment extends Fragment implements View.OnClickListener,QiFuPopMenuClickListener{
	
	/**
	 * Created in initViews, so it is null until onActivityCreated has run.
	 */
	private GCListView listView = null;//显示的ListView
	/**
	 * These tab constants equal the view tags set in initViews (0, 1, 2) and the loadType copied
	 * into menu items, so all of them must stay in step.
	 */
	private final int tabType = 0;//灯的类型
	private final int tabOrder = 1;//排序的方式
	private final int tabSearch = 2;//搜索
	private QiFuSearch search;
	
	/**
	 * Indexes into QiFuUtils.sDengTypes and sOrderTip/sOrderName; order starts at index 1.
	 */
	private int selectedType = 0,selectedOrder = 1;//默认的
	
	/**
	 * One pop-up instance is reused for both the type and the order menu; onClick refills its data
	 * before each show.
	 */
	private QiFuPopMenu popMenu;//弹出菜单
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.qf_gc, container,false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews needs getView(), which is only non-null once onCreateView has returned the
		// inflated layout.
		initViews();
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews(){
		listView = (GCListView) getView().findViewById(R.id.qifulistview);
		// The list first loads with the current type and order indexes, the same values that later
		// go to reLoad in onItemClick.
		listView.begainInit(2,0,0,selectedType, selectedOrder,"",false);
		popMenu = new QiFuPopMenu(getActivity());
		search = new QiFuSearch(getActivity());
		View type = getView().findViewById(R.id.deng_type);
		// onClick reads these tags to tell the three tabs apart, so each must match tabType,
		// tabOrder or tabSearch.
		type.setTag(0);
		View order = getView().findViewById(R.id.deng_order);
		order.setTag(1);
		View s = getView().findViewById(R.id.deng_search);
		s.setTag(2);
		
		type.setOnClickListener(this);
		order.setOnClickListener(this);
		s.setOnClickListener(this);
		
		
		// Tab labels start from the default selections, for example selectedOrder 1 shows
		// sOrderTip[1].
		TextView tv = (TextView) getView().findViewById(R.id.deng_type_text);
		tv.setText(QiFuUtils.sDengTypes[selectedType]);
		tv = (TextView) getView().findViewById(R.id.deng_order_text);
		tv.setText(QiFuUtils.sOrderTip[selectedOrder]);
		
	}

	@Override
	public void onClick(View v) {
		// The tag is always one of the three values set in initViews, since only those views use
		// this listener.
		int type = (Integer) v.getTag();
		if(type ==0 || type ==1){
			int names[] = null;
			if(type ==0){
				names = QiFuUtils.sDengTypes;
			}else{
				names = QiFuUtils.sOrderName;
			}
			ArrayList<QiFuMenuItem> mList = new ArrayList<QiFuMenuItem>();
			for(int i=0;i<names.length;i++){
				QiFuMenuItem item = new QiFuMenuItem();
				// The id is one-based while index is zero-based; onItemClick uses only index and
				// loadType.
				item.id = i+1;
				item.index = i;
				// loadType carries the tab (0 or 1) so onItemClick can tell which selection the
				// picked item changes.
				item.loadType = type;
				item.name = this.getActivity().getResources().getString(names[i]);
				// Marks the current choice, for example with selectedOrder 1 only the second order
				// item is selected.
				if((type ==0 && i== selectedType) 
						|| (type ==1 && i == selectedOrder)){
					item.isSelected = true;
				}else{
					item.isSelected = false;
				}
				mList.add(item);
			}
			popMenu.refreshData(mList);
			popMenu.setItemListener(this);
			// The dismiss listener is given the tab type so it can act on the tab that opened the
			// menu.
			popMenu.setOnDismissListener(new GCFragmentDismissListener(this, type));
			showMenu(type);
		}else if(type ==2){
			search.setItemListener(this);
			search.setOnDismissListener(new GCFragmentDismissListenerAlt(this, type));
			showMenu(type);
		}
		// Runs for any of the three tabs, after the window has been shown.
		setTabSelected(type);
	}
	
	/**
	 * Undoes setTabSelected: normal arrow and text colour, plus the reverse rotation. It is not
	 * called inside this class; protected access keeps it reachable from other classes in the
	 * package.
	 */
	protected void setTabNormal(int type) {
		ImageView arrow = null;
		TextView text = null;
		if(type ==tabType){
			arrow = (ImageView) getView().findViewById(R.id.deng_type_arrow);
			text = (TextView) getView().findViewById(R.id.deng_type_text);
		}else if(type ==tabOrder){
			arrow = (ImageView) getView().findViewById(R.id.deng_order_arrow);
			text = (TextView) getView().findViewById(R.id.deng_order_text);
		}else if(type ==tabSearch){
			arrow = (ImageView) getView().findViewById(R.id.deng_search_arrow);
			text = (TextView) getView().findViewById(R.id.deng_search_text);
		}
		arrow.setBackgroundResource(R.drawable.qf_gc_arrow);
		text.setTextColor(getActivity().getResources().getColor(R.color.qf_normaltext_color));
		
		Animation ra = AnimationUtils.loadAnimation(getActivity(), R.anim.qf_arrow_rotate_back);
		ra.setRepeatMode(Animation.REVERSE);
		ra.setFillAfter(true);
		arrow.startAnimation(ra);
	}
	
	
	private void setTabSelected(int type) {
		ImageView arrow = null;
		TextView text = null;
		if(type ==tabType){
			arrow = (ImageView) getView().findViewById(R.id.deng_type_arrow);
			text = (TextView) getView().findViewById(R.id.deng_type_text);
		}else if(type ==tabOrder){
			arrow = (ImageView) getView().findViewById(R.id.deng_order_arrow);
			text = (TextView) getView().findViewById(R.id.deng_order_text);
		}else if(type ==tabSearch){
			arrow = (ImageView) getView().findViewById(R.id.deng_search_arrow);
			text = (TextView) getView().findViewById(R.id.deng_search_text);
		}
		arrow.setBackgroundResource(R.drawable.qf_gc_arrow_selected);
		text.setTextColor(getActivity().getResources().getColor(R.color.qf_selectedtext_color));
		
		// fillAfter keeps the arrow in its rotated state after the animation ends, until
		// setTabNormal plays the back rotation.
		Animation ra = AnimationUtils.loadAnimation(getActivity(), R.anim.qf_arrow_rotate_go);
		ra.setFillAfter(true);
		arrow.startAnimation(ra);
	}
	
	private void showMenu(int type){
		View bar = getView().findViewById(R.id.gc_menu);
		if(type ==tabType || type ==tabOrder){
			// Matches the window width to the tab bar before anchoring it just below the bar; the
			// bar has been laid out by the time a tab can be clicked.
			popMenu.setWidth(bar.getWidth());
			popMenu.showAsDropDown(bar);
		}else if(type ==tabSearch){
			search.setWidth(bar.getWidth());
			search.showAsDropDown(bar);
		}
	}

	
	/**
	 * 弹出窗口的选项事件监听器
	 */
	@Override
	public void onItemClick(QiFuMenuItem item) {
		 // Set only when the picked index differs, so choosing the current item refreshes the
		 // label without reloading.
		 boolean sFreshList  = false;
		// Example: selectedType 0 and item.index 2 set selectedType to 2 and show sDengTypes[2].
		// The list then reloads with type 2 and the unchanged order.
		if(item.loadType ==0){
			//改变类型
			if(selectedType !=item.index){
				selectedType =item.index;
				sFreshList = true;
			}
			TextView tv = (TextView) getView().findViewById(R.id.deng_type_text);
			tv.setText(QiFuUtils.sDengTypes[item.index]);
		}else if(item.loadType ==1){
			//改变排序方式
			if(selectedOrder !=item.index){
				selectedOrder = item.index;
				sFreshList = true;
			}
			TextView tv = (TextView) getView().findViewById(R.id.deng_order_text);
			tv.setText(QiFuUtils.sOrderTip[item.index]);
		}
		if(sFreshList){
			listView.reLoad(2, 0, 0, selectedType, selectedOrder);
		}
	}
	@Override
	public void beginSearch(String searchStr) {
		// Started with startActivity, not for a result, so SearchActivity returns nothing to
		// onActivityResult.
		Intent it = new Intent();
		it.setClass(this.getActivity(), SearchActivity.class);
		it.putExtra("search", searchStr);
		this.getActivity().startActivity(it);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked; only the result code and the extras decide what
		// happens.
		if(data ==null){
			return;
		}
		// Result code 2 updates an item already in the list, but only when "isdid" is 1, 2 or 3
		// and a "qifu" extra is present.
		if(resultCode ==2){
			//更新已操作的灯
			int isDid = data.getIntExtra("isdid",0);
			QiFuItem qifu = (QiFuItem) data.getSerializableExtra("qifu");
			if(qifu !=null && (isDid ==1 || isDid ==2 || isDid ==3)){
				listView.updateAction(qifu);
			}
		}else if(resultCode ==3){
			//增加一盏
			int isQiFu = data.getIntExtra("is_qifu",0);
			// Result code 3 adds a new item only when "is_qifu" is 1. Any other result code is
			// ignored.
			if(isQiFu ==1){
				QiFuItem qifu = (QiFuItem) data.getSerializableExtra("qifu");
				if(qifu !=null){
					listView.addNewItem(qifu);
				}
			}
		}
	}
}
