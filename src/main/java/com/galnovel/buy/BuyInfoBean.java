/*
 * Parses the XML reply of a buy-info request into a status, status text, display name, price, real
 * price and whether the user already owns the item. BuyUtils.prepareBuyOver builds one per reply,
 * and Buyer reads it to report ownership, show a confirm dialog or toast an error. The same bean
 * is later handed back to Buyer.buy(BuyInfoBean) for the actual purchase.
 */
package com.galnovel.buy;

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

public class BuyInfoBean extends HttpRetBean {
	
	public static final int TAG = 1;
	
	public static final String NOTEXIST = "2";
	public static final String SUCC = "3";
	public static final String HAVEBUY = "4";

	public int buyId;
	public int buyItemId;
	
	public int money;
	public int realMoney;
	public String name;
	/**
	 * Stays false unless an is_buy element with text "1" arrives.
	 */
	public boolean isbuy = false;
	
	public boolean isBenDi = false;
	/**
	 * When true, Buyer shows no confirm dialog after a successful lookup.
	 */
	public boolean directly = false;
	
	public BuyInfoBean(int buyId, int buyItemId, boolean isBenDi, boolean directly) {
		this.buyId = buyId;
		this.isBenDi = isBenDi;
		this.buyItemId = buyItemId;
		this.directly = directly;
	}
	

	@Override
	public void analyseBean(byte[] responseBody) {

		BuyInfoHandler buyInfoHandler = new BuyInfoHandler(this);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			StringReader sr = new StringReader(new String(responseBody));
			InputSource is = new InputSource(sr);
			XMLReader reader = saxParser.getXMLReader();
			reader.setContentHandler(buyInfoHandler);
			reader.parse(is);
		} catch (Exception e) {
			// A malformed body or a non-numeric money or realmoney makes the status "-2"; fields
			// set before the error stay as parsed.
			setStatus("-2");
			e.printStackTrace();
		}
	}

	class BuyInfoHandler extends PublicSaxHandler {

		private String tagName = "";
		private BuyInfoBean bean = null;

		public BuyInfoHandler(BuyInfoBean userInfoBean) {
			this.bean = userInfoBean;
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			// Stored so that endElement routes the text by the last opened element name.
			tagName = localName;
			
		}

		@Override
		public void endElement(java.lang.String uri, java.lang.String localName,
				java.lang.String qName) throws SAXException {
			String tempString = tempBuilder.toString();
			if ("status".equals(tagName)) {
				bean.setStatus(tempString);
			} else if ("statusTxt".equals(tagName)) {
				if(PublicUtils.YUYAN == 0){
					bean.setStatusInfo(PublicUtils.toLong(tempString));
				}else{
					bean.setStatusInfo(tempString);
				}
			}else if ("name".equals(tagName)) {
				// Uses the same YUYAN switch as statusTxt: toLong when 0, raw text otherwise.
				if(PublicUtils.YUYAN == 0){
					bean.name = PublicUtils.toLong(tempString);
				}else{
					bean.name = tempString;
				}
			}else if ("money".equals(tagName)) {
				bean.money = Integer.parseInt(tempString);
			}else if ("realmoney".equals(tagName)) {
				bean.realMoney = Integer.parseInt(tempString);
			}else if ("is_buy".equals(tagName)) {
				// Any value other than "1", including empty text, means not bought.
				if("1".equals(tempString)){
					bean.isbuy = true;
				}else {
					bean.isbuy = false;
				}
			}
		}

	}


}
