/*
 * initViews is split out of onCreate and can be overridden, so SearchActivity can build another
 * layout while keeping search, dialog 0 and the handler. mengBeans and handler are
 * package-private, reachable by same-package classes given this activity.
 */
package com.galnovel.jiemeng;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galnovel.jiemeng.adapter.JieMengLeiBieListAdapter;
import com.galnovel.jiemeng.beans.LeiBieBean;
import com.galnovel.jiemeng.beans.MengBean;
import com.galnovel.jiemeng.utils.Utils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;

import java.util.ArrayList;

/**
 * 解梦首页: the category tree (with "my collection", sub-item id -1) and a keyword search dialog. A search
 * runs SearchRunnable on a thread behind dialog 0; MainHandler opens the results.
 */
public class MainActivity extends FatherActivity {
	ArrayList<MengBean> mengBeans = new ArrayList<MengBean>();
	Handler handler = new MainHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Android requires requestWindowFeature before setContentView. initViews calls
		// setContentView, so overrides must keep it inside initViews, which runs after the window
		// feature is set.
		initViews();
	}

	void initViews() {
		setContentView(R.layout.jiemeng_main);
		((TextView) findViewById(R.id.top_title)).setText(R.string.jiemeng_main_title);
		findViewById(R.id.back_imagebutton).setOnClickListener(new MainBackClickListener(this));
		Button searchButton = (Button) findViewById(R.id.action_button);
		searchButton.setText(R.string.jiemeng_search);
		searchButton.setOnClickListener(new SearchDialogClickListener(this));

		// 分类树: the bundled string, sub-item ids are jiemengnew.zileiid
		ArrayList<LeiBieBean> leibies = new ArrayList<LeiBieBean>();
		// Parses the bundled category string, filling leibies in place before the adapter gets it.
		Utils.stringToLeiBieBeans(getString(R.string.jiemeng_leibie), leibies);
		ExpandableListView listView = (ExpandableListView) findViewById(R.id.jiemeng_listview);
		listView.setAdapter(new JieMengLeiBieListAdapter(this, leibies, listView));
	}

	final void search(String keyword) {
		// The dialog is shown before the thread starts. It cannot be cancelled, so it stays until
		// code dismisses it.
		showDialog(0);
		new Thread(new SearchRunnable(this, keyword)).start();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only dialog 0 is defined; any other id gets null.
		if (id != 0) {
			return null;
		}
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setCancelable(false);
		dialog.setMessage(getString(R.string.jiemeng_searching));
		return dialog;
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
}
