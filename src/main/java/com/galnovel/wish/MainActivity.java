/*
 * Full-screen screen that shows WishItem entries in a four-column grid, with five buttons whose
 * listeners are wired here. onCreate sets the window features before setContentView, then
 * initViews sizes the page, starts loading and attaches the adapter. Loading shows progress dialog
 * 1 and goes through WishUtils.loadWish with this activity's handler, and handleMessage treats
 * message 2 as a WishList result that replaces wishItems and refreshes the grid. onActivityResult
 * merges single items returned for request codes 1 to 3 into the same list.
 */
package com.galnovel.wish;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;

import java.util.ArrayList;

public final class MainActivity extends FatherActivity implements Handler.Callback{

	private final int loadType = 1;
	private ArrayList<WishItem> wishItems = new ArrayList<WishItem>();
	private WishGridAdapter gridAdapter = null;
	/**
	 * The default of 20 is replaced in initViews before the first load.
	 */
	private int pageSize = 20;
	
	private Handler handler = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		          WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.wish_main);
		// PublicUtils.init is called before initViews reads PublicUtils.screenWidth and
		// screenHeight.
		PublicUtils.init(this);
		initViews();
	}
	
	private void initViews(){
		// The handler has to exist before loadWishes, because it is passed to WishUtils.loadWish.
		handler = new Handler(this);
		// Taking the cell height as screenWidth/4, pageSize is the number of whole rows that fit
		// the screen height times four columns; for example, 720x1280 gives a height of 180, 7
		// rows and a pageSize of 28.
		float height = (float)PublicUtils.screenWidth/4;
		pageSize = ((int)(PublicUtils.screenHeight/height))*4;
		// The first load asks with obtainBenDi true and obtainNet false.
		loadWishes(true, false);
		GridView wishGridView = (GridView)findViewById(R.id.wish_grid);
		wishGridView.setNumColumns(4);
		gridAdapter = new WishGridAdapter(this, wishItems);
		wishGridView.setAdapter(gridAdapter);
		
		ImageButton addButton = (ImageButton)findViewById(R.id.wish_add);
		if(PublicUtils.YUYAN==0){
			addButton.setBackgroundResource(R.drawable.wish_add_fan);
		}else{
			addButton.setBackgroundResource(R.drawable.wish_add);
		}
		addButton.setOnClickListener(new MainAddWishClickListener(this));
		
		ImageButton freshButton = (ImageButton)findViewById(R.id.wish_change);
		freshButton.setOnClickListener(new MainRefreshClickListener(this));
		
		ImageButton allWishButton = (ImageButton)findViewById(R.id.wish_all);
		if(PublicUtils.YUYAN==0){
			allWishButton.setImageResource(R.drawable.wish_all_fan);
		}else{
			allWishButton.setImageResource(R.drawable.wish_all);
		}
		allWishButton.setOnClickListener(new MainWishListClickListener(this));
		
		ImageButton rankButton = (ImageButton)findViewById(R.id.wish_rank);
		rankButton.setImageResource(R.drawable.wish_rank);
		rankButton.setOnClickListener(new MainWishListViewClickListener(this));
		
		ImageButton myWishButton = (ImageButton)findViewById(R.id.wish_my);
		if(PublicUtils.YUYAN==0){
			myWishButton.setImageResource(R.drawable.wish_my_fan);
		}else{
			myWishButton.setImageResource(R.drawable.wish_my);
		}
		myWishButton.setOnClickListener(new MainWishListMineClickListener(this));
	}
	

	public void prepareBg() {
		
	}
	
	final void loadWishes(boolean obtainBenDi, boolean obtainNet){
		// Shows managed dialog 1, which handleMessage removes with removeDialog when message 2
		// arrives.
		showDialog(1);
		WishUtils.loadWish(UserInfoUtils.sUserInfo.getUserId(), 
				UserInfoUtils.sUserInfo.getAuthCode(), 
				this, 0, pageSize, loadType, -1,
				obtainBenDi, 
				handler,false,-1, obtainNet);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than 1 returns null.
		Dialog dialog = null;
		switch(id){
		case 1:
			dialog = new ProgressDialog(this);
			dialog.setCanceledOnTouchOutside(false);
			((ProgressDialog)dialog).setMessage(getResources().getString(R.string.wish_loading_tip));
			break;
		}
		return dialog;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void setButtonsVisibility(int value){
		ImageButton addButton = (ImageButton)findViewById(R.id.wish_add);
		ImageButton freshButton = (ImageButton)findViewById(R.id.wish_change);
		ImageButton allWishButton = (ImageButton)findViewById(R.id.wish_all);
		ImageButton rankButton = (ImageButton)findViewById(R.id.wish_rank);
		ImageButton myWishButton = (ImageButton)findViewById(R.id.wish_my);
		
		addButton.setVisibility(value);
		freshButton.setVisibility(value);
		allWishButton.setVisibility(value);
		rankButton.setVisibility(value);
		myWishButton.setVisibility(value);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 inserts the returned wish in the middle of the list; for example, with 8 items
		// it goes in at index 4.
		if(requestCode==1){
			if(data!=null){
				WishItem wishBean = (WishItem)data.getSerializableExtra("wish");
				if(wishBean!=null){
					wishItems.add(wishItems.size()/2, wishBean);
					gridAdapter.notifyDataSetChanged();
				}
			}
		}else if(requestCode==2){
			if(data!=null){
				int type = data.getIntExtra("type", 0);
				WishItem wishBean = (WishItem)data.getSerializableExtra("wish");
				if(wishBean!=null){
					// Type 3 removes the item through List.remove, which relies on
					// WishItem.equals, while other types match by id and copy fields through
					// updateInfo.
					if(type==3){
						wishItems.remove(wishBean);
					}else{
						for(WishItem item:wishItems){
							if(item.id==wishBean.id){
								item.updateInfo(wishBean);
								break;
							}
						}
					}
				}
				// The grid is notified whenever data is non-null, even when no wish came back.
				gridAdapter.notifyDataSetChanged();
			}
		}else if(requestCode==3){
			// Request 3 is handled exactly like request 2.
			if(data!=null){
				int type = data.getIntExtra("type", 0);
				WishItem wishBean = (WishItem)data.getSerializableExtra("wish");
				if(wishBean!=null){
					if(type==3){
						wishItems.remove(wishBean);
					}else{
						for(WishItem item:wishItems){
							if(item.id==wishBean.id){
								item.updateInfo(wishBean);
								break;
							}
						}
					}
				}
				gridAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		WishList beans = null;
		switch(msg.what){
		case 2:
			beans = (WishList)msg.obj;
			removeDialog(1);
			// Local results are applied only on status "3" and never show a toast, while network
			// results show a toast for every status other than "3".
			if(beans.isBenDi){
				if("3".equals(beans.getStatus())){
					wishItems.clear();
					wishItems.addAll(beans.itemBeans);
					gridAdapter.notifyDataSetChanged();
				}
			}else{
				// Statuses "-1" and "-2" show fixed network and parse error tips, and "2" or any
				// unknown status shows the server's status text.
				if("-1".equals(beans.getStatus())){
					PublicUtils.toastInfo(MainActivity.this, R.string.public_neterror_tip);
				}else if("-2".equals(beans.getStatus())){
					PublicUtils.toastInfo(MainActivity.this, R.string.public_analyzeerror_tip);
				}else if("2".equals(beans.getStatus())){
					PublicUtils.toastInfo(MainActivity.this, beans.getStatusInfo());
				}else if("3".equals(beans.getStatus())){
					wishItems.clear();
					wishItems.addAll(beans.itemBeans);
					gridAdapter.notifyDataSetChanged();
				}else{
					PublicUtils.toastInfo(MainActivity.this, beans.getStatusInfo());
				}
			}
			break;
		default:
			break;
		}
		// Always returns false, so the Handler also passes the message on to its own
		// handleMessage, which does nothing by default.
		return false;
	}

	

}
