/*
 * Shows the introduction screen for one test and starts it. When launched with style 5, the test
 * is not held locally: the screen hides its views, shows a loading dialog and asks PsyUtils.getTis
 * for the test by its id. The reply arrives on the handler as message 0. On success it replaces
 * tiBean, switches style to 0 and calls showDetail again to draw the normal screen. Favorite
 * toggles from the menu come back as message 5 and are handled the same way as in TiActivity.
 */
package com.galnovel.fortunepsy;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnovel.ad.AdUtils;
import com.galnovel.ad.ZyyInstAdView;
import com.galnovel.fortunepsy.beans.ShouCangBean;
import com.galnovel.fortunepsy.beans.TiBean;
import com.galnovel.fortunepsy.beans.TiLoader;
import com.galnovel.fortunepsy.beans.TiLoaderConfig;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.PublicPopListWindow;
import com.galnovel.share.ShareFatherActivity;

import java.util.ArrayList;

public class TiBeginActivity extends ShareFatherActivity
	implements Handler.Callback{
	/**
	 * In style 5 only its tiId is used, to request the test; it is then replaced by the loaded
	 * bean.
	 */
	TiBean tiBean = null;
	Handler handler = null;
	private int style = 0;//0-本地测评题库 5-本地测评题库没有,则需要去服务器请求
	/**
	 * Being final and initialised with a literal, this is a compile-time constant, which lets it
	 * serve as the case label in onCreateDialog.
	 */
	private final int loadingDialogId = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.psy_ti_begin_main);
		initView();
	}
	private void initView(){
		AdUtils.initZyyAdView(this.getClass().getName(), this);
		ZyyInstAdView.getInstance().showInstAdView(this,this.getClass().getName());
		handler = new Handler(this);
		Intent intent = getIntent();
		this.tiBean = (TiBean) intent.getSerializableExtra("item");
		this.style = intent.getIntExtra("style", 0);
		TextView top_title = (TextView) this.findViewById(R.id.public_top_title);
		top_title.setText(R.string.psy_begin_tip);
		ImageButton public_back_imagebutton = (ImageButton) this.findViewById(R.id.public_back_imagebutton);
		public_back_imagebutton.setOnClickListener(new TiBeginBackListener(this));
		showDetail();
	}
	private void showDetail(){
		TextView jianjieTxt = (TextView)this.findViewById(R.id.jianjie);
		Button beginBtn = (Button) this.findViewById(R.id.begin);
		View menuBtn = this.findViewById(R.id.public_menu_view);
		// Style 5 builds nothing yet; the normal branch below runs later, once handleMessage has
		// loaded the test.
		if(this.style == 5){
			//只显示加载对话框
			jianjieTxt.setVisibility(View.GONE);
			beginBtn.setVisibility(View.GONE);
			// INVISIBLE keeps the menu's space in the title bar, while GONE would remove it.
			menuBtn.setVisibility(View.INVISIBLE);
			// The first showDialog call builds the dialog through onCreateDialog.
			this.showDialog(loadingDialogId);
			TiLoaderConfig config = new TiLoaderConfig();
			config.style = -2; 
			config.bianhao = tiBean.tiId;
			// The reply comes back to handleMessage as message 0 carrying a TiLoader.
			PsyUtils.getTis(config, this, handler, -1);
		}else{
			jianjieTxt.setVisibility(View.VISIBLE);
			beginBtn.setVisibility(View.VISIBLE);
			menuBtn.setVisibility(View.VISIBLE);
			StringBuffer jianjieContent = new StringBuffer();
			jianjieContent.append(tiBean.biaoti).append("\n\n").append(tiBean.jianjie); 
			jianjieTxt.setText((CharSequence) jianjieContent.toString());
			// Lets a long introduction scroll inside the TextView.
			jianjieTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
			beginBtn.setOnClickListener(new TiBeginStartListener(this));
			menuBtn.setOnClickListener(new TiBeginClickListener(this));
		}
	}
	/**
	 * Always three entries: share, preview and a favorite toggle whose label follows the current
	 * membership in PsyUtils.shouCangs.
	 */
	final void showMenu(){
        View menu_helper = this.findViewById(R.id.public_menu_helper);
        ArrayList<String> info = new ArrayList<String>();
    	info.add(this.getResources().getString(R.string.psy_ceshi_fenxiang));
    	//预览测评题
    	info.add(this.getResources().getString(R.string.psy_begin_yulan_tip));
    	boolean isShouCang = PsyUtils.shouCangs.contains(String.valueOf(tiBean.tiId));
    	if(isShouCang){
    		info.add(this.getResources().getString(R.string.psy_quxiaoshoucang_tip));
    	}else{
    		info.add(this.getResources().getString(R.string.psy_shoucang_tip));
    	}
        
        
        PublicPopListWindow pswindow = new PublicPopListWindow(this, menu_helper, info, new TiBeginActionClickListener(this));
        pswindow.show();
    }
	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what == 5){
			//收藏结果
			ShouCangBean shoucangBean = (ShouCangBean) msg.obj;
			// Cleared before the status check, so the in-flight flag is reset whatever the
			// outcome.
			tiBean.shouCangIng = false;
			if("-1".equals(shoucangBean.getStatus())){
				//网络错误
				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
				PsyUtils.shouCangFailAction(shoucangBean);
			}else if("-2".equals(shoucangBean.getStatus())){
				//解析错误
				PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
				PsyUtils.shouCangFailAction(shoucangBean);
			}else if("3".equals(shoucangBean.getStatus())){
				//收藏或者取消收藏有了结果
				if(shoucangBean.isGoToShouCang()){
					//收藏
					//记录到收藏列表
					PsyUtils.shouCangs.add(String.valueOf(shoucangBean.getTiId()));
				}else{
					//取消收藏
					PsyUtils.shouCangs.remove(String.valueOf(shoucangBean.getTiId()));
				}
				
			}else if("4".equals(shoucangBean.getStatus())){
				//收藏的时候已经收藏过了，或者取消收藏的时候已经取消过了 就不提示了
				
			}else{
				PsyUtils.shouCangFailAction(shoucangBean);
			}
			// Runs after every favorite reply, failures included.
			PsyUtils.saveHelpInfos(this);
		}else if(msg.what == 0){
			//获取测评题目结果
			TiLoader tiLoader = (TiLoader) msg.obj;
			if("-1".equals(tiLoader.getStatus())){
				//网络错误
				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
			}else if("3".equals(tiLoader.getStatus())){
				//获取到了该测评题目
				if(tiLoader.tiBeans.size()>0){
					
					// Only the first returned test is used; further entries are ignored.
					this.tiBean =tiLoader.tiBeans.get(0);
					// Must change before showDetail runs, or it would take the loading branch and
					// request the test again.
					style = 0;//现在是可以答题了
					this.showDetail();
				}else{
					//没有找到该测评题
					PublicUtils.toastInfo(this, R.string.psy_ceshichuansong_notfound);
				}
			}else if("-2".equals(tiLoader.getStatus())){
				//解析错误
				PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
			}else{
				//未知错误
				PublicUtils.toastInfo(this, R.string.public_unknownerror_tip);
			}
			// Runs after every outcome, so the dialog also closes when loading fails.
			this.removeDialog(this.loadingDialogId);
		}
		return false;
	}
	@Override
	protected Dialog onCreateDialog(int id){
		Dialog dialog = null;
		switch(id){
		case loadingDialogId:
			dialog = new ProgressDialog(this);
			// Back can dismiss the dialog but a touch outside cannot; any other dialog id returns
			// null.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			((ProgressDialog)dialog).setMessage(this.getResources().getString(R.string.psy_loading));
			break;
		}
		return dialog;
	}
}
