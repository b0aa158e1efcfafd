/*
 * Screen that opens the mission share page as soon as it is created, by building a page URL and
 * starting MissionShareActivity with it. Pause and resume are passed on to PublicUtils.
 */
package com.galnovel.mission;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.wealth.R;

public class TestActivity extends FatherActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		openSharePage();
	}
	
	private void openSharePage(){
		StringBuffer strBuffer=new StringBuffer();
		strBuffer.append("http://");
		strBuffer.append(HttpUtils.sDomainName);
		strBuffer.append("/index.php?main_page=share_mission&is_share=0");
		strBuffer.append("&user_id=");
		strBuffer.append(12998);
		// YUYAN 0 sends yuyan=2, and any other value sends yuyan=1.
		if(PublicUtils.YUYAN==0){
			strBuffer.append("&yuyan=2");
		}else{
			strBuffer.append("&yuyan=1");
		}
		// The title and URL travel as the "title" and "pageurl" extras.
		Intent intent=new Intent();
		intent.putExtra("title", getResources().getString(R.string.mission_detail_title));
		intent.putExtra("pageurl", strBuffer.toString());
		intent.setClass(TestActivity.this, com.galnovel.mission.MissionShareActivity.class);
		TestActivity.this.startActivity(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PublicUtils.onPauseAction(TestActivity.this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PublicUtils.onResumeAction(TestActivity.this);
	}
	
}
