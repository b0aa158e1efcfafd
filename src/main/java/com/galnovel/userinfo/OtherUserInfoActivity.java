/*
 * Shows another user's profile: avatar, name, wish text and a list of profile fields. onCreate
 * reads the target id and window flags, then init creates the Handler, builds the rows and wires
 * the views, ending with a request for the locally saved profile. Results return to handleMessage,
 * where a local result starts a network fetch and each usable result is drawn by showUser, which
 * also updates the adapter. currentId is read by the wish and message listeners.
 */
package com.galnovel.userinfo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.login.beans.UserBean;
import com.galnovel.login.beans.UserInfoBean;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicImageLoader;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.RoundedImageView;

import java.util.ArrayList;

/**
 * @class OtherUserInfoActivity
 * @brief 用户个人信息界面
 *
 */
public class OtherUserInfoActivity extends FatherActivity implements Handler.Callback {
	
	//constant defines
	//---------------------------------------------------
	private final int mMode = 1;
	//---------------------------------------------------
	//end constant defines
	
	private Handler mHandler = null;
	
	/**
	 * Id of the viewed user from the currentid extra, 0 when the extra is absent; the click
	 * listeners send it as userid.
	 */
	int currentId = 0;//当前页面head id
	
	/**
	 * 展示数据条目
	 */
	private ArrayList<UserInfoBean> infoItems = new ArrayList<UserInfoBean>();
	
	/**
	 * 展示数据适配器
	 */
	private InfoListAdapter adapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, since Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Intent intent = getIntent();
		currentId = intent.getIntExtra("currentid", 0);
		
		//是否全屏
		int fullscreen = intent.getIntExtra("isfullscreen", 0);
		// Only an isfullscreen extra of exactly 1 hides the status bar; a missing or other value
		// keeps it.
		if(fullscreen == 1){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		//1.Load view
		setContentView(R.layout.userinfo_other_detail);
		
		//2.Init view
		init();
	}
	
	/**
	 * 初始化变量
	 */
	private void init(){
		// Created before initViews because loadUserInfo, reached from there, hands this handler to
		// InfoUtils and its messages come back to handleMessage.
		mHandler = new Handler(this);
		
		//1.生成条目
		buildInfoItems();
		
		//2.初始化view
		initViews();
	}
	
	/**
	 * 生成条目
	 */
	private void buildInfoItems(){
		
		int[] infotips = new int[]{
				R.string.userinfo_nicheng_tip,//昵称
				R.string.userinfo_jifen_tip,//积分
				R.string.userinfo_xingzuo_tip,//星座
				R.string.userinfo_birthday_tip,//生日
				R.string.userinfo_xingbie_tip,//性别
				R.string.userinfo_xuexing_tip,//血型
				R.string.userinfo_qianming_tip,//签名
		};
		
		for(int i=0;i<infotips.length;i++){
			int tipMethod = infotips[i];
			if((tipMethod == R.string.userinfo_pwd_tip) && (UserInfoUtils.sUserInfo.getLoginType() != 0)){
				continue;
			}
			UserInfoBean infoBean = new UserInfoBean();
			
			infoBean.tipRes = infotips[i];
			
			//3.计算value
			if(tipMethod == R.string.userinfo_xingzuo_tip){
				// Values come from UserInfoUtils.sUserInfo: constellation, gender and blood type
				// set selectedIndex, birthday and signature set value, and the name and points
				// rows keep only tipRes.
				infoBean.selectedIndex = UserInfoUtils.sUserInfo.xingzuoId;
			}
			else if(tipMethod == R.string.userinfo_birthday_tip){
				infoBean.value = UserInfoUtils.sUserInfo.birthday;
			}
			else if(tipMethod == R.string.userinfo_xingbie_tip){
				infoBean.selectedIndex = UserInfoUtils.sUserInfo.xingbieId;
			}
			else if(tipMethod == R.string.userinfo_xuexing_tip){
				infoBean.selectedIndex = UserInfoUtils.sUserInfo.xuexingId;
			}
			else if(tipMethod == R.string.userinfo_qianming_tip){
				infoBean.value = UserInfoUtils.sUserInfo.qianming;
			}
			
			infoItems.add(infoBean);
		}
	}
	
	/**
	 * 初始化view
	 */
	private void initViews(){
		//1.初始化按钮
		ImageButton backBtn = (ImageButton) findViewById(R.id.back_imagebutton);
		backBtn.setOnClickListener(new BackClickListener(this));
		
		//2.初始化列表
		ListView listView = (ListView) findViewById(R.id.userinfo_listview);
		adapter = new InfoListAdapter(OtherUserInfoActivity.this,infoItems);
		listView.setAdapter(adapter);
		
		//3.加载数据
		loadUserInfo();
	}
	
	/**
	 * 显示用户信息
	 * @param user
	 */
	private void showUser(UserBean user){
		//1.头像
		RoundedImageView userImageView = (RoundedImageView) findViewById(R.id.face_imageview);
		ImageView noUserImageView = (ImageView) findViewById(R.id.noface_imageview);
		
		String url = user.getFaceUrl();//用户头像链接
		
		String tag = user.getFace();//用户头像tag
		// The loader is used only for a non-null, non-empty face tag; otherwise the placeholder is
		// shown and the URL is ignored.
		if((tag != null) && !("".equals(tag))){
			PublicImageLoader taskLoader = PublicUtils.getImageLoader(this);
			Drawable drawable = taskLoader.loadDrawable(
					0,
					url, 
					new FaceImageCallback(OtherUserInfoActivity.this,userImageView,noUserImageView),
					false,
					tag);
			// A non-null return is drawn at once; null shows the placeholder for now, and the
			// FaceImageCallback passed above can swap the views through imageLoaded.
			if(drawable == null){
				userImageView.setVisibility(View.INVISIBLE);
				noUserImageView.setVisibility(View.VISIBLE);
			}
			else{
				userImageView.setVisibility(View.VISIBLE);
				noUserImageView.setVisibility(View.INVISIBLE);
				userImageView.setImageBitmap(((BitmapDrawable)drawable).getBitmap());
			}
		}
		else{
			userImageView.setVisibility(View.INVISIBLE);
			noUserImageView.setVisibility(View.VISIBLE);
		}
		
		//2.用户名
		TextView nameTextView = (TextView) findViewById(R.id.username_textview);
		nameTextView.setText(user.getName());
				
		//3.祝福、发送消息
		String[] tips = getResources().getStringArray(R.array.userinfo_wishtip);
		
		TextView suggestView = (TextView) findViewById(R.id.detail_wish);//祝福
		TextView msgView = (TextView) findViewById(R.id.detail_msg);//发送消息
		View lineView = (View) findViewById(R.id.line_view);
		
		// xingbieId indexes the userinfo_wishtip array: with three entries, 1 picks tips[1], while
		// -1 or 3 leave the view's existing text.
		if(user.xingbieId >=0 && user.xingbieId<tips.length){
			suggestView.setText(tips[user.xingbieId]);
		}
		
		// The logged-in user is viewing their own profile, so the message button and its divider
		// are removed from the layout.
		if(UserInfoUtils.sUserInfo.getUserId() == currentId){
			lineView.setVisibility(View.GONE);
			msgView.setVisibility(View.GONE);
		}
		
		
		suggestView.setOnClickListener(new WishClickListener(this));
		msgView.setOnClickListener(new MsgClickListener(this));
		
		//4.更新适配器
		adapter.updateItems(user);
	}
	
	/**
	 * 加载用户信息
	 */
	private void loadUserInfo(){
		InfoUtils.getUserInfoLocal(this, currentId, mHandler);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			OtherUserBean bean = (OtherUserBean) msg.obj;
			// A local result with status 1 is drawn, any other status shows progress dialog 1, and
			// in both cases one network request follows.
			if(bean.isLocal){//本地加载
				if("1".equals(bean.getStatus())){//加载成功
					showUser(bean.userBean);
					
				}
				else{//加载失败
					showDialog(1);//加载提示框
				}
				
				//从网络加载
				InfoUtils.getUserInfo(this, currentId, mHandler);
			}
			else {//网络加载
				removeDialog(1);//清除加载提示框
				
				if("-1".equals(bean.getStatus())){//网络失败
					PublicUtils.toastInfo(this, R.string.public_neterror_tip);
				}
				else if("-2".equals(bean.getStatus())){//解析失败
					PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
				}
				else if("0".equals(bean.getStatus())){//后台有错误
					// Status 0 still draws bean.userBean, then toasts the server's status text.
					showUser(bean.userBean);//显示本地数据
					PublicUtils.toastInfo(this, bean.getStatusInfo());//打印错误消息
				}
				else if("1".equals(bean.getStatus())){//成功
					showUser(bean.userBean);
				}
				else{
					PublicUtils.toastInfo(this, bean.getStatusInfo());
				}
			}
			break;
		default:
			break;
					
	    }
		// Returning false lets the Handler's own handleMessage run too, which does nothing for a
		// plain Handler.
		return false;
	}
	
	/**
	 * 初始化对话框
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id){
		case 1:
			// Only id 1 builds a dialog, a ProgressDialog with the loading text that outside
			// touches do not dismiss; other ids return null.
			dialog = new ProgressDialog(this);
			dialog.setCanceledOnTouchOutside(false);
			((ProgressDialog)dialog).setMessage(getResources().getString(R.string.userinfo_loading_tip));
			break;
		default:
			break;
		}
		return dialog;
	}
}
