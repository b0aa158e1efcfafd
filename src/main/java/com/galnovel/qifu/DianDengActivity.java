/*
 * A form for lighting a lamp: name, birthday, sex, public or private, wish text up to 500
 * characters, and one of four durations. It is checked, confirmed in a dialog, then sent through
 * QiFuUtils. initViews builds qiFuItem, which holds the state that this class and its helper
 * listeners work on. submitQiFu sends it with the Handler. handleMessage reads the submit reply
 * (what 1) and refreshed duration info (what 11). The caller gets resultCode 3 with is_qifu 1 and
 * the saved item on success, or is_qifu 0 when the user leaves.
 */
package com.galnovel.qifu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galnovel.ad.AdUtils;
import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.wealth.WealthUtils;

public class DianDengActivity extends FatherActivity implements Handler.Callback, View.OnClickListener
{
	
	//记录创建时的会员状态，用于onResume判断状态是否有更改
	private boolean wasMemberAtStart = AdUtils.isMember;

	private Handler handler = null;
	//当前祈福的祈福记录
	QiFuItem qiFuItem = null;
	//性别
	int sexIndex = 0;
	//是否公开
	int gongkaiIndex = 0;
	//祈福时间
	int qiXianIndex = 0;
	
	private ProgressDialog progressDialog = null;
	
	public static final int TAG = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		                   WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.qf_diandeng);
		initViews();
	}
	
	private void initViews()
	{
		handler = new Handler(this);
		qiFuItem = new QiFuItem();
		qiFuItem.type = 1;
		qiFuItem.qiXian = 0;
		qiFuItem.userSex = 1;
		qiFuItem.qiFuStatus = 1;
		// Members are marked on the item. submitQiFu then skips the balance check for them.
		if(AdUtils.isMember)
		{
			qiFuItem.qiXianIsMember = 1;
		}
		Intent intent = getIntent();
		// The "type" extra replaces the default type 1 set above. It defaults to 1 again if the
		// extra is missing.
		qiFuItem.type = intent.getIntExtra("type", 1);
		// An empty string shows the full count of 500 remaining characters.
		updateNumTip("");
		highlightQiXian(qiFuItem.qiXian);
		ImageButton backBtn = (ImageButton)findViewById(R.id.back_imagebutton);
		backBtn.setOnClickListener(new DianDengClickListener(this));
		TextView titleView = (TextView)findViewById(R.id.qf_top_title);
		int dengIndex = qiFuItem.type - 1;
		// A type with no name entry falls back to the default title and the general name.
		if(dengIndex >= 0 && dengIndex < QiFuUtils.sDengName.length)
		{
			String name = getResources().getString(QiFuUtils.sDengName[dengIndex]);
			titleView.setText(String.format(getResources().getString(R.string.qf_dianliang_title), name));
			qiFuItem.dengName = name;
		}
		else
		{
			titleView.setText(R.string.qf_dianliang_title_default);
			qiFuItem.dengName = getResources().getString(R.string.qf_name);
		}
		DengView dengView = (DengView)findViewById(R.id.dengview);
		dengView.init(this, qiFuItem.type);
		//生日选择按钮
		TextView xingzuoView = (TextView)findViewById(R.id.birthday);
		xingzuoView.setOnClickListener(new BirthdayPickerClickListener(this, xingzuoView));
		//性别
		int tLength = getResources().getDimensionPixelSize(R.dimen.public_39);
		int tPadding = getResources().getDimensionPixelSize(R.dimen.public_09);
		//男
		Drawable tDrawable = getResources().getDrawable(R.drawable.qf_radiobutton);
		tDrawable.setBounds(0, 0, tLength, tLength);
		RadioButton sexNanView = (RadioButton)findViewById(R.id.diandeng_nan);
		sexNanView.setCompoundDrawablePadding(tPadding);
		sexNanView.setCompoundDrawables(tDrawable, null, null, null);
		sexNanView.setText(getResources().getString(R.string.qf_sex_nan));
		sexNanView.setChecked(true);
		//女
		tDrawable = getResources().getDrawable(R.drawable.qf_radiobutton);
		tDrawable.setBounds(0, 0, tLength, tLength);
		RadioButton sexNvView = (RadioButton)findViewById(R.id.diandeng_nv);
		sexNvView.setCompoundDrawablePadding(tPadding);
		sexNvView.setCompoundDrawables(tDrawable, null, null, null);
		sexNvView.setText(getResources().getString(R.string.qf_sex_nv));
		RadioGroup sexGroup = (RadioGroup)findViewById(R.id.sex_group);
		sexGroup.setOnCheckedChangeListener(new DianDengSexListener(this));
		//内容
		EditText contentView = (EditText)findViewById(R.id.qifu_content);
		contentView.addTextChangedListener(new DianDengTextWatcher(this));
		//是否公开
		//公开
		tDrawable = getResources().getDrawable(R.drawable.qf_radiobutton);
		tDrawable.setBounds(0, 0, tLength, tLength);
		RadioButton gongkaiView = (RadioButton)findViewById(R.id.gongkai);
		gongkaiView.setCompoundDrawablePadding(tPadding);
		gongkaiView.setCompoundDrawables(tDrawable, null, null, null);
		gongkaiView.setText(getResources().getString(R.string.qf_dianliang_choosegongkai_tip));
		gongkaiView.setChecked(true);
		//不公开
		tDrawable = getResources().getDrawable(R.drawable.qf_radiobutton);
		tDrawable.setBounds(0, 0, tLength, tLength);
		RadioButton bugongkaiView = (RadioButton)findViewById(R.id.bugongkai);
		bugongkaiView.setCompoundDrawablePadding(tPadding);
		bugongkaiView.setCompoundDrawables(tDrawable, null, null, null);
		bugongkaiView.setText(getResources().getString(R.string.qf_dianliang_choosebugongkai_tip));
		RadioGroup gongkaiGroup = (RadioGroup)findViewById(R.id.gongkai_group);
		gongkaiGroup.setOnCheckedChangeListener(new DianDengStatusListener(this));
		//选择祈愿时间
		int[] layouts = {R.id.qixian_layout01, R.id.qixian_layout02, R.id.qixian_layout03, R.id.qixian_layout04};
		int[] buttons = {R.id.qixian_imagebutton01, R.id.qixian_imagebutton02, R.id.qixian_imagebutton03, R.id.qixian_imagebutton04};
		int[] texts = {R.id.qixian_textview01, R.id.qixian_textview02, R.id.qixian_textview03, R.id.qixian_textview04};
		// Both the button and its row get default tag 1, marking a duration choice, and the option
		// index under tag_one. A tap on either one selects the same option in onClick.
		for(int i = 0 ; i < layouts.length ; ++ i)
		{
			ImageButton imageButton = (ImageButton)findViewById(buttons[i]);
			imageButton.setTag(1);
			imageButton.setTag(R.id.tag_one, i);
			imageButton.setOnClickListener(this);
			View layoutView = findViewById(layouts[i]);
			layoutView.setTag(1);
			layoutView.setTag(R.id.tag_one, i);
			layoutView.setOnClickListener(this);
		}
		for(int i = 0 ; i < texts.length ; ++ i)
		{
			TextView textView = (TextView)findViewById(texts[i]);
			// Labels change only for indexes in the downloaded map. The others keep their layout
			// text until the map is present.
			if(QiFuUtils.sItemQiXians != null && QiFuUtils.sItemQiXians.containsKey(i))
			{
				textView.setText(QiFuUtils.sItemQiXians.get(i).name);
			}
		}
		//是否会员
		TextView memberView = (TextView)findViewById(R.id.member_tip);
		if(!AdUtils.isMember)
		{
			memberView.setVisibility(View.VISIBLE);
			memberView.setOnClickListener(new DianDengInfoClickListener(this));
		}
		else
		{
			memberView.setVisibility(View.GONE);
		}
		//确定按钮
		Button diandengView = (Button)findViewById(R.id.diandeng);
		// Tag 2 marks the confirm button. onClick tells it apart from duration choices by the
		// default tag.
		diandengView.setTag(2);
		diandengView.setOnClickListener(this);
	}

	/**
	 * Checks run in order and stop at the first failure, with a toast. Fields are copied into
	 * qiFuItem as each check passes, so a failed run can leave the name already updated.
	 * userBirthday must have been set before this runs.
	 */
	private boolean validateInput()
	{
		//用户名
		EditText usernameView = (EditText)findViewById(R.id.qifu_username);
		String username = usernameView.getText().toString();
		if(username.length() == 0)
		{
			PublicUtils.toastInfo(this, R.string.qf_dianliang_usernamenull_tip);
			return false;
		}
		else
		{
			qiFuItem.userName = username;
		}
		//生日
		if(qiFuItem.userBirthday == null)
		{
			PublicUtils.toastInfo(this, R.string.qf_dianliang_birthdaynull_tip);
			return false;
		}
		//内容
		EditText contentView = (EditText)findViewById(R.id.qifu_content);
		String content = contentView.getText().toString();
		if(content.length() == 0)
		{
			PublicUtils.toastInfo(this, R.string.qf_dianliang_contentnull_tip);
			return false;
		}
		else if(content.length() > 500)
		{
			PublicUtils.toastInfo(this, String.format(getResources().getString(R.string.qf_dianliang_contentlong_tip), 500));
			return false;
		}
		else
		{
			qiFuItem.content = content;
		}
		//更新价格等
		if(QiFuUtils.sItemQiXians != null)
		{
			QiFuQiXianInfo qiXianInfo = QiFuUtils.sItemQiXians.get(qiFuItem.qiXian);
			if(qiXianInfo != null)
			{
				qiFuItem.qixianDay = qiXianInfo.day;
				qiFuItem.qixianMoney = qiXianInfo.money;
			}
		}
		return true;
	}
	
	void updateNumTip(String s)
	{
		TextView numTipView = (TextView)findViewById(R.id.numtip_textview);
		// This shows the characters left and goes below zero past the limit. For example, 120
		// characters shows 380, and 520 shows -20.
		int numTipTip = 500 - s.length();
		numTipView.setText(String.valueOf(numTipTip));
	}
	
	@Override
	public void onClick(View v) 
	{
		// Every view registered with this listener carries an Integer default tag of 1 or 2. An
		// untagged view would fail on this cast.
		int tag = (Integer)v.getTag();
		if(tag == 1)
		{
			//选择祈愿时间
			qiFuItem.qiXian = (Integer)v.getTag(R.id.tag_one);
			highlightQiXian(qiFuItem.qiXian);
		}
		else if(tag == 2)
		{
			//确定祈福
			if(LoginUtils.checkLogined(this))
			{
				if(validateInput())
				{
					String diandengTip = getResources().getString(R.string.qf_dianliang_final_tip);
					// This is the fallback text with an empty duration note, used when no info
					// exists for the chosen option.
					String tipContent = String.format(diandengTip, "");
					if(QiFuUtils.sItemQiXians != null)
					{
						QiFuQiXianInfo qiXianInfo = QiFuUtils.sItemQiXians.get(qiFuItem.qiXian);
						if(qiXianInfo != null)
						{
							tipContent = String.format(diandengTip, qiXianInfo.tip);
						}
					}
					QiFuUtils.infoTipDialog(this, tipContent, new DianDengEditClickListener(this));
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back never closes the screen directly. confirmExit decides whether to ask first.
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	final void confirmExit()
	{
		EditText contentView = (EditText)findViewById(R.id.qifu_content);
		String content = contentView.getText().toString();
		// Any typed wish text needs confirmation before leaving. With empty text the screen closes
		// at once with is_qifu 0.
		if(content.length() > 0)
		{
			QiFuUtils.infoTipDialog(this, getResources().getString(R.string.qf_contentnotnull_exit_tip), new DianDengDoClickListener(this));
		}
		else
		{
			finishWithResult();
		}
	}
	
	final void finishWithResult()
	{
		Intent intent = getIntent();
		intent.putExtra("is_qifu", 0);
		setResult(TAG, intent);
		finish();
	}
	
	/**
	 * The member tip is refreshed here as well as in initViews, because this also runs after
	 * membership may have changed (what 11). The tip text changes only if the map has the index;
	 * otherwise the previous text stays.
	 */
	private void highlightQiXian(int index)
	{
		TextView memberView = (TextView)findViewById(R.id.member_tip);
		if(!AdUtils.isMember)
		{
			memberView.setVisibility(View.VISIBLE);
		}
		else
		{
			memberView.setVisibility(View.GONE);
		}
		int[] buttons = {R.id.qixian_imagebutton01, R.id.qixian_imagebutton02, R.id.qixian_imagebutton03, R.id.qixian_imagebutton04};
		for(int i = 0 ; i < buttons.length ; ++ i)
		{
			ImageButton imageButton = (ImageButton)findViewById(buttons[i]);
			//是否为此项
			if(index == i)
			{
				imageButton.setBackgroundResource(R.drawable.qf_checked);
				//显示祈愿时间提示
				TextView qiXianTipView = (TextView)findViewById(R.id.qixianinfo_tip);
				if(QiFuUtils.sItemQiXians != null && QiFuUtils.sItemQiXians.containsKey(i))
				{
					qiXianTipView.setText(QiFuUtils.sItemQiXians.get(i).tip);
				}
			}
			else
			{
				imageButton.setBackgroundResource(R.drawable.qf_notchecked);
			}
		}
	}
	
	final void submitQiFu()
	{
		// Non-members whose balance is below the option's price go to the purchase screen and
		// nothing is sent. For example, a balance of 10 against a price of 20 is sent there, while
		// a member goes straight to submission.
		if(qiFuItem.qiXianIsMember == 0 && UserInfoUtils.sUserInfo.getUserMoney() < qiFuItem.qixianMoney)
		{
			//跳转到充值页面
			WealthUtils.gotoPurchase(this);
			PublicUtils.toastInfo(this, R.string.public_nomoney);
		}
		else
		{
			//隐藏键盘
			InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			EditText usernameView = (EditText)findViewById(R.id.qifu_username);
			usernameView.clearFocus();
			if(usernameView.hasFocus())
			{
				inputMethodManager.hideSoftInputFromWindow(usernameView.getWindowToken(), 0);
			}
			EditText contentView = (EditText)findViewById(R.id.qifu_content);
			contentView.clearFocus();
			if(contentView.hasFocus())
			{
				inputMethodManager.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
			}
			// The dialog opens before the request starts and is closed when the what 1 reply
			// arrives.
			showProgress(getResources().getString(R.string.qf_dianliang_ing_tip));
			QiFuUtils.qifu(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), qiFuItem, handler);
		}
	}
	
	private void showProgress(String message)
	{
		// Each call creates a new dialog and replaces the stored one. Only the latest can be
		// dismissed through dismissProgress.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(message);
		progressDialog.show();
	}
	
	private void dismissProgress()
	{
		if(progressDialog != null)
		{
			progressDialog.dismiss();
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) 
	{
		// What 1 carries the QiFuer reply from QiFuUtils.qifu, and its status string picks the
		// branch.
		if(msg.what == 1)
		{
			QiFuer qiFuer = (QiFuer)msg.obj;
			dismissProgress();
			if("-1".equals(qiFuer.getStatus()))
			{
				//网络错误
				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
			}
			else if("-2".equals(qiFuer.getStatus()))
			{
				//数据错误
				PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
			}
			else if("5".equals(qiFuer.getStatus()))
			{
				//金额不足
				//跳转到充值页面
				WealthUtils.gotoPurchase(this);
				PublicUtils.toastInfo(this, R.string.public_nomoney);
			}
			else if("3".equals(qiFuer.getStatus()))
			{
				//添加成功
				PublicUtils.toastInfo(this, qiFuer.getStatusInfo());
				Intent intent = getIntent();
				intent.putExtra("is_qifu", 1);
				// The item returned is the one from the server reply, not the local qiFuItem.
				intent.putExtra("qifu", qiFuer.qiFuItem);
				setResult(TAG, intent);
				finish();
			}
			else
			{
				//提供的状态信息
				PublicUtils.toastInfo(this, qiFuer.getStatusInfo());
			}
		}
		else if(msg.what == 11)
		{
			QiFuQiXian qiXians = (QiFuQiXian)msg.obj;
			// Only status "0" redraws the duration selection. Other statuses leave the screen
			// unchanged.
			if("0".equals(qiXians.getStatus()))
			{
				//获取祈愿时间信息
				highlightQiXian(qiFuItem.qiXian);
			}
		}
		// Returning false lets the Handler's own handleMessage run as well. The base Handler does
		// nothing with it.
		return false;
	}
	
	/**
	 * 处理在onResume时，状态已更改的逻辑
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		// This refetches only when the user was not a member at creation but is one now. The reply
		// comes back as what 11.
		if(!wasMemberAtStart && AdUtils.isMember)
		{
			//更新祈愿时间信息
			QiFuUtils.getQiXianInfos(this, handler);
		}
	}

}
