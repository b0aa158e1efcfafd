/*
 * Holds the reply to a like request and fills it from an XML response. ZanHandler creates it with
 * the comment id and calls analyseBean on success; the inner SAX handler copies the status and
 * statusTxt element text onto this bean. The bean then goes to the caller's Handler under
 * Message.what TAG.
 */
package com.galnovel.xiaozu.beans;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicSaxHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ZanBean extends HttpRetBean {
	// 点赞
	public static final int TAG = 3;
	public static final String SUCC = "3";
	/**
	 * The codes are strings because setStatus receives the raw element text.
	 */
	public static final String YIZAN = "4";
	/**
	 * This is the cid that XiaoZuUtils.zan was given, so the receiver can match the reply to the
	 * comment it liked.
	 */
	private int contentId;

	public ZanBean(int id) {
		contentId = id;
	}

	public int getContentId() {
		return contentId;
	}

	@Override
	public void analyseBean(byte[] bt) {
		ZanSaxHandler tempHandler = new ZanSaxHandler(this);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			String text = new String(bt);
			StringReader sr = new StringReader(text);
			InputSource is = new InputSource(sr);
			XMLReader reader = parser.getXMLReader();
			// 禁止解析外部实体
			try {
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
				// 解析器不支持该特性时忽略
			}
			reader.setContentHandler(tempHandler);
			// The parse is finished when this returns, so ZanHandler sends a bean whose status is
			// already set.
			reader.parse(is);

		} catch (Exception e) {
			// Parse or setup errors become "-2", apart from the "-1" used for network failure.
			setStatus("-2");
			e.printStackTrace();
		}
	}

	class ZanSaxHandler extends PublicSaxHandler {

		private String curNodeName = "";
		private ZanBean bean = null;

		public ZanSaxHandler(ZanBean bean) {

			this.bean = bean;
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attrs) throws SAXException {

			super.startElement(uri, localName, qName, attrs);
			// endElement uses this last opened name, so text is matched to the element that was
			// started most recently.
			curNodeName = localName;
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {

			String val = tempBuilder.toString();
			if ("status".equals(curNodeName)) {

				bean.setStatus(val);

			} else if ("statusTxt".equals(curNodeName)) {

				bean.setStatusInfo(val);
			}
		}
	}
}
