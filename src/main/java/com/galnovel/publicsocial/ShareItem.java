/*
 * Callers set the texts, contentid, picture and, for type 7, the public userId before asking for
 * URLs. Both URL methods read HttpUtils.sDomainName, which PublicUtils.init fills.
 */
package com.galnovel.publicsocial;

import android.content.Context;

import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;

/**
 * What is shared: its type (0 joke, 2 daily fortune, 3 topic, 4 comment text, 5 news, 6 psychology test,
 * 7 new-user invite), texts, the id of the content and a picture; getShareUrl gives the page the share links to.
 */
public class ShareItem {
	public int sharetype;
	public int userId;
	/**
	 * Title and content start as "" rather than null.
	 */
	private String title = "";
	private String content = "";
	/**
	 * Stays 0 if setContentid is never called.
	 */
	private int contentid;
	private String imageurl;

	public ShareItem(int sharetype) {
		this.sharetype = sharetype;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentid(int contentid) {
		this.contentid = contentid;
	}

	/** The picture shared; the app's icon on the server when none was set. */
	public String getImageurl() {
		// Both null and "" fall back to the icon.
		if (imageurl == null || "".equals(imageurl)) {
			return "http://" + HttpUtils.sDomainName + "/pic/icon.png";
		}
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	/** The new-user invite links to the inviter's share_mission page, any other type to the app's share page of its content. */
	public String getShareUrl(Context context) {
		StringBuilder url = new StringBuilder("http://").append(HttpUtils.sDomainName).append("/index.php?main_page=");
		if (sharetype == 7) {
			// Type 7 with userId 15 gives main_page=share_mission&is_share=1&user_id=15.
			url.append("share_mission&is_share=1&user_id=").append(userId);
		} else {
			url.append("appsharejumper&apptype=fortunegn&sharetype=").append(sharetype).append("&content_id=").append(contentid);
		}
		// The codes are swapped: YUYAN 0 (traditional) sends 2 and YUYAN 1 sends 1. Type 0,
		// content 42 and YUYAN 1 end as ...sharetype=0&content_id=42&yuyan=1&channel=<channel>. No
		// value is URL-encoded.
		url.append("&yuyan=").append(PublicUtils.YUYAN == 0 ? 2 : 1);
		url.append("&channel=").append(PublicUtils.getChannel(context));
		return url.toString();
	}
}
