/*
 * Shows one QiFuItem and lets the user act on it. The item arrives as the "item" intent extra, or
 * is fetched by the numeric "oneid" extra and shown once the reply comes in. showItemInfo tags the
 * two buttons with action codes that onClick later reads. Every network request is answered
 * through mHandler, and handleMessage picks the reply type by msg.what. Two id sets are loaded and
 * saved on background threads so repeated actions and reports are suppressed. On the back key,
 * resultCode and the possibly modified item are returned to the caller.
 */
package com.galnovel.qifu;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galnovel.ad.AdUtils;
import com.galnovel.ad.ZyyInstAdView;
import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.wealth.WealthUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class QiFuDetailActivity extends FatherActivity implements
		Handler.Callback, View.OnClickListener {

	/**
	 * Used as the result code passed to setResult in returnResult.
	 */
	public final static int TAG = 2;
	
	/**
	 * Membership captured when the activity is constructed; onResume compares it with the current
	 * flag to refresh the qixian infos after the user becomes a member.
	 */
	private boolean wasMember = AdUtils.isMember;

	/**
	 * Stays null until the intent extra or a load reply supplies it; a later list reply replaces
	 * it with that list's first item.
	 */
	QiFuItem qiFuItem = null;

	public Handler mHandler = null;

	/**
	 * Sent back as the "isdid" extra: 0 means nothing happened, 1 is set whenever doAction passes
	 * the login check, 2 follows a successful status toggle and 3 a successful yanQi. The latest
	 * value overwrites earlier ones.
	 */
	private int resultCode = 0;

	/**
	 * Both sets are filled by LoadActionStateTask on a background thread; they start empty, so a
	 * click or reply arriving first sees no saved records.
	 */
	volatile HashSet<String> reportedIds = new HashSet<String>();
	/**
	 * Keys have the form "itemId-doType", for example "42--1" for action -1 on item 42.
	 */
	volatile HashSet<String> doneActions = new HashSet<String>();

	/**
	 * showProgress replaces this on every call, so dismissProgress can only close the most
	 * recently shown dialog.
	 */
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.qf_detail);
		
		init2();
	}

	private void init2() {
		ZyyInstAdView.getInstance().showInstAdView(this,getClass().getName());
		
		
		AdUtils.initZyyAdView(getClass().getName(),this);
		// Started before the handler and views exist; the sets fill in asynchronously.
		loadLocalRecords();
		// Handler(Callback) binds to the current (main) thread's looper, so replies reach
		// handleMessage on the UI thread.
		mHandler = new Handler(this);
		((ImageButton) findViewById(R.id.back_imagebutton)).setOnClickListener(
				new QiFuDetailCloseListener(this));
		((TextView) findViewById(R.id.qf_top_title))
				.setText(R.string.qf_detail_title);

		Intent intent = getIntent();
		qiFuItem = (QiFuItem) intent.getSerializableExtra("item");
		String oneId = intent.getStringExtra("oneid");

		// With neither extra present, nothing is rendered and the screen stays as the layout
		// defines it.
		if (qiFuItem == null) {
			if (oneId != null)
				loadItemById(oneId);
		} else {
			showItemInfo();
		}
	}

	private void loadItemById(String oneId) {
		try {
			// Parsing runs before showProgress, so a non-numeric id only prints a stack trace and
			// never leaves a dialog open.
			int id = Integer.parseInt(oneId);
			showProgress(getResources().getString(
					R.string.qf_loadingone_tip));
			QiFuUtils.loadQiFu(UserInfoUtils.sUserInfo
					.getUserId(), UserInfoUtils.sUserInfo
					.getAuthCode(), QiFuDetailActivity.this, 4, 1, 1, false,
					mHandler, id);
		} catch (NumberFormatException ne) {
			ne.printStackTrace();
		}
	}

	private void showYanQiDialog() {
		Dialog dialog = new Dialog(this,
				R.style.public_dialog_style);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.qf_yanqi_dialog);
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lay = dialog.getWindow()
				.getAttributes();
		// Dialog width is 7/8 of the screen, e.g. 720 px gives 630.
		lay.width = PublicUtils.screenWidth * 7 / 8;

		((TextView) dialog.findViewById(R.id.title))
				.setText(R.string.public_tishi);

		int radioDrawEdge = getResources().getDimensionPixelSize(
				R.dimen.public_45);
		int radioPadding = getResources().getDimensionPixelSize(
				R.dimen.public_09);

		int[] radioBtns = { R.id.yanqi01, R.id.yanqi02,
				R.id.yanqi03 };

		TextView lblTip = (TextView) dialog.findViewById(R.id.qixian_tip);
		for (int i = 0; i < radioBtns.length; i++) {
			int resId = radioBtns[i];
			// Each button gets its own drawable so its bounds can be set to a square of
			// radioDrawEdge pixels.
			Drawable drawable = this.getResources().getDrawable(
					R.drawable.qf_radiobutton);
			drawable.setBounds(0, 0, radioDrawEdge, radioDrawEdge);
			RadioButton radioButton = (RadioButton) dialog
					.findViewById(resId);

			radioButton.setCompoundDrawablePadding(radioPadding);
			radioButton.setCompoundDrawables(drawable, null, null,
					null);

			// 处理状态
			if (i == 0)
				radioButton.setChecked(true);

			// Button position i maps to qixian key i+1, so the three buttons look up entries 1, 2
			// and 3. A missing table or entry leaves the layout's text.
			int qixian = i + 1;
			if (QiFuUtils.sItemQiXians != null) {
				QiFuQiXianInfo qiXian = QiFuUtils.sItemQiXians
						.get(qixian);
				if (qiXian != null) {
					radioButton.setText(qiXian.name);
					if (i == 0) {
						lblTip.setText(qiXian.yanQiTip);
					}
				}
			}
		}

		RadioGroup rg = (RadioGroup) dialog
				.findViewById(R.id.yanqi_group);

		rg.setOnCheckedChangeListener(new
		QiFuDetailCheckListener(this, radioBtns, lblTip));

		TextView txtTip = (TextView) dialog
				.findViewById(R.id.member_tip);
		
		// The member tip is clickable only for non-members.
		if(!AdUtils.isMember){
			txtTip.setVisibility(View.VISIBLE);
			txtTip.setOnClickListener(new QiFuDetailTipClickListener(this, dialog));
		}else{
			txtTip.setVisibility(View.GONE);
		}

		Button btnqueding = (Button) dialog.findViewById(R.id.queding);
		btnqueding.setOnClickListener(new QiXianChoiceListener(
				this, radioBtns, rg, dialog));

		dialog.show();
	}

	void doYanQi(QiFuQiXianInfo xianInfo) {
		if (LoginUtils.checkLogined(this)) {
			// Example: if xianInfo.money is 100 and the balance is 50, the user is sent to
			// purchase and no request is made.
			if (UserInfoUtils.sUserInfo.getUserMoney() < xianInfo.money) {
				WealthUtils.gotoPurchase(this);
				PublicUtils.toastInfo(QiFuDetailActivity.this,
						R.string.public_nomoney);
			} else {
				showProgress(getResources().getString(
						R.string.qf_yanqi_ing_tip));
				QiFuUtils.qifuYanQi(
						UserInfoUtils.sUserInfo
								.getUserId(), UserInfoUtils.sUserInfo
								.getAuthCode(), qiFuItem.id, xianInfo.day,
						xianInfo.money, mHandler);
			}
		}
	}

	private void showItemInfo() {
		View menuView = findViewById(R.id.public_menu_view);
		// The menu is hidden on the user's own item.
		if (qiFuItem.userId == UserInfoUtils.sUserInfo
				.getUserId()) {
			menuView.setVisibility(View.INVISIBLE);
		} else {
			menuView.setVisibility(View.VISIBLE);
			menuView.setOnClickListener(new DetailRefreshClickListener(
					this));
		}
		DengView dengView = (DengView) findViewById(R.id.dengview);
		dengView.init(this, qiFuItem);

		TextView tvDengName = (TextView) findViewById(R.id.deng_name);
		// Item types start at 1, so type 1 uses name index 0; type 0 or an out-of-range type hides
		// the name.
		int index = qiFuItem.type - 1;
		if (index < 0 || index >= QiFuUtils.sDeng.length) {
			tvDengName.setVisibility(View.GONE);
		} else {
			tvDengName.setVisibility(View.VISIBLE);
			tvDengName.setText(QiFuUtils.sDengName[index]);
		}

		// 设置加持和祝福数目
		updateJiaChiTip();

		// 设置按钮的点击事件
		Button btnJiaChi = (Button) findViewById(R.id.button01);
		Button btnZhuFu = (Button) findViewById(R.id.button02);

		// The tags select the branch in onClick: -4/-5 toggle status and open the yanQi dialog on
		// the user's own item, while -1/-2 send an action on someone else's.
		if (UserInfoUtils.sUserInfo.getUserId() == qiFuItem.userId) {
			btnJiaChi.setTag(-4);
			btnZhuFu.setTag(-5);

			// An expireTime of -1 is the value handleMessage treats as never expiring, so the
			// owner gets no yanQi button.
			if (qiFuItem.expireTime == -1) {
				btnZhuFu.setVisibility(View.GONE);
			} else {
				btnZhuFu.setVisibility(View.VISIBLE);
			}
		} else {
			btnJiaChi.setTag(-1);
			btnZhuFu.setTag(-2);
		}

		btnJiaChi.setOnClickListener(this);
		btnZhuFu.setOnClickListener(this);

		if (UserInfoUtils.sUserInfo.getUserId() == qiFuItem.userId) {
			// The button label names the opposite of the current status, which is the change a
			// click requests.
			if (qiFuItem.qiFuStatus == 1) {
				btnJiaChi.setText(R.string.qf_bugongkai_tip);
			} else {
				btnJiaChi.setText(R.string.qf_gongkai_tip);
			}
			btnZhuFu.setText(R.string.qf_woyaoyanqi_tip);
		} else {
			if (qiFuItem.userSex == 1) {
				btnJiaChi.setText(R.string.qf_hejiachi_tip);
				btnZhuFu.setText(R.string.qf_heqifu_tip);

			} else {
				btnJiaChi.setText(R.string.qf_shejiachi_tip);
				btnZhuFu.setText(R.string.qf_sheqifu_tip);
			}
		}

		// 个人愿望
		TextView txtQiYuan = (TextView) findViewById(R.id.qiyuan);
		txtQiYuan.setText(qiFuItem.content);

		TextView txtNameTip = (TextView) findViewById(R.id.username_tip);
		if (qiFuItem.userSex == 1) {
			txtNameTip.setText(R.string.qf_nanname_tip);
		} else {
			txtNameTip.setText(R.string.qf_nvname_tip);
		}

		TextView txtBirthTip = (TextView) findViewById(R.id.birthday_tip);
		if (qiFuItem.userSex == 1) {
			txtBirthTip.setText(R.string.qf_nanbirthday_tip);
		} else {
			txtBirthTip.setText(R.string.qf_nvbirthday_tip);
		}

		// 个人信息 包括点灯时间，用户姓名，生日，到期时间
		((TextView)findViewById(R.id.username)).setText(qiFuItem.userName);
		((TextView)findViewById(R.id.birthday)).setText(qiFuItem.userBirthday);
		((TextView)findViewById(R.id.diandengshijian)).setText(qiFuItem.addTimeDetailStr);
		((TextView)findViewById(R.id.daoqishijian)).setText(qiFuItem.expireTimeStr);

		updateLiangDuIcons();
	}
	
	/**
	 * Resets all five icons to the lit drawable, then liangDu k in 0..4 switches the last 5-k
	 * icons to ximie. For example, liangDu 3 dims icons 4 and 5. Any other value leaves all five
	 * lit.
	 */
	private void updateLiangDuIcons(){
		// 亮度
		ImageView retImg01 = (ImageView)findViewById(R.id.huoyan01);
		ImageView retImg02 = (ImageView)findViewById(R.id.huoyan02);
		ImageView retImg03 = (ImageView)findViewById(R.id.huoyan03);
		ImageView retImg04 = (ImageView)findViewById(R.id.huoyan04);
		ImageView retImg05 = (ImageView)findViewById(R.id.huoyan05);
		
		retImg01.setBackgroundResource(R.drawable.qifu_huoyan);
		retImg02.setBackgroundResource(R.drawable.qifu_huoyan);
		retImg03.setBackgroundResource(R.drawable.qifu_huoyan);
		retImg04.setBackgroundResource(R.drawable.qifu_huoyan);
		retImg05.setBackgroundResource(R.drawable.qifu_huoyan);
		
		if(qiFuItem.liangDu==4){
			retImg05.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
		}else if(qiFuItem.liangDu==3){
			retImg05.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			retImg04.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
		}else if(qiFuItem.liangDu==2){
			retImg05.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			retImg04.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			retImg03.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
		}else if(qiFuItem.liangDu==1){
			retImg05.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			retImg04.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			retImg03.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			retImg02.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
		}else if(qiFuItem.liangDu==0){
			retImg05.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			retImg04.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			retImg03.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			retImg02.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			retImg01.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
		}
	}

	private void updateJiaChiTip() {
		// Colors two stretches of the formatted text: from the start up to the first "人", and from
		// just after the first "，" up to the last "人".
		String tip = String.format(getResources()
				.getString(R.string.qf_myjiachi_zhifu_tip),
				qiFuItem.jiaChiNum, qiFuItem.zhuFuNum);

		int pos01 = tip.indexOf("人");
		int pos02 = tip.indexOf("，") + 1;
		int pos03 = tip.lastIndexOf("人");

		TextView txtJiaChiZhuFu = (TextView) findViewById(R.id.jiachi_zhifu_tip);

		// If "人" is missing, pos01 is -1 and setSpan throws; the catch then shows the uncolored
		// text instead.
		try {
			SpannableStringBuilder style = new SpannableStringBuilder(
					tip);
			style.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.qf_infotip_color)), 0, pos01,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			style.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.qf_infotip_color)), pos02, pos03,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			txtJiaChiZhuFu.setText(style);
		} catch (Exception e) {
			e.printStackTrace();
			txtJiaChiZhuFu.setText(tip);
		}
	}

	final void showReportMenu() {
		View menuView = findViewById(R.id.public_menu_helper);
		ArrayList<String> menuNames = new ArrayList<String>();
		menuNames.add(getResources().getString(R.string.qf_jubao));
		QiFuPopListWindow popListWindow = new QiFuPopListWindow(
				this, menuView, menuNames, new LoginCheckClickListener(
						this));
		popListWindow.show();
	}

	/**
	 * Each call starts a new thread; the task fills the two id sets.
	 */
	private void loadLocalRecords() {
		Thread thread = new Thread(new LoadActionStateTask(this));
		thread.start();
	}

	private void saveLocalRecords() {
		// Called after each newly recorded action, so every success spawns a writer thread.
		Thread thread = new Thread(new SaveActionStateTask(this));
		thread.start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Status "-1" and "-2" are the client-side network and parse failures; QiFuDo.analyseBean
		// sets "-2" when the XML cannot be parsed.
		if (msg.what == QiFuDo.TAG) {
			QiFuDo thisBean = (QiFuDo) msg.obj;
			dismissProgress();

			if ("-1".equals(thisBean.getStatus())) {
				PublicUtils.toastInfo(QiFuDetailActivity.this,
						R.string.public_neterror_tip);
			} else if ("-2".equals(thisBean.getStatus())) {
				PublicUtils.toastInfo(QiFuDetailActivity.this,
						R.string.public_analyzeerror_tip);
			} else if (QiFuDo.SUCC.equals(thisBean.getStatus())) {
				int tempDo = thisBean.doType;

				StringBuffer idBuf = new StringBuffer();
				idBuf.append(thisBean.itemId);
				idBuf.append("-");
				idBuf.append(tempDo);

				// The same key format doAction checks, so a recorded action is refused locally
				// from then on.
				if (!doneActions.contains(idBuf.toString())) {
					// 如果已经满了，删除一个，不影响功能
					if (doneActions.size() == 500) {
						// When the set holds 500 keys, one arbitrary entry (HashSet order) is
						// dropped first, keeping the size at most 500.
						doneActions.remove(doneActions.iterator().next());
					}
					doneActions.add(idBuf.toString());
					saveLocalRecords();
				}

				// The counters are bumped locally rather than reloaded, and the tip text is
				// rebuilt from them.
				if (tempDo == -1) {
					qiFuItem.jiaChiNum = qiFuItem.jiaChiNum + 1;
					PublicUtils.toastInfo(QiFuDetailActivity.this,
							R.string.qf_jiachisuc_tip);
					updateJiaChiTip();
				} else if (tempDo == -2) {
					qiFuItem.zhuFuNum = qiFuItem.zhuFuNum + 1;
					updateJiaChiTip();
					PublicUtils.toastInfo(QiFuDetailActivity.this,
							R.string.qf_qifusuc_tip);
				}
			} else {
				PublicUtils.toastInfo(QiFuDetailActivity.this,
						thisBean.getStatusInfo());
			}
		} else if (msg.what == 5) {
			JuBaoBean bean = (JuBaoBean) msg.obj;
			// Any report reply other than "3" or "4" removes the id, so the user can report that
			// item again. No progress dialog exists for reports, so none is dismissed.
			if (!"3".equals(bean.getStatus())
					&& !"4".equals(bean.getStatus())) {
				reportedIds.remove(String.valueOf(bean.getContentId()));
			}
		} else if (msg.what == 7) {
			QiFuStatus bean = (QiFuStatus) msg.obj;
			dismissProgress();

			if ("-1".equals(bean.getStatus())) {
				PublicUtils.toastInfo(QiFuDetailActivity.this,
						R.string.public_neterror_tip);
			} else if ("-2".equals(bean.getStatus())) {
				PublicUtils.toastInfo(QiFuDetailActivity.this,
						R.string.public_analyzeerror_tip);
			} else if ("3".equals(bean.getStatus())) {
				resultCode = 2;

				// The local status flips only after the server confirms, mirroring the value
				// modifyStatus sent.
				if (qiFuItem.qiFuStatus == 1) {
					qiFuItem.qiFuStatus = 2;
				} else if (qiFuItem.qiFuStatus == 2) {
					qiFuItem.qiFuStatus = 1;
				}

				Button btnJiaChi = (Button) findViewById(R.id.button01);
				if (qiFuItem.qiFuStatus == 1) {
					PublicUtils.toastInfo(QiFuDetailActivity.this,
							R.string.qf_modifygongkai_succ_tip);
					btnJiaChi.setText(R.string.qf_bugongkai_tip);
				} else {
					PublicUtils.toastInfo(QiFuDetailActivity.this,
							R.string.qf_modifybubgongkai_succ_tip);
					btnJiaChi.setText(R.string.qf_gongkai_tip);
				}
			} else {
				PublicUtils.toastInfo(QiFuDetailActivity.this,
						bean.getStatusInfo());
			}
		} else if (msg.what == 9) {
			QiFuYanQi bean = (QiFuYanQi) msg.obj;
			dismissProgress();

			if ("-1".equals(bean.getStatus())) {
				PublicUtils.toastInfo(QiFuDetailActivity.this,
						R.string.public_neterror_tip);
			} else if ("-2".equals(bean.getStatus())) {
				PublicUtils.toastInfo(QiFuDetailActivity.this,
						R.string.public_analyzeerror_tip);
			} else if ("3".equals(bean.getStatus())) {
				resultCode = 3;

				// The new expiry is stored, reformatted and redrawn in the lamp view and
				// brightness icons.
				qiFuItem.expireTime = bean.expireTime;
				if (qiFuItem.expireTime == -1) {
					if (PublicUtils.YUYAN == 0)
						qiFuItem.expireTimeStr = PublicUtils
								.toLong("永久点亮");
					else
						qiFuItem.expireTimeStr = "永久点亮";
				} else {
					qiFuItem.expireTimeStr = QiFuUtils
							.phpTimeStampToDate(qiFuItem.expireTime,
									"yyyy年MM月dd日 HH:mm");
				}

				((TextView) findViewById(R.id.daoqishijian))
						.setText(qiFuItem.expireTimeStr);
				
				DengView dengView = (DengView) findViewById(R.id.dengview);
				dengView.init(this, qiFuItem);

				updateLiangDuIcons();

				PublicUtils.toastInfo(QiFuDetailActivity.this,
						R.string.qf_yanqi_succ_tip);
			} else {
				PublicUtils.toastInfo(QiFuDetailActivity.this,
						bean.getStatusInfo());
			}
		} else if (msg.what == 2) {
			QiFuList bean = (QiFuList) msg.obj;
			dismissProgress();

			if ("-1".equals(bean.getStatus())) {
				PublicUtils.toastInfo(QiFuDetailActivity.this,
						R.string.public_neterror_tip);
			} else if ("3".equals(bean.getStatus())) {
				// An empty list leaves the screen unrendered without any message.
				if (bean.itemBeans.size() > 0) {
					qiFuItem = bean.itemBeans.get(0);
					showItemInfo();
				}
			} else if ("1".equals(bean.getStatus())) { // 需要登录
				LoginUtils
						.authFailAction(QiFuDetailActivity.this,
								0);
			} else {
				PublicUtils.toastInfo(QiFuDetailActivity.this,
						bean.getStatusInfo());
			}
		}

		// Returning false tells Handler the message was not fully handled; nothing else consumes
		// it here.
		return false;
	}

	private void doAction(int type, QiFuItem item) {
		if (LoginUtils.checkLogined(this)) {
			// Set before the ownership and duplicate checks, so even a refused action reports 1 to
			// the caller.
			resultCode = 1;
			if (item.userId == UserInfoUtils.sUserInfo
					.getUserId()) {
				if (type == -1) {
					PublicUtils.toastInfo(QiFuDetailActivity.this,
							R.string.qf_selfjiachi);
				} else if (type == -2) {
					PublicUtils.toastInfo(QiFuDetailActivity.this,
							R.string.qf_selfqifu);
				}
			} else {
				StringBuffer idBuf = new StringBuffer();
				idBuf.append(item.id);
				idBuf.append("-");
				idBuf.append(type);
				if (doneActions.contains(idBuf.toString())) {
					if (type == -1) {
						PublicUtils.toastInfo(QiFuDetailActivity.this,
								R.string.qf_yijiachi);
					} else if (type == -2) {
						PublicUtils.toastInfo(QiFuDetailActivity.this,
								R.string.qf_yiqifu);
					}
				} else {
					// Types other than -1 and -2 show an empty progress message.
					String info = "";
					if (type == -1) {
						info = getResources().getString(
								R.string.qf_jiachiing);
					} else if (type == -2) {
						info = getResources().getString(
								R.string.qf_qifuing);
					}
					showProgress(info);
					QiFuUtils.toDoAction(UserInfoUtils.sUserInfo
							.getUserId(), UserInfoUtils.sUserInfo
							.getAuthCode(), type, item.id, mHandler);
				}
			}
		}
	}

	private void showProgress(String msg) {
		progressDialog = new ProgressDialog(
				QiFuDetailActivity.this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		// Only the two buttons set up in showItemInfo register this listener, and each carries an
		// Integer tag.
		int type = (Integer) view.getTag();
		if (type == -1 ||
				type == -2) {
			doAction(type, qiFuItem);
		} else if (type == -4) {
			modifyStatus();
		} else if (type == -5) {
			showYanQiDialog();
		}
	}

	private void modifyStatus() {
		if (LoginUtils.checkLogined(this)) {
			showProgress(getResources().getString(
					R.string.qf_modify_ing_tip));
			// Sends the flipped value (1 becomes 2, 2 becomes 1); any other status is sent
			// unchanged. The item itself changes only when the reply arrives.
			int qiFuStatus = qiFuItem.qiFuStatus;
			if (qiFuStatus == 1) {
				qiFuStatus = 2;
			} else if (qiFuStatus == 2) {
				qiFuStatus = 1;
			}
			QiFuUtils.modifyStatus(UserInfoUtils.sUserInfo
					.getUserId(), UserInfoUtils.sUserInfo
					.getAuthCode(), qiFuStatus, qiFuItem.id, mHandler);
		}
	}

	void reportJuBao(int itemId) {
		String idStr = String.valueOf(itemId);
		// The id is recorded before the server replies; a failed reply removes it in
		// handleMessage.
		if (!reportedIds.contains(idStr)) {
			// 如果已经满了，删除一个，不影响功能
			if (reportedIds.size() == 500) {
				reportedIds.remove(reportedIds.iterator().next());
			}
			reportedIds.add(idStr);
			QiFuUtils.juBao(UserInfoUtils.sUserInfo
					.getUserId(), UserInfoUtils.sUserInfo
					.getAuthCode(), itemId, mHandler);
		}
		// Shown every time, including duplicates and before any reply.
		PublicUtils.toastInfo(QiFuDetailActivity.this,
				R.string.qf_detail_jubaosuc_tip);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The result must be set before finish so the caller receives it.
			returnResult();
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	final void returnResult() {
		// Reuses the launching intent, so its original extras are returned along with these two.
		Intent intent = getIntent();
		intent.putExtra("isdid", resultCode);
		intent.putExtra("qifu", qiFuItem);
		setResult(QiFuDetailActivity.TAG, intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// wasMember is never updated, so once the user is a member this refresh runs on every
		// later resume.
		if(!wasMember && AdUtils.isMember){
			QiFuUtils.getQiXianInfos(this);
		}
	}
}
