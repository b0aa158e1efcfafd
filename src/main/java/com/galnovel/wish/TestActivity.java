/*
 * Shows the wish detail info-item layout without a title bar. requestWindowFeature has to come
 * before setContentView.
 */
package com.galnovel.wish;

import android.os.Bundle;
import android.view.Window;

import com.galnovel.publicutils.FatherActivity;

public final class TestActivity extends FatherActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wish_detail_infoitem);
	}

}
