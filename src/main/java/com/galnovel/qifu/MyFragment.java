/*
 * Shows the user's own wishes through the MyQiFuView in its layout and passes it the results that
 * MainActivity forwards. The view is wired up in onActivityCreated; onActivityResult adds or
 * updates items by result code, and guoQiTip shows or hides the yiguoqi_tip line.
 */
package com.galnovel.qifu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * “我的祈福”的容器 
 */
public class MyFragment extends Fragment implements QiFuGuoQiTiper{


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.qf_my, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here rather than in onCreateView because initViews finds views through getView,
		// which is set only after onCreateView returns.
		initViews();
	}
	
	private void initViews(){
		Button diandengButton = (Button)getView().findViewById(R.id.diandeng);
		diandengButton.setOnClickListener(new MyFragmentChooseListener(this));
		((MyQiFuView)getView().findViewById(R.id.myqifuview)).initQiFuGuoQiTiper(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null){
			// Result code 3 with is_qifu 1 adds the returned item; result code 2 updates an
			// existing one, its status for isdid 2 and its qiXian for isdid 3. Missing extras read
			// as 0 and change nothing.
			if(resultCode == 3){
				int isQifu = data.getIntExtra("is_qifu", 0);
				if(isQifu == 1){
					QiFuItem itemBean = (QiFuItem)data.getSerializableExtra("qifu");
					if(itemBean != null){
						((MyQiFuView)getView().findViewById(R.id.myqifuview)).addQiFu(itemBean);
					}
				}
			}else if(resultCode == 2){
				int isdid = data.getIntExtra("isdid", 0);
				QiFuItem itemBean = (QiFuItem)data.getSerializableExtra("qifu");
				if(itemBean != null){
					if(isdid == 2){
						((MyQiFuView)getView().findViewById(R.id.myqifuview)).updateQiFuStatus(itemBean);
					}else if(isdid == 3){
						((MyQiFuView)getView().findViewById(R.id.myqifuview)).updateQiXian(itemBean);
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void guoQiTip(int guoQiNum) {
		TextView guoQiTip = (TextView)getView().findViewById(R.id.yiguoqi_tip);
		// A positive count fills the qf_myyiguoqi_tip format; zero or less hides the line.
		if(guoQiNum > 0){
			String message = String.format(getResources().getString(R.string.qf_myyiguoqi_tip), guoQiNum);
			guoQiTip.setVisibility(View.VISIBLE);
			guoQiTip.setText(message);
		}else{
			guoQiTip.setVisibility(View.GONE);
		}
	}
	
}
