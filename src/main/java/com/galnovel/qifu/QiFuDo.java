/*
 * Holds the outcome of one action request on an item: itemId and doType are fixed at construction,
 * so the reply handler knows which action succeeded. analyseBean decodes the response bytes with
 * the platform default charset and SAX-parses them, storing the "status" and "statusTxt" element
 * text. Any parsing exception sets status "-2".
 */
package com.galnovel.qifu;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicSaxHandler;
import com.galnovel.publicutils.PublicUtils;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class QiFuDo extends HttpRetBean {

	public static final int TAG = 3;

	public static final String NOT_LOGIN = "0";
	public static final String NO_QIFU = "2";

	/**
	 * Status value for success; the activity compares replies against it.
	 */
	public static final String SUCC = "3";
	
	public static final String NO_JIACHISELF="4";
	public static final String NO_QIFUSELF="5";

	public int doType = -1;
	public int itemId = -1;

	public QiFuDo(int inItemId, int inDotype) {
		itemId = inItemId;
		doType = inDotype;
	}

	@Override
	public void analyseBean(byte[] bytes) {
		StatusSaxHandler handler = new StatusSaxHandler(this);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			String content = new String(bytes);
			StringReader read = new StringReader(content);
			InputSource source = new InputSource(read);
			XMLReader reader = parser.getXMLReader();
			reader.setContentHandler(handler);
			reader.parse(source);
		} catch (Exception e) {
			setStatus("-2");
			e.printStackTrace();
		}
	}

	class StatusSaxHandler extends PublicSaxHandler {

		private String currentElement = "";

		private QiFuDo result = null;

		public StatusSaxHandler(QiFuDo inResult) {
			result = inResult;
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {

			super.startElement(namespaceURI, localName, qName, atts);
			currentElement = localName;
		}

		@Override
		public void endElement(String namespaceURI, String localName,
				String qName) throws SAXException {
			// Text collected by the parent handler is matched against the last opened element, so
			// a nested element's end is also attributed to it.
			String temp = tempBuilder.toString();
			if ("status".equals(currentElement)) {
				result.setStatus(temp);
			} else if ("statusTxt".equals(currentElement)) {
				// With YUYAN 0, the message is passed through PublicUtils.toLong before being
				// stored.
				if (PublicUtils.YUYAN == 0) {
					result.setStatusInfo(PublicUtils.toLong(temp));
				} else {
					result.setStatusInfo(temp);
				}
			}
		}
	}
}
