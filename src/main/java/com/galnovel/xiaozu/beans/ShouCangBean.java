/*
 * Holds the reply to a favourite or unfavourite request and fills it in by parsing the response
 * body as XML. ShouCangHandler builds one of these with the talk id and direction, then calls
 * analyseBean on success. analyseBean drives a SAX parse whose inner handler writes status and
 * statusInfo back onto this same bean. Callers read the result from the bean once it arrives as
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

public class ShouCangBean extends HttpRetBean {
	// 收藏
	public static final int TAG = 5;
	/**
	 * The codes are strings because status is stored as the text taken from the XML.
	 */
	public static final String NOTEXIST = "2";
	public static final String SUCC = "3";
	public static final String FAIL = "4";
	private int talkId;
	/**
	 * True when the request added a favourite, false when it removed one; it is kept so the
	 * receiver knows which action this reply answers.
	 */
	private boolean goToShouCang;

	public ShouCangBean(int id, boolean isShouCang) {

		talkId = id;
		goToShouCang = isShouCang;
	}

	public int getTalkId() {
		return talkId;
	}

	public boolean isGoToShouCang() {
		return goToShouCang;
	}

	@Override
	public void analyseBean(byte[] bt) {
		ShouCangSaxHandler tempHandler = new ShouCangSaxHandler(this);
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
			// The parse runs all handler callbacks before it returns, so status is already set
			// when the handler sends the bean on.
			reader.parse(is);

		} catch (Exception e) {
			// Any failure here, including malformed XML or a parser that cannot be built, gives
			// "-2", which stays apart from the "-1" the network handler sets.
			setStatus("-2");
			e.printStackTrace();
		}
	}

	class ShouCangSaxHandler extends PublicSaxHandler {

		private String curNodeName = "";
		private ShouCangBean bean = null;

		public ShouCangSaxHandler(ShouCangBean bean) {

			this.bean = bean;
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attrs) throws SAXException {

			super.startElement(uri, localName, qName, attrs);
			// curNodeName keeps the most recently opened element, and endElement checks that name
			// rather than the closing one: for <status>3</status> the value "3" reaches setStatus.
			curNodeName = localName;
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {

			// tempBuilder belongs to PublicSaxHandler; its text at this point is what gets stored.
			String val = tempBuilder.toString();
			if ("status".equals(curNodeName)) {

				bean.setStatus(val);

			} else if ("statusTxt".equals(curNodeName)) {

				bean.setStatusInfo(val);
			}
		}
	}
}
