/*
 * Hosts two tabs, each a fragment declared in the layout, and hands activity results to both.
 * onCreate sets a full-screen window, sets up shared utilities and user info, then inflates the
 * layout; showGoodDialog may open ChooseActivity when the launching intent carries a positive
 * deng_type, wires the back button, loads the QiXian info and shows the first tab. showTab hides
 * both fragments and shows one, and each tab button stores its tab number as a tag for
 * TabClickListener.
 */
package com.galnovel.qifu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicFragmentActivity;
import com.galnovel.publicutils.PublicUtils;

/**
 * 祈福首页
 */
public class MainActivity extends PublicFragmentActivity {

	/**
	 * Final fields with constant initialisers are constant expressions, which lets showTab use
	 * them as case labels.
	 */
	private final int tabMy = 1;
	
	private final int tabGc = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		PublicUtils.init(this);
		UserInfoUtils.userInfoInit(this);
		setContentView(R.layout.qf_main);
		//是否是登灯返回
		showGoodDialog();
	}
	
	private void showGoodDialog(){
		String deng_type = this.getIntent().getStringExtra("deng_type");
		//是否是登灯返回
		if(deng_type != null){
			// A deng_type that is not a number stays at -1 and, like any value below 1, opens no
			// chooser; a value of 2 opens ChooseActivity with request code 1 and passes the
			// original string on.
			int dengType = -1;
			try {
				dengType = Integer.parseInt(deng_type);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if(dengType >= 1){
				Intent iSelect = new Intent();
				iSelect.setClass(this, ChooseActivity.class);
				iSelect.putExtra("deng_type", deng_type);
				startActivityForResult(iSelect, 1);
			}
		}
		//关闭按钮
		((ImageButton)findViewById(R.id.qf_back_imagebutton)).setOnClickListener(
				new MainActivityFinishListener(this));
		//初始化祈福类型
		QiFuUtils.getQiXianInfos(this);
		//显示Tab
		showTab(selectedTab);
	}
	
	/**
	 * Declared after its first use but still set before onCreate runs, since field initialisers
	 * run during construction.
	 */
	private int selectedTab = tabMy;
	
	private void showTab(int curTab){
		FragmentManager mFragmentMgr = getSupportFragmentManager();
		Fragment myFragment = mFragmentMgr.findFragmentById(R.id.fragment_my);
		Fragment gcFragment = mFragmentMgr.findFragmentById(R.id.fragment_gc);
		//获得事务
		FragmentTransaction transaction = mFragmentMgr.beginTransaction().hide(myFragment).hide(gcFragment);
		//Tab
		Button myQiFu01 = (Button)findViewById(R.id.qifu_my01);
		Button gcQiFu01 = (Button)findViewById(R.id.qf_gc01);
		Button myQiFu02 = (Button)findViewById(R.id.qifu_my02);
		Button gcQiFu02 = (Button)findViewById(R.id.qf_gc02);
		myQiFu01.setTag(tabMy);
		gcQiFu01.setTag(tabGc);
		myQiFu02.setTag(tabMy);
		gcQiFu02.setTag(tabGc);
		TabClickListener tabClickListener = new TabClickListener();
		myQiFu01.setOnClickListener(tabClickListener);
		gcQiFu01.setOnClickListener(tabClickListener);
		myQiFu02.setOnClickListener(tabClickListener);
		gcQiFu02.setOnClickListener(tabClickListener);
		View myquifuLayout = findViewById(R.id.qifu_my_layout);
		View gcquifuLayout = findViewById(R.id.qifu_gc_layout);
		switch (curTab) {
		case tabMy:
			myquifuLayout.setVisibility(View.VISIBLE);
			gcquifuLayout.setVisibility(View.INVISIBLE);
			// commitAllowingStateLoss lets the change go through even after the activity state was
			// saved, at the cost of it being lost on restore.
			transaction.show(myFragment).commitAllowingStateLoss();
			break;

		case tabGc:
			gcquifuLayout.setVisibility(View.VISIBLE);
			myquifuLayout.setVisibility(View.INVISIBLE);
			transaction.show(gcFragment).commitAllowingStateLoss();
			break;
		}
	}
	
	class TabClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Unboxes the Integer tag that showTab set.
			int curTab = (Integer)v.getTag();
			showTab(curTab);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FragmentManager mFragmentMgr = getSupportFragmentManager();
		Fragment myFragment = mFragmentMgr.findFragmentById(R.id.fragment_my);
		Fragment gcFragment = mFragmentMgr.findFragmentById(R.id.fragment_gc);
		// Both fragments receive every result; MyFragment filters by result code itself.
		myFragment.onActivityResult(requestCode, resultCode, data);
		gcFragment.onActivityResult(requestCode, resultCode, data);
	}


}
