/*
 * Search popup built from the qf_search layout. Clicks on its search button go to a
 * SearchClickListener that receives this popup and the inflated root view. setItemListener stores
 * a QiFuPopMenuClickListener in a package-visible field, which no code in this class reads.
 */
package com.galnovel.qifu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

/**
 * 搜索弹出框
 */
public class QiFuSearch extends PopupWindow 
{

	QiFuPopMenuClickListener itemListener;
	Context context;

	public QiFuSearch(Context context) {
		super(context);
		this.context = context;
		initView();

	}

	/**
	 * 设置搜索的监听
	 * @param itemListener
	 */
	public void setItemListener(QiFuPopMenuClickListener itemListener) {
		this.itemListener = itemListener;
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.qf_search, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A ColorDrawable of color 0 is fully transparent.
		setBackgroundDrawable(new ColorDrawable(0));
		Button btn = (Button) view.findViewById(R.id.search);
		btn.setOnClickListener(new SearchClickListener(this,view));
		
	}
}
