/*
 * Checks the share links and the picture of share items against a fixed domain. Kind 7 links to
 * the inviter's mission page with the user id, and kind 0 links to the share jumper with the
 * content id. The picture falls back to the app's icon on the server until one is set.
 */
package com.galnovel.publicsocial;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;

@RunWith(RobolectricTestRunner.class)
public class ShareItemTest {

	@Test
	public void theInviteLinksToTheInvitersPageAndContentToItsSharePage() {
		HttpUtils.sDomainName = "127.0.0.1:8080";
		// With YUYAN 0 the link carries yuyan=2, while YUYAN 1 below gives yuyan=1.
		PublicUtils.YUYAN = 0;
		ShareItem invite = new ShareItem(7);
		invite.userId = 21;
		assertEquals("http://127.0.0.1:8080/index.php?main_page=share_mission&is_share=1&user_id=21&yuyan=2&channel=official",
				invite.getShareUrl(RuntimeEnvironment.getApplication()));
		// Simplified Chinese, as the app starts.
		PublicUtils.YUYAN = 1;
		ShareItem joke = new ShareItem(0);
		joke.setContentid(12);
		assertEquals("http://127.0.0.1:8080/index.php?main_page=appsharejumper&apptype=fortunegn&sharetype=0&content_id=12&yuyan=1&channel=official",
				joke.getShareUrl(RuntimeEnvironment.getApplication()));
		// No picture of its own: the app's icon.
		assertEquals("http://127.0.0.1:8080/pic/icon.png", joke.getImageurl());
		joke.setImageurl("http://127.0.0.1:8080/pic/joke.png");
		assertEquals("http://127.0.0.1:8080/pic/joke.png", joke.getImageurl());
	}
}
