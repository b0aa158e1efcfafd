/*
 * Runnable that compresses every image picked in the post-editing activity and passes the
 * resulting paths, with title, content and the selected group's id, to XiaoZuUtils.faTieAction.
 */
package com.galnovel.xiaozu;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.xiaozu.utils.XiaoZuUtils;

import java.util.ArrayList;

class FaTieUploadTask implements Runnable
{
	final FaTieActivity activity;
	private final String title;
	private final String content;
	
	FaTieUploadTask(FaTieActivity aActivity, String aTitle, String aContent)
	{
		this.activity = aActivity;
		this.title = aTitle;
		this.content = aContent;
	}
	
	@Override
	public void run()
	{
		ArrayList<String> paths = new ArrayList<String>();
		
		// Yields one compressed path per picked item, in picker order.
		for(String uri : activity.imagePicker.getItems())
		{
			String path = PublicUtils.compressPic(activity, uri);
			paths.add(path);
		}
		
		// Needs a logged-in sUserInfo and a non-null selectedFenZu, since both are dereferenced;
		// activity.handler is handed to faTieAction.
		XiaoZuUtils.faTieAction(UserInfoUtils.sUserInfo.getUserId(), 
				UserInfoUtils.sUserInfo.getAuthCode(), activity.selectedFenZu.getId(), 
				title, content, paths, activity.handler);
	}
}
