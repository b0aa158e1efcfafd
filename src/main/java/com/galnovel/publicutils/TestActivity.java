/*
 * Activity that sets a no-title window with the public_webview layout on creation. It then shows a
 * dialog holding a PublicPinLunCheckView, filled with a fixed sample string and a
 * TestHuiFuListener.
 */
package com.galnovel.publicutils;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.galnovel.publicutils.views.PublicPinLunCheckView;

public class TestActivity extends FatherActivity{


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 this.setContentView(R.layout.public_webview);
		 showTestDialog();
		 
	}

	//弹出评论回复试图
	private void showTestDialog(){
		
		// Runs before sizing, since the size below reads PublicUtils.screenWidth and screenHeight.
		PublicUtils.init(this);
		
		PublicPinLunCheckView dialogView = new PublicPinLunCheckView(TestActivity.this);
		String strReceive = "123:怎么地你管我治不治，我看你应该去精神科看看";
		dialogView.initData(true, strReceive, new TestHuiFuListener(TestActivity.this));
		
		Dialog dialog = new Dialog(TestActivity.this, R.style.public_dialog_style);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		Window window=dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Integer math on four fifths of each screen size; for example a width of 1080 gives 4320
		// / 5 = 864.
		params.width = PublicUtils.screenWidth*4/5; //调节dialog宽度
		params.height = PublicUtils.screenHeight*4/5;  //调节dialog高度
		window.setAttributes(params);
		dialog.show();
		
	}

	
	
}
