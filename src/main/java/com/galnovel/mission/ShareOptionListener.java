/*
 * Click listener for the share screen's options that picks an action from the integer tag stored
 * on the tapped view.
 */
package com.galnovel.mission;

import android.view.View;
import android.view.View.OnClickListener;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicsocial.ShareItem;
import com.galnovel.wealth.R;
import com.galnovel.wealth.WealthUtils;

class ShareOptionListener implements OnClickListener{
	final MissionShareActivity activity;
	ShareOptionListener(MissionShareActivity mMissionShareActivity){
		activity=mMissionShareActivity;
	}

	@Override
	public void onClick(View v) {
		// The tag under R.id.tag_one chooses the action. 0 shares a new-user item, 1 calls
		// WealthUtils.gotoNewUserRecord, 2 calls UserInfoUtils.gotoYanZheng, and any other value
		// does nothing. A view without this tag throws when the null is unboxed.
		int tag=(Integer)v.getTag(R.id.tag_one);
		if(tag==0){
			// The item is built with 7 and the current user's id, and the same string serves as
			// both title and content.
			ShareItem item=new ShareItem(7);
			item.userId=UserInfoUtils.sUserInfo.getUserId();
			item.setTitle(activity.getResources().getString(R.string.mission_newuser_title));
			item.setContent(activity.getResources().getString(R.string.mission_newuser_title));
			activity.share(item);
		}else if(tag==1){
			WealthUtils.gotoNewUserRecord(activity);
		}else if(tag==2){
			UserInfoUtils.gotoYanZheng(activity);
		}
	}

}
