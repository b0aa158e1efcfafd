/*
 * Holds the reply to a request that hangs a wish. analyseBean parses the XML with a SAX handler
 * that stores status and status text in the HttpRetBean base. The same handler writes the server
 * time into the shared WishUtils.sNowTime, the expiry into expireTime, and the user's new balance
 * into the global UserInfoUtils.sUserInfo. Any exception during parsing, including a bad number,
 * sets the status to "-2".
 */
package com.galnovel.wish;

import com.galnovel.login.utils.UserInfoUtils;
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

public class WishHang extends HttpRetBean {

	public static final int TAG = 7;
	public static final String NO_WISH = "2"; 
	public static final String NO_MONEY = "3"; 
	public static final String SUCC = "4"; 
	public static final String FAIL = "5"; 
	
	/**
	 * Expiry time read from the expire_time element. It stays 0 if the reply has no such element.
	 */
	public long expireTime;
	
	@Override
	public void analyseBean(byte[] data) {
		HangSaxHandler handler = new HangSaxHandler(this);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			String tmp = new String(data);
			StringReader str = new StringReader(tmp);
			InputSource source = new InputSource(str);
			XMLReader reader = parser.getXMLReader();
			reader.setContentHandler(handler);
			reader.parse(source);
		} catch (Exception e) {
			super.setStatus("-2");
			e.printStackTrace();
		}
	}
	
	class HangSaxHandler extends PublicSaxHandler {

		private String currentTag = "";
		private WishHang hang = null;

		public HangSaxHandler(WishHang hang) {
			this.hang = hang;
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {
			super.startElement(namespaceURI, localName, qName, atts);
			currentTag = localName;
		}

		@Override
		public void endElement(String namespaceURI, String localName,
				String qName) throws SAXException {
			String value = tempBuilder.toString();
			if ("status".equals(currentTag)) {
				hang.setStatus(value);
			} else if ("statusTxt".equals(currentTag)) {
				if (PublicUtils.YUYAN == 0) {
					hang.setStatusInfo(PublicUtils.toLong(value));
				} else {
					hang.setStatusInfo(value);
				}
			} else if ("sysTime".equals(currentTag)) {
				// A non-numeric value throws NumberFormatException here. That exception escapes
				// reader.parse and is caught in analyseBean, which turns it into status "-2".
				WishUtils.sNowTime = Long.parseLong(value);
			} else if ("expire_time".equals(currentTag)) {
				hang.expireTime = Long.parseLong(value);
			} else if ("u_money".equals(currentTag)){
				// Updates the balance of the logged-in user, so sUserInfo must be set by the time
				// the reply is parsed.
				UserInfoUtils.sUserInfo.setUserMoney(Integer.parseInt(value));
			}
		}
	}

}
