/*
 * Shows the static disclaimer layout with the header action button hidden; back closes the screen
 * through MianZeCloseListener.
 */
package com.galnovel.publicutils;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 描述：免责声明界面
 */
public class MianZeActivity extends FatherActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView; Android throws if the feature is requested afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.public_mianze);
		((TextView) findViewById(R.id.top_title)).setText(R.string.public_mianze);
		((Button) findViewById(R.id.action_button)).setVisibility(View.GONE);
		((ImageButton) findViewById(R.id.back_imagebutton)).setOnClickListener(new MianZeCloseListener(this));
	}
}
