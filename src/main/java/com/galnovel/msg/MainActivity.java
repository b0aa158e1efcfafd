/*
 * Message list screen. It prepares shared state, clears the unread count, starts the list view and
 * wires the top bar's back and menu buttons. The menu is built each time it opens, so its first
 * entry follows the list's current isClean state.
 */
package com.galnovel.msg;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.PublicPopListWindow;

import java.util.ArrayList;

public class MainActivity extends FatherActivity {
	
	MsgListView listView=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.msg_main);
		initViews();
	}
	
	private void initViews(){
		// PublicUtils.init runs only while PIC_DIR is still null, which is taken here as the sign
		// that init has not happened yet.
		if(PublicUtils.PIC_DIR==null){
			PublicUtils.init(MainActivity.this);
		}
		UserInfoUtils.userInfoInit(this);
		// The unread count is cleared on entry, before the list loads.
		MsgUtils.clearUnMsg(this);
		listView=(MsgListView)findViewById(R.id.msglistview);
		listView.begainInit(false);
		TextView title=(TextView)findViewById(R.id.public_top_title);
		title.setText(R.string.msg_main_title);
		ImageButton backButton=(ImageButton)findViewById(R.id.public_back_imagebutton);
		backButton.setOnClickListener(new MainBackClickListener(this));
		View menuView=findViewById(R.id.public_menu_view);
		menuView.setVisibility(View.VISIBLE);
		menuView.setOnClickListener(new MainMenuClickListener(this));
	}
	
	/**
	 * Called from the menu click listener. A new popup is built on every call, so the text always
	 * matches the list's state at that moment.
	 */
	final void showMenu(){
		View locationView=findViewById(R.id.public_menu_helper);
		ArrayList<String> tips=new ArrayList<String>();
		// The first entry switches between the detail and clean strings. The second entry is
		// always the same.
		if(listView.isClean()){
			tips.add(getResources().getString(R.string.msg_menu_detail));
		}else{
			tips.add(getResources().getString(R.string.msg_menu_clean));
		}
		tips.add(getResources().getString(R.string.msg_menu_item02));
		// The popup is anchored at public_menu_helper, and choices go to MainPopItemClickListener.
		PublicPopListWindow popMenu=new PublicPopListWindow(this,locationView,tips,new MainPopItemClickListener(this));
		popMenu.show();
	}

}
