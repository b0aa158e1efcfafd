/*
 * Test screen with a single button that opens the credits shop through ShopUtils.openShop.
 */
package com.galnovel.shop;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;

public final class TestActivity extends FatherActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//设置顶部
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set only after requestWindowFeature, which Android requires to be called before
		// setContentView.
		this.setContentView(R.layout.shop_test);
		
		PublicUtils.init(this);
	
		Button shopButton = (Button) this.findViewById(R.id.button);
		shopButton.setOnClickListener(new TestOpenShopListener(this));
	}
}
