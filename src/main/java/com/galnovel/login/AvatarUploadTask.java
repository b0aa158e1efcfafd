/*
 * Shrinks the chosen avatar with PublicUtils.compressPic to 200 by 200 and wraps the result file
 * in an EditInfoBean built with 4. It then sends the bean through UserInfoUtils.editInfo with the
 * stored user id and auth code. The reply goes to the activity's handler, and all of this runs on
 * whatever thread executes run().
 */
package com.galnovel.login;

import com.galnovel.login.beans.EditInfoBean;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;

import java.io.File;

/**
 * @ClassName: AvatarUploadTask
 * @Description: Upload avatar image with compression
 */
class AvatarUploadTask implements Runnable {

	final UserInfoActivity activity;

	private final String avatarPath;

	AvatarUploadTask(UserInfoActivity activity, String avatarPath) {
		this.activity = activity;
		this.avatarPath = avatarPath;
	}

	@Override
	public void run() {
		String compressedPath = PublicUtils.compressPic(activity, avatarPath, 200, 200);
		EditInfoBean editInfoBean = new EditInfoBean(4);
		editInfoBean.setFaceFile(new File(compressedPath));
		UserInfoUtils.editInfo(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), editInfoBean, activity.handler);
	}

}
