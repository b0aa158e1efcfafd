/*
 * Filter drop-down listing QiFuMenuItem entries through a QiFuPopMenuAdapter. refreshData swaps in
 * a new list and redraws it. Picking a row dismisses the popup and passes the chosen item to the
 * QiFuPopMenuClickListener if one was set. Touches on bottom_view go to a
 * PopMenuDismissTouchListener bound to this popup.
 */
package com.galnovel.qifu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 向下的pop筛选框
 */
public class QiFuPopMenu extends PopupWindow implements OnItemClickListener {

	private ListView listView;
	private QiFuPopMenuAdapter adapter;
	private QiFuPopMenuClickListener itemListener;
	private Context context;

	public QiFuPopMenu(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * 设置菜单项的监听
	 * 
	 * @param itemListener
	 */
	public void setItemListener(QiFuPopMenuClickListener itemListener) {
		this.itemListener = itemListener;
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.qf_popmenu,
				null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A ColorDrawable of color 0 is fully transparent.
		setBackgroundDrawable(new ColorDrawable(0));
		listView = (ListView) view.findViewById(R.id.listview);
		View bottom_view=view.findViewById(R.id.bottom_view);
		bottom_view.setOnTouchListener(new PopMenuDismissTouchListener(this));
		adapter = new QiFuPopMenuAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 刷新list
	 * @param datas 菜单项
	 */
	public void refreshData(List<QiFuMenuItem> datas) {
		// A null list is ignored and the current items stay shown.
		if (datas != null) {
			adapter.refreshData(datas);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 列表点击事件监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id)
	{
		// The popup closes whether or not a listener is set. The listener is optional and is
		// called after dismissal.
		dismiss();
		if (itemListener != null)
			itemListener.onItemClick(adapter.getItem(position));
	}
}
