/*
 * Builds a column of buttons at runtime whose tags become the "type" extra for General3Activity or
 * General2Activity, so each variant can be opened directly.
 */
package com.galnovel.fortune;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galnovel.publicutils.PublicUtils;

public class TestActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aaa);
		
		// Stores the screen size in PublicUtils before any button can open a screen.
		PublicUtils.initScreenSize(this);
		LinearLayout layout = (LinearLayout)findViewById(R.id.scrollcontent);
		
		General3ClickListener listener3 = new General3ClickListener();
		General2ClickListener listener2 = new General2ClickListener();
		// Tags 0 to 12 open General3Activity with that number as the type.
		for(int i = 0; i < 13; i++){
			Button btn = new Button(this);
			btn.setText("button"+i);
			btn.setTag(i);
			btn.setOnClickListener(listener3);
			layout.addView(btn);
		}
		
		
		
		// Labels restart at button0 and button1, but these tags are 7 and 8 and open
		// General2Activity, so two labels repeat with different targets.
		for(int i = 0; i < 2; i++){
			Button btn = new Button(this);
			btn.setText("button"+i);
			if(i == 0){
				btn.setTag(7);
			}
			else if(i == 1){
				btn.setTag(8);
			}
			
			btn.setOnClickListener(listener2);
			layout.addView(btn);
		}
		
	}
	
	class General3ClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("type", ((Integer)v.getTag()).intValue());
			intent.setClass(TestActivity.this, General3Activity.class);
			TestActivity.this.startActivity(intent);
		}
	}
	
	class General2ClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int type = (Integer) v.getTag();
			
			Intent intent = new Intent();
			intent.putExtra("type", type);
			intent.setClass(TestActivity.this, General2Activity.class);
			TestActivity.this.startActivity(intent);
		}
	}
}
