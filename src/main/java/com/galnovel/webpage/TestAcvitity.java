/*
 * Launcher activity that opens WebAcvitity on the jumper page of the configured domain and then
 * finishes at once.
 */
package com.galnovel.webpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.galnovel.publicutils.HttpUtils;

public class TestAcvitity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Intent intent=new Intent();
		intent.setClass(TestAcvitity.this,WebAcvitity.class);
		intent.putExtra(WebAcvitity.WEBURL_TAG, "http://"+HttpUtils.sDomainName+"/webpage_jumper.php");
		startActivity(intent);
		// Finishing right after startActivity keeps this activity off the back stack, so Back
		// never returns to it.
		finish();
	}

}
