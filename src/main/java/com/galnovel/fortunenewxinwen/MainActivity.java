/*
 * News screen with a category grid above a list. onCreate binds the grid adapter to the shared
 * leibies list, asks XinWenUtils to load categories through a Handler on this activity, and starts
 * the list on the default category at once. Category replies arrive as XinWenLeiBie.TAG messages.
 * Only successful ones refill the list in place, so the adapter keeps the same ArrayList.
 */
package com.galnovel.fortunenewxinwen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.galnovel.publicutils.FatherActivity;

import java.util.ArrayList;

/**
 * Desc	 	: 新闻资讯：上面是类别，下面是所选类别的新闻列表（下拉刷新，上拉加载更多）
 */
public class MainActivity extends FatherActivity implements Handler.Callback {
	/**
	 * 类别集合，先来自缓存或 assets，再来自服务器
	 */
	ArrayList<OneLeiBie> leibies = new ArrayList<OneLeiBie>();
	/**
	 * 当前类别
	 */
	int leibieId = XinWenUtils.ALL;
	XinWenListView listView = null;
	private XinWenLeiBieAdapter leibieAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, as window features require.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xw_main);
		((TextView) findViewById(R.id.public_top_title)).setText(R.string.xw_title);
		findViewById(R.id.public_back_imagebutton).setOnClickListener(new MainBackClickListener(this));
		leibieAdapter = new XinWenLeiBieAdapter(this, leibies);
		GridView leibieView = (GridView) findViewById(R.id.xw_leibie_gridview);
		leibieView.setAdapter(leibieAdapter);
		leibieView.setOnItemClickListener(new MainListItemClickListener(this));
		listView = (XinWenListView) findViewById(R.id.xw_listpage);
		XinWenUtils.loadLeiBies(this, new Handler(this));
		listView.begainInit(leibieId);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == XinWenLeiBie.TAG) {
			XinWenLeiBie bean = (XinWenLeiBie) msg.obj;
			if (XinWenLeiBie.SUCC.equals(bean.getStatus())) {
				leibies.clear();
				leibies.addAll(bean.leibies);
				refreshSelection();
			}
		}
		return false;
	}

	/**
	 * 标出当前类别
	 */
	void refreshSelection() {
		for (OneLeiBie olb : leibies) {
			// Only the category whose id equals leibieId is flagged, and all others are cleared.
			olb.isSelected = olb.leibieid == leibieId;
		}
		leibieAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// recycle is called on the list view when the activity is destroyed.
		listView.recycle();
	}
}
