/*
 * Java side of a Cocos2d-x activity. onCreate sets up PublicUtils, reads a start index from the
 * launching Intent, and hands it to native code through initargs. The static entry points
 * (mainBackKey, is_logined and the *_buyAction methods) turn each call into a Message on the
 * static sHandler, so the real work runs in MainHandler on the thread that created it. Each entry
 * point drops the call while sHandler is null, which is the case before readIntentArgs runs and
 * after onDestroy. Purchase results return to native code through buyOver.
 */
package com.galnovel.suanming;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galnovel.buy.Buyer;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

//主界面
public class AppActivity extends Cocos2dxActivity {
	/**
	 * Static so the static entry points can reach the running activity. It is set in
	 * readIntentArgs and cleared in onDestroy, which is why every sender checks it for null.
	 */
	public static Handler sHandler;
	/**
	 * Start index handed to native code; it stays 0 unless an Intent extra parses as an int.
	 */
	private int currentIndex=0;
	
	//所有商品id列表
	final int[] productIds=new int[]{
			 3,
    		 4,
    		 5,
    		 6,
    		 7,
    		 8,
    		 9,
    		 10,
    		 11,
    		 12,
    		 13,
    		 14,
    		 15,
    		 
	};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Any Exception during setup, including one from super.onCreate, only shows the error
    	// toast and keeps the activity open; an Error shows the toast and also finishes it.
    	try {
			super.onCreate(savedInstanceState);
			PublicUtils.init(this);
			readIntentArgs();
		} catch (Exception e) {
			e.printStackTrace();
			PublicUtils.toastInfo(AppActivity.this, R.string.public_machineerror_tip);
		} catch (Error e) {
			e.printStackTrace();
			PublicUtils.toastInfo(AppActivity.this, R.string.public_machineerror_tip);
			AppActivity.this.finish();
		}
    }
    
    private void readIntentArgs() {
    	// The no-argument Handler binds to the looper of the thread running onCreate, so messages
    	// from the static methods are handled on that thread.
    	sHandler=new MainHandler(this);
		Intent intent = getIntent();
		
		// "currentindex" is read first; a null, empty or non-numeric value leaves currentIndex at
		// 0.
		String tempStr=intent.getStringExtra("currentindex");
		if (tempStr!=null) {
			try {
				if (!"".equals(tempStr)) {
					currentIndex=Integer.parseInt(tempStr);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// "extra" is read second, so it wins when both parse, e.g. currentindex "2" and extra "5"
		// give 5. An empty "extra" throws NumberFormatException, which is caught, and the earlier
		// value stays.
		tempStr = intent.getStringExtra("extra");
		if (tempStr != null) {
			try {
				currentIndex = Integer.parseInt(tempStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		System.out.println("@@@-->>currentIndex-->"+currentIndex);
		// The second argument is 1 when PublicUtils.YUYAN is 0, and 0 for any other value.
		if (PublicUtils.YUYAN==0) {
			initargs(currentIndex,1);
		}else{
			initargs(currentIndex,0);
		}
	} 
    /**
     * Implemented in native code; receives the start index and the flag computed in
     * readIntentArgs.
     */
    private static native void initargs(int currentIndex,int shifouzhongguoren);
    
    /**
     * Posts what -1, which MainHandler turns into finish() on the handler's thread.
     */
    public static void mainBackKey(){
    	if (sHandler!=null) {
    		sHandler.sendEmptyMessage(-1);
		}
    }
    
    /**
     * Returns 1 when logged in. Otherwise it returns 0 at once and also posts what 2, so the login
     * check runs later on the handler thread, not before this returns.
     */
    public static int is_logined(){
    	if (UserInfoUtils.isLogined()) {
    		return 1;
		}else{
			if (sHandler!=null) {
	    		Message msgPlugin=sHandler.obtainMessage();
	    		msgPlugin.what=2;
	    		sHandler.sendMessage(msgPlugin);
			}
		}
    	return 0;
    }
    
    public static int get_userid(){
    	return UserInfoUtils.sUserInfo.getUserId();
    }
    
    /**
     * Builds "userId@authCode", e.g. 42 and "abc" give "42@abc", and returns that string passed
     * through PublicUtils.stringToMD5.
     */
    public static String get_authcode(){
    	StringBuffer sb = new StringBuffer();
		sb.append(UserInfoUtils.sUserInfo.getUserId()).append("@").append(UserInfoUtils.sUserInfo.getAuthCode());
		return PublicUtils.stringToMD5(sb.toString());
    }
    
    /**
     * Native method; receives the productIds index and 1 from MainHandler and BuyCallback.
     */
    static native void buyOver(int buyIndex,int isSucc);//app购买成功后，向cocos2d-x回调
    
    /**
     * Each buy action posts what 0, with a productIds index in obj and a count in arg1. This one
     * uses index 2 and count 0, so MainHandler skips buying if product id 5 is already owned.
     */
    public static void qiming_buyAction(){
    	if (sHandler!=null) {
    		Message msgPlugin=sHandler.obtainMessage();
    		msgPlugin.what=0;
    		msgPlugin.obj=2;
    		msgPlugin.arg1=0;
    		sHandler.sendMessage(msgPlugin);
		}
    }
    
    public static void name_buyAction(){
    	if (sHandler!=null) {
    		Message msgPlugin=sHandler.obtainMessage();
    		msgPlugin.what=0;
    		msgPlugin.obj=1;
    		msgPlugin.arg1=0;
    		sHandler.sendMessage(msgPlugin);
		}
    }
    
    public static void bazi_buyAction(){
    	if (sHandler!=null) {
    		Message msgPlugin=sHandler.obtainMessage();
    		msgPlugin.what=0;
    		msgPlugin.obj=0;
    		msgPlugin.arg1=0;
    		sHandler.sendMessage(msgPlugin);
    	}
    }
    
    /**
     * The count goes in arg1; any count above 0 makes MainHandler start a new purchase even for a
     * product already bought.
     */
    public static void bzhh_buyAction(int num){
    	if (sHandler!=null) {
    		Message msgPlugin=sHandler.obtainMessage();
    		msgPlugin.what=0;
    		msgPlugin.obj=3;
    		msgPlugin.arg1=num;
    		System.out.println("@@@>>>>bzhh_buyAction-->"+num);
    		sHandler.sendMessage(msgPlugin);
    	}
    }
    
    public static void yysm_buyAction(int num){
    	if (sHandler!=null) {
    		Message msgPlugin=sHandler.obtainMessage();
    		msgPlugin.what=0;
    		msgPlugin.obj=4;
    		msgPlugin.arg1=num;
    		System.out.println("@@@>>>>yysm_buyAction-->"+num);
    		sHandler.sendMessage(msgPlugin);
    	}
    }
    
    public static void ysyc_buyAction(int num){
    	if (sHandler!=null) {
    		Message msgPlugin=sHandler.obtainMessage();
    		msgPlugin.what=0;
    		msgPlugin.obj=9;
    		msgPlugin.arg1=num;
    		System.out.println("@@@>>>>ysyc_buyAction-->"+num);
    		sHandler.sendMessage(msgPlugin);
    	}
    }
    
    /**
     * The caller supplies the productIds index directly; it must lie within 0 to 12, or the array
     * lookup in MainHandler throws.
     */
    public static void jzsm_buyAction(int index){
    	if (sHandler!=null) {
    		Message msgPlugin=sHandler.obtainMessage();
    		msgPlugin.what=0;
    		msgPlugin.obj=index;
    		msgPlugin.arg1=0;
    		sHandler.sendMessage(msgPlugin);
    	}
    }
    
    /**
     * Index 12 maps to product id 15, the last entry of productIds.
     */
    public static void thy_buyAction(int num){
    	if (sHandler!=null) {
    		Message msgPlugin=sHandler.obtainMessage();
    		msgPlugin.what=0;
    		msgPlugin.obj=12;
    		msgPlugin.arg1=num;
    		System.out.println("@@@>>>>thy_buyAction-->"+num);
    		sHandler.sendMessage(msgPlugin);
    	}
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// With sHandler cleared, later static calls do nothing instead of posting to a handler
		// whose activity is gone.
		sHandler=null;
		Buyer.getInstance().resDispose();
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//google-play返回处理
		if (Buyer.getInstance().GPHandleIabHelperActivityResult(AppActivity.this, requestCode, resultCode, data)) {
			//google-play处理返回true，不需要其他处理
		}else{
			// Reached only when Buyer's GPHandleIabHelperActivityResult returns false for this
			// result.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private void showExitDialog(){
		final Dialog exitDialog=new Dialog(AppActivity.this, R.style.public_dialog_style);
		exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		exitDialog.setContentView(R.layout.forexit);
		exitDialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = exitDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Seven eighths of PublicUtils.screenWidth; multiplying first keeps integer precision,
		// e.g. 1080 * 7 / 8 = 945.
		lp.width = PublicUtils.screenWidth*7/8;
		
		// Tapping tuichu ends the process; tapping zhichi opens the market page and dismisses the
		// dialog.
		TextView exitTv=(TextView)exitDialog.findViewById(R.id.tuichu);
		exitTv.setOnClickListener(new ExitClickListener(AppActivity.this));
		
		TextView rateTv=(TextView)exitDialog.findViewById(R.id.zhichi);
		rateTv.setOnClickListener(new RateClickListener(AppActivity.this,exitDialog));
		exitDialog.show();
	}
	
	private void showBuyDialog(){
		final Dialog buyDialog=new Dialog(AppActivity.this, R.style.public_dialog_style);
		buyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		buyDialog.setContentView(R.layout.forgoods);
		buyDialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = buyDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = PublicUtils.screenWidth*7/8;
		
		// The buzai label toggles not_tip. tuichu saves the checkbox state to preferences before
		// exiting, and zhichi saves false and opens the market page.
		final CheckBox tipCB=(CheckBox)buyDialog.findViewById(R.id.not_tip);
		TextView exitTv=(TextView)buyDialog.findViewById(R.id.tuichu);
		TextView belowTv=(TextView)buyDialog.findViewById(R.id.buzai_textview);
		belowTv.setOnClickListener(new CheckBoxClickListener(AppActivity.this, tipCB));
		exitTv.setOnClickListener(new ExitWithTipListener(AppActivity.this,tipCB));
		
		TextView rateTv=(TextView)buyDialog.findViewById(R.id.zhichi);
		rateTv.setOnClickListener(new MarketClickListener(AppActivity.this, buyDialog));
		buyDialog.show();
	}
	
}
