/*
 * A full-screen screen that lists wishes in one of four view modes, chosen by the "viewmode"
 * Intent extra. The mode sets the starting list type, the title, and which filter entries the top
 * pop menu offers; loading and display are left to WishListView. Results from the detail screen,
 * under request code 2, either delete or update the wish in the view. The last such result is
 * passed back to the calling screen when Back is pressed.
 */
package com.galnovel.wish;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovel.ad.AdUtils;
import com.galnovel.publicutils.FatherActivity;

public class WishListActivity extends FatherActivity {
	public static final int TAG = 3;
	
	private int viewMode = 1;
	
	int listType = 4;
	private WishItem selectedWish = null;
	private int resultType = 0;
	
	int oneUserId = 0;
	int fromMsg = 0;

	WishListView wishListView = null;
	
	/**
	 * Parallel to modeTitles: index i pairs a list type with its title. Both arrays must keep the
	 * same length and order, because updateTitle loops over the types and showPopMenu loops over
	 * the titles. The same holds for each modeN pair below.
	 */
	private int[] modeTypes = {
			4,
			5,
			6,
			7,
			8,
			9,
			14,
			};
	private int[] modeTitles = {
			R.string.wish_senior,
			R.string.wish_middle,
			R.string.wish_junior,
			R.string.wish_small,
			R.string.wish_jiman,
			R.string.wish_shixian,
			R.string.wish_all,
	};
	
	private int[] mode2Types = {
			1,
			2,
			3,
			};
	private int[] mode2Titles = {
			R.string.wish_yitian,
			R.string.wish_yizhou,
			R.string.wish_yiyue
	};
	
	private int[] mode3Types = {
			10,
			11,
			15
			};
	private int[] mode3Titles = {
			R.string.wish_wode_tip,
			R.string.wish_shoucang_tip,
			R.string.wish_myexpire_tip
			};
	
	private int[] mode4Types = {
			13,
			};
	private int[] mode4Titles = {
			R.string.wish_tade_tip,
			};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.wish_list);
		initView();
	}

	private void initView() {
		AdUtils.initZyyAdView(this.getClass().getName(), this);
		
		Intent intent = getIntent();
		viewMode = intent.getIntExtra("viewmode", 1);
		oneUserId  = intent.getIntExtra("oneuserid", 0);
		// -1 means no type was passed. Any other value overrides the mode's default, so viewmode 2
		// with currenttype 3 starts on type 3 instead of 1.
		int currentType = intent.getIntExtra("currenttype", -1);
		fromMsg = intent.getIntExtra("frommsg", 0);
		
		// A viewmode outside 1..4 keeps the field default of 4.
		if(viewMode==1) {
			listType = 4;
		} else if(viewMode==2) {
			listType = 1;
		} else if(viewMode==3) {
			listType = 10;
		} else if(viewMode==4) {
			listType = 13;
		}
		if(currentType!=-1) {
			listType = currentType;
		}
		updateTitle();
		
		wishListView = (WishListView)findViewById(R.id.wishlistview);
		// Must run after listType is final, because the view starts loading with these arguments.
		wishListView.begainInit(listType, oneUserId, fromMsg);
		
		View topmenu = findViewById(R.id.topmenu);
		ImageView topIcon = (ImageView)findViewById(R.id.topmenu_icon);
		// Mode 4 hides the arrow and attaches no click listener, so it never offers a filter menu.
		if(viewMode==4 ) {
			topIcon.setVisibility(View.INVISIBLE);
		} else {
			topIcon.setVisibility(View.VISIBLE);
			topmenu.setOnClickListener(new WishListActionClickListener(this));
		}
		
		ImageButton backBtn = (ImageButton)findViewById(R.id.back_imagebutton);
		backBtn.setOnClickListener(new WishListExitClickListener(this));
		
	}
	
	final void showPopMenu() {
		
		View topView = findViewById(R.id.top_layout);
		
		View topMenuView =  findViewById(R.id.topmenu_icon);
		Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.wish_arrow_rotate_go) ;
		topMenuView.startAnimation(alphaAnimation);
		
		PopMenu popmenu = new WishPopMenu(this, Menu.NONE);
		
		if(viewMode==1) {  
			for(int i=0; i<modeTitles.length; i++) {
				popmenu.addItem(modeTitles[i], modeTypes[i]);
			}
		} else if(viewMode==2 ) {
			for(int i=0; i<mode2Titles.length; i++) {
				popmenu.addItem(mode2Titles[i], mode2Types[i]);
			}
		} else if(viewMode==3 ) {
			for(int i=0; i<mode3Titles.length; i++) {
				popmenu.addItem(mode3Titles[i], mode3Types[i]);
			}
		}
		
		
		
		popmenu.setOnDismissListener(new ArrowRotateDismissListener(this, topMenuView));
		popmenu.setOnItemSelectedListener(new WishListFilterSelectListener(this));
		
		// Marks the current listType as the chosen entry before the menu is shown.
		popmenu.onItemChosen(listType);
		// Passing the top bar's height as the y offset places the menu directly below the bar.
		popmenu.showAtLocation(topView, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, topView.getHeight());
	}
	
	final void updateTitle() {
		TextView topTitle = (TextView)findViewById(R.id.top_title);
		// If no type matches listType, the title keeps whatever text it already had.
		if(viewMode==1) {
			for(int i=0; i<modeTypes.length; i++) {
				if(modeTypes[i]==listType) {
					topTitle.setText(modeTitles[i]);
					break;
				}
			}
		} else if(viewMode==2) {
			for(int i=0; i<mode2Types.length; i++) {
				if(mode2Types[i]==listType) {
					topTitle.setText(mode2Titles[i]);
					break;
				}
			}
		} else if(viewMode==3 ) {
			for(int i=0; i<mode3Types.length; i++) {
				if(mode3Types[i]==listType) {
					topTitle.setText(mode3Titles[i]);
					break;
				}
			}
		} else if(viewMode==4 ) {
			for(int i=0; i<mode4Types.length; i++) {
				if(mode4Types[i]==listType) {
					topTitle.setText(mode4Titles[i]);
					break;
				}
			}
		}
		
	}
	
	@Override
    protected void onResume() {
    	super.onResume();
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 2 is the one the adapter uses to open the detail screen. Type 3 removes the
		// wish, and any other type refreshes it in place.
		if(requestCode==2&&data!=null) {
			resultType = data.getIntExtra("type", 0);
			// Kept in fields so setResultAndFinish can report the latest detail result to the
			// caller.
			selectedWish = (WishItem)data.getSerializableExtra("wish");
			if(selectedWish!=null) {
				if(resultType==3) {
					wishListView.delAction(selectedWish);
				} else {
					wishListView.updateAction(selectedWish);
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The result must be set before finish() so the caller receives it. Returning true
			// consumes the Back key.
			setResultAndFinish();
			finish();
			r = true;
		} else {
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}
	
	/**
	 * 向上一层Activity返回所需信息
	 */
	final void setResultAndFinish() {
		
		Intent intent = getIntent();
		// If no detail result has arrived, this puts a null wish and type 0.
		intent.putExtra("wish", selectedWish);
		intent.putExtra("type", resultType);
		setResult(RESULT_OK, intent);
	}
}
