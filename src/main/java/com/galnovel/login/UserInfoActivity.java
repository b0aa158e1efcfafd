/*
 * Shows the signed-in member's profile as a list with an avatar header and a save footer, and
 * sends avatar uploads, profile edits and logout to the server. Profile rows are built once from
 * UserInfoUtils.sUserInfo into items; the list adapter shares this list and edits the rows in
 * place, and saveEdits later reads them back. Each network action first shows a progress dialog by
 * id. handleMessage, reached through the handler made in initViews, then removes the dialog,
 * applies the result to sUserInfo, saves it and refreshes the list. Leaving goes through
 * finishWithTag, which returns RESULT_OK with a tag that tells whether the member logged out.
 */
package com.galnovel.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.login.beans.EditInfoBean;
import com.galnovel.login.beans.UserInfoBean;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicDialogListener;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.RoundedImageView;

import java.io.File;
import java.util.ArrayList;

public class UserInfoActivity extends LoginFatherActivity implements Handler.Callback,
		PublicDialogListener {
	// 头像上传对话框ID
	private final int editFaceDialogId = 1;
	// 退出对话框ID
	private final int logoutDialogId = 2;
	// 编辑信息对话框ID
	private final int editInfoDialogId = 3;
	/**
	 * Created in initViews on the UI thread and passed to the UserInfoUtils calls; Handler(this)
	 * routes every message it receives to handleMessage.
	 */
	Handler handler = null;
	// 列表项
	private ArrayList<UserInfoBean> items = new ArrayList<UserInfoBean>();
	// 列表适配器
	private UserInfoListAdapter listAdapter = null;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_userinfo);
		initViews();
	}

	private void initViews() {
		handler = new Handler(this);
		((ImageButton) findViewById(R.id.back_imagebutton))
				.setOnClickListener(new UserInfoBackListener(this));
		((TextView) findViewById(R.id.top_title))
				.setText(R.string.login_userinfo_title);
		Button aButton = (Button) findViewById(R.id.action_button);
		aButton.setVisibility(View.VISIBLE);
		aButton.setText(R.string.login_loginout_title);
		aButton.setOnClickListener(new UserInfoLogoutListener(this));
		// Items must be filled before the adapter is created below, because the adapter wraps this
		// same list.
		initUserInfoItems();
		ListView userInfoListView = (ListView) findViewById(R.id.userinfo_listview);
		LayoutInflater mInflater = LayoutInflater.from(this);
		// 处理头部
		View headView = mInflater.inflate(R.layout.userinfo_headview, null);
		// Header and footer are added before setAdapter, which older Android versions require.
		userInfoListView.addHeaderView(headView);
		this.setupHeadView(headView);
		// 处理尾部
		View footView = mInflater.inflate(R.layout.userinfo_footview, null);
		userInfoListView.addFooterView(footView);
		userInfoListView.setFooterDividersEnabled(false);
		this.setupFootView(footView);
		listAdapter = new UserInfoListAdapter(this, items);
		userInfoListView.setAdapter(listAdapter);
		// Fills each row's display text; before this the rows carry only a tip, a value or an
		// index.
		listAdapter.updateItems();
		loadFace("UserInfoActivity");
	}

	/**
	 * Builds one row per tip string, in this order. The password row is skipped unless
	 * getLoginType() is 0, so the list has eight or seven rows. The xingzuo, xingbie and xuexing
	 * rows take an index, and the birthday and qianming rows take a text value. The nicheng and
	 * jifen rows get their text later, in updateItems.
	 */
	private void initUserInfoItems() {
		int[] tiparray = new int[] { R.string.userinfo_nicheng_tip,
				R.string.userinfo_pwd_tip, R.string.userinfo_jifen_tip,
				R.string.userinfo_xingzuo_tip, R.string.userinfo_birthday_tip,
				R.string.userinfo_xingbie_tip, R.string.userinfo_xuexing_tip,
				R.string.userinfo_qianming_tip };
		for (int tipRes : tiparray) {
			if (tipRes == R.string.userinfo_pwd_tip
					&& UserInfoUtils.sUserInfo.getLoginType() != 0)
				continue;
			UserInfoBean item = new UserInfoBean();
			item.tipRes = tipRes;
			if (tipRes == R.string.userinfo_xingzuo_tip) {
				item.selectedIndex = UserInfoUtils.sUserInfo.xingzuoId;
			} else if (tipRes == R.string.userinfo_birthday_tip) {
				item.value = UserInfoUtils.sUserInfo.birthday;
			} else if (tipRes == R.string.userinfo_xingbie_tip) {
				item.selectedIndex = UserInfoUtils.sUserInfo.xingbieId;
			} else if (tipRes == R.string.userinfo_xuexing_tip) {
				item.selectedIndex = UserInfoUtils.sUserInfo.xuexingId;
			} else if (tipRes == R.string.userinfo_qianming_tip) {
				item.value = UserInfoUtils.sUserInfo.qianming;
			}
			items.add(item);
		}
	}

	private void setupHeadView(View head) {
		head.setOnClickListener(new UserInfoAvatarCutListener(this));
	}

	private void setupFootView(View foot) {
		Button infoSubmitButton = (Button) foot
				.findViewById(R.id.userinfo_save_button);
		infoSubmitButton.setOnClickListener(new UserInfoActionListener(this));
	}

	/**
	 * 加载会员头像
	 */
	private void loadFace(String activityName) {
		// The label is the caller name followed by the face URL, and it is passed to the loader
		// along with the URL.
		StringBuffer logInfo = new StringBuffer(activityName);
		logInfo.append(UserInfoUtils.sUserInfo.getFaceUrl());
		RoundedImageView face = (RoundedImageView) this
				.findViewById(R.id.userinfo_face_imageview);
		ImageView faceTip = (ImageView) this
				.findViewById(R.id.userinfo_noface_tip);
		String faceUrl = UserInfoUtils.sUserInfo.getFaceUrl();
		// A null or empty URL shows the placeholder background and the no-face tip without calling
		// the loader.
		if (faceUrl == null || "".equals(faceUrl)) {
			faceTip.setVisibility(View.VISIBLE);
			face.setImageResource(R.drawable.public_round_bg);
		} else {
			Drawable cachedImage = PublicUtils.getImageLoader(this)
					.loadDrawable(0, faceUrl,
							new AvatarImageCallback(this, face, faceTip), false,
							logInfo.toString(), false);
			// A null return keeps the placeholder and tip on screen. AvatarImageCallback is handed
			// both views.
			if (cachedImage == null) {
				faceTip.setVisibility(View.VISIBLE);
				face.setImageResource(R.drawable.public_round_bg);
			} else {
				faceTip.setVisibility(View.GONE);
				// The cast assumes the loader returns a BitmapDrawable; any other drawable type
				// would throw ClassCastException.
				face.setImageBitmap(((BitmapDrawable) cachedImage).getBitmap());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A request 4 result carries a file path in the data extra, and that path is uploaded.
		// Requests 0 and 5 come from the nickname and qianming screens that the adapter opens, and
		// only refresh the rows. A null data intent skips every branch.
		if (requestCode == 4 && data != null) {
			String filePath = data.getStringExtra("data");
			if (filePath == null || "".equals(filePath)) {
				PublicUtils.toastInfo(this,
						R.string.login_userinfo_editface_error_tip);
			} else {
				uploadFace(filePath);
			}
		} else if (requestCode == 0 && data != null) {
			listAdapter.updateItems();
		} else if (requestCode == 5 && data != null) {
			listAdapter.updateItems();
		}
	}

	/**
	 * 会员帐号退出
	 */
	private void logOut() {
		// The dialog is shown first; handleMessage removes it when a message with what 1 arrives.
		showDialog(logoutDialogId);
		UserInfoUtils.loginOut(UserInfoUtils.sUserInfo.getUserId(),
				UserInfoUtils.sUserInfo.getAuthCode(), handler);
	}

	/**
	 * 会员头像上传
	 * 
	 * @param file
	 *            上传文件地址
	 */
	private void uploadFace(String file) {
		showDialog(editFaceDialogId);
		// The upload runs on its own thread with this activity and the path; handleMessage removes
		// the dialog when a what 0 message arrives.
		new Thread(new AvatarUploadTask(this, file)).start();
	}

	/**
	 * 编辑其它信息
	 */
	final void saveEdits() {
		// Edit type 6 is the value handleMessage checks before applying profile fields. The bean
		// always gets all four fields from the current rows. The request is sent only if at least
		// one row has isChange set; otherwise a success toast appears and no network call is made.
		EditInfoBean editBean = new EditInfoBean(6);
		boolean isChange = false;
		for (UserInfoBean item : items) {
			if (item.isChange)
				isChange = true;
			if (item.tipRes == R.string.userinfo_xingzuo_tip) {
				// Indexes travel as strings, e.g. selectedIndex 3 becomes "3". handleMessage turns
				// them back into ints with Integer.parseInt.
				editBean.xingzuo = String.valueOf(item.selectedIndex);
			} else if (item.tipRes == R.string.userinfo_birthday_tip) {
				editBean.birthday = item.value;
			} else if (item.tipRes == R.string.userinfo_xingbie_tip) {
				editBean.xingbie = String.valueOf(item.selectedIndex);
			} else if (item.tipRes == R.string.userinfo_xuexing_tip) {
				editBean.xuexing = String.valueOf(item.selectedIndex);
			}
		}
		if (isChange) {
			showDialog(editInfoDialogId);
			UserInfoUtils.editInfo(UserInfoUtils.sUserInfo.getUserId(),
					UserInfoUtils.sUserInfo.getAuthCode(), editBean, handler);
		} else
			PublicUtils.toastInfo(this,
					R.string.userinfo_editeotherinfo_success);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Each id builds a ProgressDialog that an outside touch cannot close. Android caches the
		// dialog after the first showDialog, so handlers call removeDialog to make the next show
		// build a fresh one.
		switch (id) {
		case editFaceDialogId:
			dialog = new ProgressDialog(this);
			dialog.setCanceledOnTouchOutside(false);
			((ProgressDialog) dialog).setMessage(this.getResources().getString(
					R.string.login_userinfo_editfaceing_tip));
			break;
		case logoutDialogId:
			dialog = new ProgressDialog(this);
			dialog.setCanceledOnTouchOutside(false);
			((ProgressDialog) dialog).setMessage(this.getResources().getString(
					R.string.login_loginouting_tip));
			break;
		case editInfoDialogId:
			dialog = new ProgressDialog(this);
			dialog.setCanceledOnTouchOutside(false);
			((ProgressDialog) dialog).setMessage(this.getResources().getString(
					R.string.userinfo_editingotherinfo_tip));
			break;
		}
		return dialog;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A what 0 message carries an EditInfoBean for either an avatar upload (edit type 4) or a
		// profile edit (edit type 6), so both progress dialogs are removed. Removing a dialog that
		// was never shown does nothing.
		if (msg.what == 0) {
			EditInfoBean editInfoBean = (EditInfoBean) msg.obj;
			removeDialog(editFaceDialogId);
			removeDialog(editInfoDialogId);
			// Status -1 gives a network error toast and -2 a parse error toast. Status 6 is
			// success, and 2 or any other status shows the incomplete-info tip.
			if ("-1".equals(editInfoBean.getStatus())) {
				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
			} else if ("-2".equals(editInfoBean.getStatus())) {
				PublicUtils.toastInfo(this,
						R.string.public_analyzeerror_tip);
			} else if ("2".equals(editInfoBean.getStatus())) {
				PublicUtils.toastInfo(this,R.string.login_userinfo_infoincomplte__tip);
			} else if ("6".equals(editInfoBean.getStatus())) {
				if (4 == editInfoBean.getEditType()) {
					PublicUtils.toastInfo(this,R.string.login_userinfo_editface_succ_tip);
					UserInfoUtils.sUserInfo.setFace(editInfoBean.getFace());
					UserInfoUtils.saveUserInfo(this);
					// The face is reloaded only when the server sent a non-empty URL, and that URL
					// is passed as loadFace's label.
					if (editInfoBean.getFace() != null
							&& !"".equals(editInfoBean.getFace()))
						this.loadFace(editInfoBean.getFace());
				} else if (6 == editInfoBean.getEditType()) {
					PublicUtils.toastInfo(this,
							R.string.userinfo_editeotherinfo_success);
					// Integer.parseInt throws NumberFormatException if any of the three strings is
					// not a plain integer.
					UserInfoUtils.sUserInfo.xingzuoId = Integer
							.parseInt(editInfoBean.xingzuo);
					UserInfoUtils.sUserInfo.birthday = editInfoBean.birthday;
					UserInfoUtils.sUserInfo.xingbieId = Integer
							.parseInt(editInfoBean.xingbie);
					UserInfoUtils.sUserInfo.xuexingId = Integer
							.parseInt(editInfoBean.xuexing);
					UserInfoUtils.saveUserInfo(this);
					// The rows already hold these indices from the member's choices, so
					// updateItems only recomputes their text.
					listAdapter.updateItems();
				}
			} else {
				PublicUtils.toastInfo(this,
						R.string.login_userinfo_infoincomplte__tip);
			}
			// The temp directory is deleted after any avatar result, whatever its status.
			if (4 == editInfoBean.getEditType()) {
				File tempFile = new File(PublicUtils.getFilePath(this,
						PublicUtils.getTempDir()));
				if (tempFile != null && tempFile.exists()) {
					PublicUtils.deleteFile(tempFile);
				}
			}
		} else if (msg.what == 1) {
			// On a logout result, the stored user is cleared and saved before the list and face
			// are refreshed, so both read the cleared data. The screen then closes with the tag
			// loginout.
			otherLoginOut();
			UserInfoUtils.clearUserInfo(this);
			UserInfoUtils.saveUserInfo(this);
			PublicUtils.toastInfo(this, R.string.login_loginout_succ_tip);
			listAdapter.updateItems();
			this.loadFace("loginout");
			removeDialog(logoutDialogId);
			this.finishWithTag("loginout");
		}
		// Returning false lets Handler also run its own handleMessage, which does nothing for a
		// plain Handler.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// A back key press finishes with an empty tag, so the caller still gets RESULT_OK; any
		// other key gets the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN))
			this.finishWithTag("");
		else
			flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	/**
	 * Returns the launching intent itself as the result, with the tag loginout after a logout and
	 * an empty tag otherwise.
	 */
	final void finishWithTag(String tag) {
		Intent intent = getIntent();
		setResult(RESULT_OK, intent);
		intent.putExtra("tag", tag);
		finish();
	}

	@Override
	public void confirmAction() {
		logOut();
	}

	@Override
	public void cancelAction() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		PublicUtils.onPauseAction(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PublicUtils.onResumeAction(this);
	}
}
