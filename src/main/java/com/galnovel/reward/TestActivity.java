/*
 * Test screen: after base setup it drops the title bar, loads the reward_test layout, initialises
 * PublicUtils and wires the test button to show a sample reward tip.
 */
package com.galnovel.reward;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;

public class TestActivity extends FatherActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.reward_test);
		PublicUtils.init(this);
		setupTestButton();
	}
	
	private void setupTestButton() {
		Button test = (Button)this.findViewById(R.id.test);
		test.setOnClickListener(new TestClickListener(this));
	}
	
	final void showTestTip() {
		RewardUtils.showRewardTip(this, 
				"测试标题", "测试奖励内容", 
				10, 40);
	}
	
}
