/*
 * Checks how server replies become beans. analyseBean reads the status and its text from an XML
 * root, a malformed reply sets the status to "-2", and items parsed before a bad number are kept.
 * With traditional script (YUYAN 0), parsed text is converted. FileSaveResponseHandler hands the
 * handler a bean with "-1" for a failure, and for a success it saves the raw reply to a file and
 * passes the parsed bean.
 */
package com.galnovel.publicutils;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Handler;
import android.os.Looper;

import com.galnovel.publicutils.views.SlideBean;

/** How a reply becomes a bean: status and text, parse failures (-2) and network failures (-1). */
@RunWith(RobolectricTestRunner.class)
public class ReplyParsingTest {

	private static byte[] xml(String body) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>" + body + "</root>").getBytes(StandardCharsets.UTF_8);
	}

	@Test
	public void statusAndItsTextAreReadAndABrokenReplyIsAParseError() {
		// The content id and reply type given to the constructor are kept through parsing.
		HuiFuBean reply = new HuiFuBean("谢谢", 12, 1);
		reply.analyseBean(xml("<status>4</status><statusTxt>内容含有敏感词</statusTxt>"));
		assertEquals("4", reply.getStatus());
		assertEquals("内容含有敏感词", reply.getStatusInfo());
		assertEquals(12, reply.getContentId());
		assertEquals(1, reply.getHuifuType());

		MissionConfig broken = new MissionConfig();
		// The XML is cut off mid-tag, so parsing fails and the status becomes "-2".
		broken.analyseBean("<root><status>1</stat".getBytes(StandardCharsets.UTF_8));
		assertEquals("-2", broken.getStatus());
	}

	@Test
	public void slideListKeepsItemsParsedBeforeABadNumber() {
		SlideBean bean = new SlideBean();
		// The second item's id, x, is not a number. Parsing stops there with status -2, keeping
		// the first item and the picture root read before it.
		bean.analyseBean(xml("<status>1</status><picroot>http://h/pic/</picroot>"
				+ "<item><id>1</id><detail>运势</detail><type>5</type><pic>a.png</pic></item><item><id>x</id></item>"));
		assertEquals("-2", bean.getStatus());
		assertEquals(1, bean.itemBeans.size());
		assertEquals("http://h/pic/", bean.picRoot);
		assertEquals("a.png", bean.itemBeans.get(0).picDir);
	}

	@Test
	public void traditionalScriptConvertsServerTextAndSearchesGoBackToSimplified() {
		// YUYAN is static, so it is saved here and restored right after parsing to leave other
		// tests unaffected.
		int yuyan = PublicUtils.YUYAN;
		PublicUtils.YUYAN = 0;
		SlideBean bean = new SlideBean();
		bean.analyseBean(xml("<status>1</status><item><id>1</id><detail>运势发财</detail></item>"));
		PublicUtils.YUYAN = yuyan;
		assertEquals("運勢發財", bean.itemBeans.get(0).detail);
		assertEquals("运势发财", PublicUtils.toSimple("運勢發財"));
	}

	@Test
	public void failedAndSavedSlideRepliesReachTheHandler() throws Exception {
		ArrayList<SlideBean> delivered = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper(), msg -> delivered.add((SlideBean) msg.obj));
		StringBuffer path = new StringBuffer(PublicUtils.getFilePath(org.robolectric.RuntimeEnvironment.getApplication(), "databasesm") + "/slides.xml");
		FileSaveResponseHandler saver = new FileSaveResponseHandler(handler, path);
		// The failure is sent first, then the success. One idle of the main looper delivers both
		// messages in that order.
		saver.onFailure(500, null, null, new Exception("down"));
		byte[] reply = xml("<status>1</status><item><id>2</id></item>");
		saver.onSuccess(200, null, reply);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();

		assertEquals("-1", delivered.get(0).getStatus());
		assertEquals("1", delivered.get(1).getStatus());
		assertEquals(2, delivered.get(1).itemBeans.get(0).id);
		// The raw reply is also written, unchanged, to the given path.
		assertEquals(new String(reply, StandardCharsets.UTF_8), PublicUtils.readFile(path.toString()));
	}
}
