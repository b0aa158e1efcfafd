/*
 * Shows the settings screen as three rounded list sections. Each row is a map with a "tip1" label
 * and a "tip2" value, bound by SimpleAdapter to the R.id.tip1 and R.id.tip2 views of setting_item.
 * The value texts of the middle section are read from static settings in PublicUtils and
 * PusherUtils when the screen is built. Row clicks go to three listener classes that each receive
 * this activity. The package-private helpers below are reachable from those classes and flip the
 * fortune push flag, persist word size and read mode, start cache clearing and preview a font
 * size.
 */
package com.galnovel.fortune;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galnovel.fortune.views.CornerListView;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.pusher.PusherUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 设置界面
 *
 */
public class SettingActivity extends FatherActivity {
	
	
	/**
	 * Backing lists for the three sections. Each adapter keeps a reference to its list, so
	 * displayed values change by editing a row map here and then notifying that adapter.
	 */
	ArrayList<HashMap<String, String>> item01Data = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> item02Data = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> item03Data = new ArrayList<HashMap<String, String>>();
	
	/**
	 * Created in initLists and null until onCreate has run, so helpers that notify an adapter must
	 * not be called earlier.
	 */
	SimpleAdapter item01Adapter = null;
	SimpleAdapter item02Adapter = null;
	SimpleAdapter item03Adapter = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the framework rejects window feature requests
		// once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fortune_setting);
		
		// Runs after setContentView because every findViewById in initLists needs the inflated
		// layout.
		initLists();
	}

	/**
	 * 设置listview内容
	 */
	private void initLists(){
		
		TextView title = (TextView)findViewById(R.id.top_title);
		title.setText(R.string.gengduo_xitongshezhi);
		Button actionButton = (Button)findViewById(R.id.action_button);
		actionButton.setVisibility(View.GONE);
		ImageButton backButton = (ImageButton)findViewById(R.id.back_imagebutton);
		backButton.setOnClickListener(new SettingBackListener(this));
		
		// Each section is an included layout holding a list with the shared id R.id.listview. The
		// list is looked up inside its own section container, because a lookup of R.id.listview
		// from the activity root could not tell the three apart.
		CornerListView item01 = (CornerListView)findViewById(R.id.item01).findViewById(R.id.listview);
		HashMap<String, String> item1Map1 = new HashMap<String, String>();
		HashMap<String, String> item1Map2 = new HashMap<String, String>();
		
		
		item1Map1.put("tip1", getResources().getString(R.string.haopingqing));
		// An empty tip2 leaves the value column blank for action rows.
		item1Map1.put("tip2", "");
		
		item1Map2.put("tip1", getResources().getString(R.string.fengxiangapptip));
		item1Map2.put("tip2", "");
		
		item01Data.add(item1Map1);
		item01Data.add(item1Map2);
		
		item01Adapter = new SimpleAdapter(SettingActivity.this, item01Data, R.layout.setting_item, 
				new String[]{"tip1", "tip2"}, new int[]{R.id.tip1, R.id.tip2});
		
		item01.setAdapter(item01Adapter);
		
		// Positions in this section are 0 for the R.string.haopingqing row and 1 for the
		// R.string.fengxiangapptip row.
		item01.setOnItemClickListener(new SettingShareItemListener(this));
		
		CornerListView item02 = (CornerListView)findViewById(R.id.item02).findViewById(R.id.listview);
		HashMap<String, String> item2Map1 = new HashMap<String, String>();
		HashMap<String, String> item2Map2 = new HashMap<String, String>();
		HashMap<String, String> item2Map3 = new HashMap<String, String>();
		HashMap<String, String> item2Map4 = new HashMap<String, String>();
		HashMap<String, String> item2Map5 = new HashMap<String, String>();
		HashMap<String, String> item2Map6 = new HashMap<String, String>();
		
		
		item2Map1.put("tip1", getResources().getString(R.string.zititip));
		// The float word size is cast to int, which drops any fraction, so 18.6 is shown as 18.
		item2Map1.put("tip2", (int)PublicUtils.wordSize + "像素");
		
		item2Map2.put("tip1", getResources().getString(R.string.yuyanqiehuan));
		// Only -1, 1 and 0 map to a value text. Any other value leaves tip2 unset, and
		// SimpleAdapter then shows an empty value.
		if(PublicUtils.YUYAN_SHOUDONG == -1){
			item2Map2.put("tip2", getResources().getString(R.string.xitongmoren));
		}
		else if(PublicUtils.YUYAN_SHOUDONG == 1){
			item2Map2.put("tip2", getResources().getString(R.string.jiantizi));
		}
		else if(PublicUtils.YUYAN_SHOUDONG == 0){
			item2Map2.put("tip2", getResources().getString(R.string.fantizi));
		}
		
		item2Map3.put("tip1", getResources().getString(R.string.fotune_tuisong_itemtip));
		// Values 1 to 5 each pick one push-mode text. Outside that range tip2 stays unset and the
		// value is blank.
		if(PusherUtils.sTuiSong == 1){
			item2Map3.put("tip2", getResources().getString(R.string.fotune_tuisong_open));
		}
		else if(PusherUtils.sTuiSong == 2){
			item2Map3.put("tip2", getResources().getString(R.string.fotune_tuisong_nodis_tip));
		}
		else if(PusherUtils.sTuiSong == 3){
			item2Map3.put("tip2", getResources().getString(R.string.fotune_tuisong_mute));
		}
		else if(PusherUtils.sTuiSong == 4){
			item2Map3.put("tip2", getResources().getString(R.string.fotune_tuisong_vibrate));
		}
		else if(PusherUtils.sTuiSong == 5){
			item2Map3.put("tip2", getResources().getString(R.string.fotune_tuisong_close));
		}
		
		item2Map4.put("tip1", getResources().getString(R.string.read_mode));
		// Only 1 shows the night text; every other value, including 0, shows the day text.
		if(PublicUtils.sReadMode == 1){
			item2Map4.put("tip2", getResources().getString(R.string.read_night_mode));
		}
		else{
			item2Map4.put("tip2", getResources().getString(R.string.read_day_mode));
		}
		
		item2Map5.put("tip1", getResources().getString(R.string.clear_huancun));
		item2Map5.put("tip2", "");
		
		item2Map6.put("tip1", getResources().getString(R.string.fortune_yunshi_tuisong_tip));
		if(PusherUtils.YUNSHI_TUISONG){
			item2Map6.put("tip2", getResources().getString(R.string.fortune_yunshi_tuisong_open));
		}
		else{
			item2Map6.put("tip2", getResources().getString(R.string.fortune_yunshi_tuisong_close));
		}
		
		
		
		// Row order here is the position order PushContextHolder receives; inserting or
		// reordering rows shifts every position after it.
		item02Data.add(item2Map1);
		item02Data.add(item2Map2);
		item02Data.add(item2Map3);
		item02Data.add(item2Map4);
		item02Data.add(item2Map5);
		
		// This row is position 5. toggleYunshiPush rewrites whatever row pos names, so it must be
		// called with 5 to change this row.
		item02Data.add(item2Map6);
		
		
		item02Adapter = new SimpleAdapter(SettingActivity.this, item02Data, R.layout.setting_item, 
				new String[]{"tip1", "tip2"}, new int[]{R.id.tip1, R.id.tip2});
		
		item02.setAdapter(item02Adapter);
		
		item02.setOnItemClickListener(new PushContextHolder(this));
		
		CornerListView item03 = (CornerListView)findViewById(R.id.item03).findViewById(R.id.listview);
		HashMap<String, String> item3Map1 = new HashMap<String, String>();
		
		
		item3Map1.put("tip1", getResources().getString(R.string.gengduo_jianchagengxin));
		item3Map1.put("tip2", "");
		
		item03Data.add(item3Map1);
		
		
		HashMap<String, String> item3Map2 = new HashMap<String, String>();
		
		
		item3Map2.put("tip1", getResources().getString(R.string.gengduo_yijianfankui));
		item3Map2.put("tip2", "");
		
		item03Data.add(item3Map2);
		
		HashMap<String, String> item3Map3 = new HashMap<String, String>();
		
		
		item3Map3.put("tip1", getResources().getString(R.string.gengduo_guanyu));
		item3Map3.put("tip2", "");
		
		item03Data.add(item3Map3);
		
		item03Adapter = new SimpleAdapter(SettingActivity.this, item03Data, R.layout.setting_item, 
				new String[]{"tip1", "tip2"}, new int[]{R.id.tip1, R.id.tip2});
		
		item03.setAdapter(item03Adapter);
		
		// Positions here follow the order the maps were added: 0 is
		// R.string.gengduo_jianchagengxin, 1 is R.string.gengduo_yijianfankui and 2 is
		// R.string.gengduo_guanyu.
		item03.setOnItemClickListener(new SettingItemClickListener(this));
		
	}

	
	/**
	 * Flips the shared static flag first, then writes the matching text into row pos, persists the
	 * new flag under yunshi_tuisong_key and refreshes the list. pos must be a valid index into
	 * item02Data, or get throws IndexOutOfBoundsException. Two calls in a row restore the starting
	 * state both in memory and in preferences.
	 */
	final void toggleYunshiPush(int pos){
		PusherUtils.YUNSHI_TUISONG = !PusherUtils.YUNSHI_TUISONG;
		if(PusherUtils.YUNSHI_TUISONG){
			item02Data.get(pos).put("tip2", getResources().getString(R.string.fortune_yunshi_tuisong_open));
		}
		else{
			item02Data.get(pos).put("tip2", getResources().getString(R.string.fortune_yunshi_tuisong_close));
		}
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// commit() writes synchronously on the calling thread, so the value is stored before the
		// list is refreshed.
		sharedPreferences.edit().putBoolean("yunshi_tuisong_key", PusherUtils.YUNSHI_TUISONG).commit();
		item02Adapter.notifyDataSetChanged();
	}
	
	/**
	 * Stores whatever PublicUtils.wordSize currently holds as a float under worldsizekey905, so
	 * callers must set that field before calling.
	 */
	final void saveWordSize(){
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		sharedPreferences.edit().putFloat("worldsizekey905", PublicUtils.wordSize).commit();
	}
	
	
	/**
	 * Follows the same pattern as saveWordSize, persisting PublicUtils.sReadMode as an int, so the
	 * field must already hold the new mode.
	 */
	final void saveReadMode(){
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		sharedPreferences.edit().putInt("readmodekey", PublicUtils.sReadMode).commit();
	}
	
	/**
	 * Replaced on each showClearDialog call; the text and progress views belong to that dialog and
	 * are replaced along with it.
	 */
	Dialog clearDialog = null;
	TextView clearContentText = null;
	ProgressBar clearProgress = null;
	/**
	 * 准备清理缓存时的dialog并开始清理
	 */
	final void showClearDialog(){
		//清理图片缓存
		clearDialog = new Dialog(SettingActivity.this, R.style.public_dialog_style);
		clearDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		clearDialog.setContentView(R.layout.fortune_clearpics);
		clearDialog.setCanceledOnTouchOutside(true);
        // The width becomes seven eighths of the cached screen width in integer math, so 1080
        // gives 945.
        WindowManager.LayoutParams params = clearDialog.getWindow().getAttributes();
        params.width = (PublicUtils.screenWidth*7)/8;
        clearContentText = (TextView)clearDialog.findViewById(R.id.clear_pics_content);
        clearProgress = (ProgressBar)clearDialog.findViewById(R.id.clear_pics_progress);
    	// The dialog fields above are assigned before the thread starts, so ClearCacheTask sees
    	// them set. The task runs off the main thread, so any view updates it makes must be posted
    	// back to the main thread.
    	new Thread(new ClearCacheTask(this)).start();
	
	}
	
	/**
	 * PROGRESS_ONE shares the value 0 with PROGRESS but serves as the dialog id that
	 * onCreateDialog handles.
	 */
	public static final int PROGRESS_BEGIN = 2;
	public static final int PROGRESS = 0;
	public static final int PROGRESS_OVER = 1;
	public static final int PROGRESS_NOT = 3;
	
	public static final int PROGRESS_ONE = 0;
	
	int progressCurrent = 0;
	int progressMax = 0;
	

	
	/**
	 * Applies the size with COMPLEX_UNIT_PX, so wordSize is treated as raw pixels rather than
	 * scaled sp. The label shows the truncated size, so 20.7 gives (20).
	 */
	final void updateWordSizeView(TextView textView, int pos){
		
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PublicUtils.wordSize);
		textView.setText(getResources().getString(R.string.xing) + "("+(int)PublicUtils.wordSize+")");
		
	}
	
	Handler uiHandler = new SettingMessageHandler(this);
	
	
	
	
	@Override
	protected void onDestroy() {
        super.onDestroy();
    }

	@Override
	protected Dialog onCreateDialog(int id) {
	        // PROGRESS_ONE yields a ProgressDialog with the R.string.qingqiuzhong message; any
	        // other id falls to default and returns null.
	        Dialog dialog = null;
	        switch(id){
	        case PROGRESS_ONE:
	        	  dialog = new ProgressDialog(this);
		          ((ProgressDialog)dialog).setMessage(getResources().getString(R.string.qingqiuzhong));
		          break;
		        default:
		        	break;
	        };
	        return dialog;
	}
	@Override
	protected void onPause() {
	        super.onPause();
	        // Shared pause and resume work in PublicUtils runs after the superclass call in both
	        // hooks.
	        PublicUtils.onPauseAction(this);
	}

	@Override
    protected void onResume() {
            super.onResume();
            PublicUtils.onResumeAction(this);
    }
	
}
