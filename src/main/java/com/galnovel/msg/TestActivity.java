/*
 * Shows the message list screen with a title bar, a back button and a menu. onCreate initialises
 * shared utilities and user info. If no user is logged in it starts LoginActivity with request
 * code 1, yet it still builds the screen. The menu's entries act on listView through
 * TestPopItemClickListener, which calls back into this activity.
 */
package com.galnovel.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnovel.login.LoginActivity;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.PublicPopListWindow;

import java.util.ArrayList;

public class TestActivity extends FatherActivity {
	/**
	 * Set in initViews and read by showMenu and the pop item listener, so it stays null until
	 * onCreate has run.
	 */
	MsgListView listView = null ;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        PublicUtils.init(this);
        UserInfoUtils.userInfoInit(this);
        if(!UserInfoUtils.isLogined()){
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            int requestCode = 1 ;
            startActivityForResult(intent, requestCode);
        }
        setContentView(R.layout.msg_main);
        initViews();
    }
    private void initViews(){
    	UserInfoUtils.userInfoInit(this);
    	listView = (MsgListView)findViewById(R.id.msglistview);
    	listView.begainInit(false);
    	TextView top_title = (TextView) findViewById(R.id.public_top_title) ;
    	top_title.setText(R.string.msg_main_title);
    	ImageButton imageBtn = (ImageButton) findViewById(R.id.public_back_imagebutton);
        imageBtn.setOnClickListener(new TestBackClickListener(TestActivity.this));
        View view = findViewById(R.id.public_menu_view);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new TestMenuClickListener(TestActivity.this));
    }
    final void showMenu(){
		// Serves as the anchor view for the pop-up list.
		View helperView = findViewById(R.id.public_menu_helper);
		ArrayList<String> titleList = new ArrayList<String>();
		// The first entry's label depends on whether the list is in clean mode, while the second
		// entry is fixed.
		if(listView.isClean()){
			titleList.add(getResources().getString(R.string.msg_menu_detail));
		}else{
			titleList.add(getResources().getString(R.string.msg_menu_clean));
		}
		titleList.add(getResources().getString(R.string.msg_menu_item02));
		PublicPopListWindow popWindow = new PublicPopListWindow(this, helperView, titleList, new TestPopItemClickListener(TestActivity.this));
		popWindow.show();
	}
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
}
