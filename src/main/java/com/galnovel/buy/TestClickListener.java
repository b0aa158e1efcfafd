/*
 * On click, checks the local record for buyId 1 and starts prepareBuy if it is absent; otherwise
 * it shows a fixed message on the button.
 */
package com.galnovel.buy;

import android.view.View;

class TestClickListener implements View.OnClickListener {
	
	final TestActivity activity;
	
	TestClickListener(TestActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(!BuyUtils.isBuy(activity, 1)){
			Buyer.getInstance().prepareBuy(activity, 1, new EmptyBuyListener(this));
		}else{
			System.out.println("@@@-->>成功进入购买项目!");
			activity.button.setText("成功进入购买项目!");
		}
	}

}
