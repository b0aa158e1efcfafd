/*
 * Parses the XML reply of a purchase request into a status, status text and item id, and updates
 * the shared user balance from it. BuyResponseHandler builds one per reply, calls analyseBean and
 * posts it to Buyer's handler under TAG, where the status string picks the outcome.
 */
package com.galnovel.buy;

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

public class BuyBean extends HttpRetBean {
	
	public static final int TAG = 2;

	public static final String NOMONEY = "2";
	public static final String HAVEBUY = "3";

	public static final String FAIL= "4";
	public static final String SUCC = "5";
	
	public int buyId;
	public int buyItemId;
	
	public BuyBean(int buyId, int buyItemId) {
		this.buyId = buyId;
		this.buyItemId = buyItemId;
	}

	
	@Override
	public void analyseBean(byte[] responseBody) {

		// The handler writes straight into this bean, so fields parsed before a failure keep their
		// values.
		BuyResultHandler buyResultHandler = new BuyResultHandler(this);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			StringReader sr = new StringReader(new String(responseBody));
			InputSource is = new InputSource(sr);
			XMLReader reader = saxParser.getXMLReader();
			reader.setContentHandler(buyResultHandler);
			reader.parse(is);
		} catch (Exception e) {
			// Any parser error, including a NumberFormatException from a non-numeric u_money or
			// buy_id, ends here and overwrites the status with "-2", which Buyer reports as a
			// parse error.
			setStatus("-2");
			e.printStackTrace();
		}
	}
	
	class BuyResultHandler extends PublicSaxHandler {

		private String tagName = "";
		private BuyBean bean = null;

		public BuyResultHandler(BuyBean userInfoBean) {
			this.bean = userInfoBean;
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri,localName, qName, attributes);
			// endElement dispatches on this name, the most recently opened element, not on the
			// element being closed.
			tagName = localName;
		}

		@Override
		public void endElement(java.lang.String uri, java.lang.String localName,
				java.lang.String qName) throws SAXException {
			String tempString = tempBuilder.toString();
			if ("status".equals(tagName)) {
				bean.setStatus(tempString);
			} else if ("statusTxt".equals(tagName)) {
				// When PublicUtils.YUYAN is 0 the text goes through PublicUtils.toLong first;
				// otherwise it is stored unchanged.
				if(PublicUtils.YUYAN == 0){
					bean.setStatusInfo(PublicUtils.toLong(tempString));
				}else{
					bean.setStatusInfo(tempString);
				}
			}else if ("u_money".equals(tagName)) {
				// The balance goes into the global user info, not into this bean.
				UserInfoUtils.sUserInfo.setUserMoney(Integer.parseInt(tempString));
			}else if("buy_id".equals(tagName)){
				bean.buyId = Integer.parseInt(tempString);
			}
		}

	}

}
