/*
 * Screen for replying to a message, or sending a new one, described by the MsgItemBean passed in
 * the intent. The user's text is checked for content and a 500-character limit. It is then sent
 * through the backend chosen by the item's type while a progress dialog shows. Results return to
 * handleMessage, which shows a toast, finishes the screen on success and removes the dialog.
 */
package com.galnovel.msg;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnovel.fortunenewxinwen.XinWenUtils;
import com.galnovel.joy.utils.JoyUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.HuiFuBean;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.xiaozu.utils.XiaoZuUtils;

/**私信回复*/
public class MsgHuiFuActivity extends FatherActivity implements Handler.Callback{

	/**
	 * Dialog id shared by showDialog, onCreateDialog and removeDialog for the sending dialog.
	 */
	private final int initialMode=0;
	
	private Handler handler=null;
	private MsgItemBean item=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent=getIntent();
		// The intent must carry a MsgItemBean under "item", because initViews and sendReply
		// dereference it.
		item=(MsgItemBean) intent.getSerializableExtra("item");
		// Only an isfullscreen value of 1 makes the window fullscreen. A missing extra defaults to
		// 0.
		int isFullscreen=intent.getIntExtra("isfullscreen", 0);
		if(isFullscreen==1){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		PublicUtils.init(MsgHuiFuActivity.this);
		setContentView(R.layout.msg_huifu);
		initViews();
	}
	
	private void initViews(){
		TextView titleTextView=(TextView)findViewById(R.id.top_title);
		// The title follows isSendMsg: the new-message title when true, the reply title otherwise.
		if(item.isSendMsg){
			titleTextView.setText(R.string.msg_user_sendmsg_title);
		}else{
			titleTextView.setText(R.string.msg_huifu_sendmsg_title);
		}
		Button submitButton=(Button)findViewById(R.id.action_button);
		submitButton.setText(R.string.msg_huifu_sendmsg_actiontip);
		submitButton.setOnClickListener(new HuiFuSubmitClickListener(this));
		ImageButton backButton=(ImageButton)findViewById(R.id.back_imagebutton);
		backButton.setOnClickListener(new HuiFuBackClickListener(this));
		// Result messages from the send calls reach handleMessage through this handler.
		handler=new Handler(this);
		EditText editText=(EditText)findViewById(R.id.msg_huifu_edittext);
		// Focus goes to the input and the soft keyboard is toggled, so typing can start right
		// away.
		editText.requestFocus();
		InputMethodManager inputMethodManager =(InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);//获取输入法管理对象
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//切换状态
	}
	
	final void submitReply(){
		EditText editText=(EditText)findViewById(R.id.msg_huifu_edittext);
		String reply=editText.getText().toString();
		// If PublicUtils.basicDetect rejects the text, an empty-input tip appears and nothing is
		// sent.
		boolean isBasic=PublicUtils.basicDetect(reply);
		if(!isBasic){
			PublicUtils.toastInfo(MsgHuiFuActivity.this, R.string.msg_huifu_sendmsg_nulltip);
			editText.requestFocus();
		}else if(reply.length()> 500){
			String tip=String.format(getResources()
					.getString(R.string.msg_huifu_sendmsg_toolongtip), 500);
			PublicUtils.toastInfo(MsgHuiFuActivity.this, tip);
			editText.requestFocus();
		}else{
			// The keyboard is hidden only after the send call, and only if the input still has
			// focus.
			sendReply(reply);
			InputMethodManager imm=(InputMethodManager) getSystemService(MsgHuiFuActivity.this.INPUT_METHOD_SERVICE);
			if(editText.hasFocus()){
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
			editText.clearFocus();
		}
	}
	
	private void sendReply(String reply){
		// The progress dialog opens before dispatch and is removed in handleMessage once a result
		// message arrives.
		showDialog(0);
		// The type picks the backend: 0 XiaoZuUtils with extra argument 1, 1 JoyUtils, 8
		// MsgUtils.sendMsg to fromUserId with the item id, and 11 XinWenUtils. Any other type
		// sends nothing, and the dialog stays until the user cancels it.
		if (item.getType() == 0) {
			XiaoZuUtils.huifu(UserInfoUtils.sUserInfo.getUserId(),
					UserInfoUtils.sUserInfo.getAuthCode(),
					item.getTalkId(), item.getTalkListId(), 1,
					reply, handler);
		} else if (item.getType() == 1) {
			JoyUtils.huifu(UserInfoUtils.sUserInfo.getUserId(),
					UserInfoUtils.sUserInfo.getAuthCode(),
					item.getTalkId(), item.getTalkListId(), reply, handler);
		} else if(item.getType() == 8){
			MsgUtils.sendMsg(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), item.getFromUserId(), reply, item.getId(), handler);
		} else if (item.getType() == 11){
			XinWenUtils.huifu(UserInfoUtils.sUserInfo.getUserId(),
					UserInfoUtils.sUserInfo.getAuthCode(),
					item.getTalkId(), item.getTalkListId(), reply, handler);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		switch (id) {
		case initialMode:
			dialog=new ProgressDialog(this);
			// The back key can dismiss the dialog, but touches outside it do not.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			((ProgressDialog)dialog).setMessage(getResources().getString(R.string.msg_huifu_sendmsg_ingtip));
			break;
		default:
			break;
		}
		return dialog;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// what 4 is read as a HuiFuBean. Status "-1" shows the network tip, "-2" the parse tip and
		// "3" the success toast before finishing. Any other status shows the server's status text.
		if (msg.what == 4) {
			HuiFuBean bean = (HuiFuBean) msg.obj;
			if ("-1".equals(bean.getStatus())) {
				PublicUtils.toastInfo(MsgHuiFuActivity.this,
						R.string.public_neterror_tip);
			} else if ("-2".equals(bean.getStatus())) {
				PublicUtils.toastInfo(MsgHuiFuActivity.this,
						R.string.public_analyzeerror_tip);
			} else if ("3".equals(bean.getStatus())) {
				PublicUtils.toastInfo(MsgHuiFuActivity.this,
						R.string.msg_huifu_sendmsg_succ);
				finish();
			} else {
				PublicUtils.toastInfo(MsgHuiFuActivity.this,
						bean.getStatusInfo());
			}
			// The dialog is removed for every status. On failure the typed text stays, so the user
			// can try again.
			removeDialog(initialMode);
		} else if(msg.what == 0){
			SendMsgBean bean = (SendMsgBean) msg.obj;
			if ("-1".equals(bean.getStatus())) {
				PublicUtils.toastInfo(MsgHuiFuActivity.this,
						R.string.public_neterror_tip);
			} else if ("-2".equals(bean.getStatus())) {
				PublicUtils.toastInfo(MsgHuiFuActivity.this,
						R.string.public_analyzeerror_tip);
			} else if ("2".equals(bean.getStatus())) {
				PublicUtils.toastInfo(MsgHuiFuActivity.this,
						R.string.msg_user_sendmsg_succ);
				
				finish();
			} else {
				PublicUtils.toastInfo(MsgHuiFuActivity.this,
						bean.getStatusInfo());
			}
			removeDialog(initialMode);
		}
		// Returning false lets the Handler's own handleMessage run as well, which does nothing for
		// a plain Handler.
		return false;
	}

}
