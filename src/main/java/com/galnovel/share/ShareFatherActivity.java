/*
 * Base activity that opens the share SDK's platform panel for a ShareItem and forwards activity
 * results to the SDK. share picks the platform list by channel and builds a ShareAction from the
 * item's text, title, target URL and image. It registers FatherShareResultListener so that a
 * reported success is rewarded.
 */
package com.galnovel.share;

import android.content.Intent;
import android.os.Bundle;

import com.galnovel.publicsocial.ShareItem;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareFatherActivity extends FatherActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
	}

    public void share(ShareItem item) {
		SHARE_MEDIA[] umdisplaylist = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ};
		// The googleplay channel gets four platforms without SINA; every other channel gets five.
		if ("googleplay".equals(PublicUtils.getChannel(ShareFatherActivity.this))) {
			umdisplaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ};
		} else {
	    	umdisplaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ};
		}
		FatherShareResultListener umShareListener = new FatherShareResultListener(ShareFatherActivity.this);
    	new ShareAction(ShareFatherActivity.this).setDisplayList(umdisplaylist)
		.withText(item.getContent())
		.withTitle(item.getTitle())
		.withTargetUrl(item.getShareUrl(ShareFatherActivity.this))
		.withMedia(new UMImage(ShareFatherActivity.this, item.getImageurl())).setCallback(umShareListener).open();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Passes every activity result to the share SDK, which uses it to finish the share and
    	// call back the registered listener.
    	UMShareAPI.get(ShareFatherActivity.this).onActivityResult(requestCode,resultCode, data);
    }
}
