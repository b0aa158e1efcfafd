/*
 * Account summary screen that shows the user's face, name, level name, level, points, money,
 * unread messages and mission tips, and sends taps to the matching screens through one listener
 * class per view. Every figure is read from the shared UserInfoUtils.sUserInfo, and refreshUi
 * rewrites every view from it; it runs on onStart, on onResume, after updateInfo and after a
 * completed server refresh. updateInfo stores a banner text and, once per fragment instance and
 * only when logged in, asks LoginUtils for fresh user data with this fragment as the Handler
 * callback. handleMessage then redraws and hands the reply on to UserInfoUtils.updateUserInfos.
 * refreshUi needs getView(), so it can only run once onCreateView has returned.
 */
package com.galnovel.fortune.views;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovel.fortune.R;
import com.galnovel.login.beans.UserUpdate;
import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.mission.MissionUtils;
import com.galnovel.publicutils.PublicImageLoader;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.RoundedImageView;

public class GengDuoFragment extends Fragment implements Handler.Callback {
	public static final int FROM_GENGDUO = 1;
	public static final int USERINFO = 2;
	/**
	 * Guards updateInfo so the user-info request is sent at most once per fragment instance;
	 * nothing here resets it.
	 */
	private boolean userInfoRequested = false;
	
	/**
	 * Banner text from updateInfo. While it is non-null, refreshUi shows it in info_tip in place
	 * of the money tip and its icon.
	 */
	private String infoText = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fortune_gengduo, container, false);
		return mainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners are bound here rather than in onCreateView because getView() only returns the
		// inflated tree after onCreateView has returned.
		bindClickListeners();
	}

	private void bindClickListeners() {
		getView().findViewById(R.id.gengduo_msg_item).setOnClickListener(
				new GengDuoMsgClickListener(this));
		TextView msgTipTextView = (TextView) getView().findViewById(
				R.id.msg_tip);
		msgTipTextView.setOnClickListener(new GengDuoMsgTipClickListener(this));
		getView().findViewById(R.id.gengduo_xitongshezhi_item)
				.setOnClickListener(new GengDuoSettingClickListener(this));
		getView().findViewById(R.id.gengduo_renwu_item).setOnClickListener(
				new GengDuoMissionClickListener(this));
		// The level name, level and points areas all open the same points screen; the money area
		// opens the money screen instead.
		getView().findViewById(R.id.gengduo_levelname_layout)
				.setOnClickListener(new GengDuoLevelNameClickListener(this));
		getView().findViewById(R.id.level_layout).setOnClickListener(
				new GengDuoLevelClickListener(this));
		getView().findViewById(R.id.jifen_layout).setOnClickListener(
				new GengDuoJifenClickListener(this));
		getView().findViewById(R.id.xingbi_layout).setOnClickListener(
				new GengDuoXingbiClickListener(this));
		((TextView)getView().findViewById(
				R.id.info_tip)).setOnClickListener(new GengDuoInfoTipClickListener(this));
		// The shop row and the info_tip text both open the shop.
		getView().findViewById(R.id.gengduo_shangcheng_item)
				.setOnClickListener(new GengDuoShopClickListener(this));
		// The face area and the user name both open the user info screen through LoginUtils.
		getView().findViewById(R.id.gengduo_userface_layout).setOnClickListener(
				new GengDuoUserFaceClickListener(this));
		TextView userNameTextView = (TextView) getView().findViewById(
				R.id.gengduo_user_name);
		userNameTextView.setOnClickListener(new GengDuoUserNameClickListener(
				this));
	}

	@Override
	public void onStart() {
		// Redraws from sUserInfo before the fragment becomes visible, so values changed on other
		// screens show up on return.
		refreshUi();
		super.onStart();
	}
	
	/**
	 * Stores the banner text and redraws at once. The first call made while logged in also starts
	 * the asynchronous user-info request, whose reply arrives in handleMessage through a Handler
	 * bound to the calling thread's looper.
	 */
	public void updateInfo(String info) {
		infoText = info;
		
		refreshUi();
		
		if (!userInfoRequested && UserInfoUtils.isLogined()) {
			userInfoRequested = true;
			Handler handler = new Handler(this);
			LoginUtils.userInfoUpdate(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), handler);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results with request code USERINFO and a tag extra of loginout are acted on. They
		// become a login_action broadcast with type loginout, for receivers elsewhere to handle.
		if (requestCode == USERINFO && data != null) {
			if ("loginout".equals(data.getExtras().getString("tag"))) {
				Intent mIntent = new Intent();
				mIntent.setAction("login_action");
				mIntent.putExtra("type", "loginout");
				getActivity().sendBroadcast(mIntent);
			}
		}
	}

	private void refreshUi() {
		RoundedImageView face = (RoundedImageView) getView().findViewById(
				R.id.gengduo_face_imageview);
		ImageView faceTip = (ImageView) getView().findViewById(
				R.id.gengduo_noface_imageview);
		String url = UserInfoUtils.sUserInfo.getFaceUrl();
		String faceId = UserInfoUtils.sUserInfo.getFace();
		// With no face id set, the generic no-face tip is shown and no image load is started.
		if (faceId == null || "".equals(faceId)) {
			face.setVisibility(View.INVISIBLE);
			faceTip.setVisibility(View.VISIBLE);
			faceTip.setBackgroundResource(R.drawable.public_noface_tip);
		} else {
			PublicImageLoader imageLoader = PublicUtils
					.getImageLoader(getActivity());
			// A null return shows the no-face-image placeholder. The GengDuoImageCallback passed
			// in updates the same two views when the loader reports an image.
			Drawable rect = imageLoader.loadDrawable(0, url,
					new GengDuoImageCallback(this, face, faceTip), false, faceId);
			if (rect == null) {
				face.setVisibility(View.INVISIBLE);
				faceTip.setVisibility(View.VISIBLE);
				faceTip.setBackgroundResource(R.drawable.gengduo_nofaceimage_tip);
			} else {
				// The drawable is cast to BitmapDrawable. In every branch face and faceTip end
				// with opposite visibility, one VISIBLE and one INVISIBLE.
				face.setImageBitmap(((BitmapDrawable) rect).getBitmap());
				face.setVisibility(View.VISIBLE);
				faceTip.setVisibility(View.INVISIBLE);
			}
		}
		TextView userNameTip = (TextView) getView().findViewById(
				R.id.gengduo_user_name);
		// The name counts as missing when it is null or empty, or when the auth code is empty, and
		// the not-logged-in text is shown instead.
		if (UserInfoUtils.sUserInfo.getName() == null || "".equals(UserInfoUtils.sUserInfo.getName()) || "".equals(UserInfoUtils.sUserInfo.getAuthCode())) {
			userNameTip.setText(R.string.gengduo_weidenglu_tip);
		} else {
			userNameTip.setText(UserInfoUtils.sUserInfo.getName());
		}
		View touxianLayout = getView().findViewById(R.id.touxian_layout);
		// The level-name row is made INVISIBLE rather than GONE when the user is logged out or the
		// level name is empty, so the layout keeps its space.
		if (UserInfoUtils.isLogined() && !"".equals(UserInfoUtils.sUserInfo.getLevelName())) {
			touxianLayout.setVisibility(View.VISIBLE);
			TextView levelNameTip = (TextView) getView().findViewById(
					R.id.gengduo_levelname_tip);
			levelNameTip.setText(UserInfoUtils.sUserInfo.getLevelName());
		} else {
			touxianLayout.setVisibility(View.INVISIBLE);
		}

		// level_layout and jifen_layout reuse one item layout with tip_textview and info_textview
		// children, so the label is set in code on each refresh.
		View levelLayout = getView().findViewById(R.id.level_layout);
		((TextView) levelLayout.findViewById(R.id.tip_textview))
				.setText(R.string.gengduo_level_tip);
		TextView levelValueTextView = (TextView) levelLayout
				.findViewById(R.id.info_textview);
		// Logged-out users see 0 for level, points and money, whatever sUserInfo still holds.
		if (UserInfoUtils.isLogined()) {
			levelValueTextView.setText(String.valueOf(UserInfoUtils.sUserInfo
					.getLevel()));
		} else {
			levelValueTextView.setText("0");
		}

		View jifenLayout = getView().findViewById(R.id.jifen_layout);
		((TextView) jifenLayout.findViewById(R.id.tip_textview))
				.setText(R.string.gengduo_jifen_tip);
		TextView jifenValueTextView = (TextView) jifenLayout
				.findViewById(R.id.info_textview);
		if (UserInfoUtils.isLogined()) {
			jifenValueTextView.setText(String.valueOf(UserInfoUtils.sUserInfo
					.getUserPoints()));
		} else {
			jifenValueTextView.setText("0");
		}
		TextView xingbiValueTextView = (TextView) getView().findViewById(
				R.id.xingbi_textview);
		if (UserInfoUtils.isLogined()) {
			xingbiValueTextView.setText(String
					.valueOf(UserInfoUtils.sUserInfo.getUserMoney()));
		} else {
			xingbiValueTextView.setText("0");
		}
		TextView msgTipTextView = (TextView) getView().findViewById(
				R.id.msg_tip);
		// The unread badge appears only when the user is logged in and the count is positive. For
		// example, 3 unread shows "3", while 0 hides the badge.
		if (UserInfoUtils.isLogined()
				&& UserInfoUtils.sUserInfo.getUnReadMsg() > 0) {
			msgTipTextView.setVisibility(View.VISIBLE);
			msgTipTextView.setText(String.valueOf(UserInfoUtils.sUserInfo
					.getUnReadMsg()));
		} else {
			msgTipTextView.setVisibility(View.INVISIBLE);
		}

		TextView jinbiTipTextView = (TextView) getView().findViewById(
				R.id.jinbi_tip);
		// jinbi_tip is made visible and filled from sUserInfo without a login check, unlike the
		// other money view.
		jinbiTipTextView.setVisibility(View.VISIBLE);

		
		jinbiTipTextView.setText(String.valueOf(UserInfoUtils.sUserInfo.getUserMoney()));
		
		// A non-null banner text replaces the money tip and its icon with info_tip. The icon is
		// set to GONE and gives up its space, while jinbi_tip stays INVISIBLE.
		if (infoText != null) {
			ImageView tipImageView = (ImageView) getView().findViewById(R.id.jinbi_tip_icon);
			TextView infoTipTextView = (TextView) getView().findViewById(
					R.id.info_tip);

			tipImageView.setVisibility(View.GONE);
			jinbiTipTextView.setVisibility(View.INVISIBLE);
			infoTipTextView.setVisibility(View.VISIBLE);
			
			infoTipTextView.setText(infoText);
		}
		
		((TextView) getView().findViewById(R.id.renwuneirong_tip))
		.setText(MissionUtils.getMissionTip(getActivity()));
		((TextView) getView().findViewById(R.id.renwureward_tip))
				.setText(MissionUtils.getMissionRewardTip(getActivity()));
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			UserUpdate info = (UserUpdate) msg.obj;
			if ("2".equals(info.getStatus())) {
				System.out.println("@@@-->>完成用户信息更新！");
				// The reply may arrive after the fragment is detached or its view is destroyed,
				// and refreshUi would then fail on getView(), so handling stops here.
				if (getActivity() == null || getView() == null) {
					return false;
				}
				refreshUi();
				UserInfoUtils.updateUserInfos(getActivity());
				if (info.isNewMissionTip) {
					MissionUtils.tipUserNewMission(getActivity());
				}
			}
		}

		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Redraws on every resume as well as on every start, so the screen also picks up changes
		// made while it was paused.
		refreshUi();
		
		System.out.println("@@@---->>>***--->>更多 onResume");
	}
}
