/*
 * Parses a server XML reply that describes a single talk entry. Status fields go onto this bean,
 * and every item field goes into the one JoyItemBean created by the constructor. Unlike JoyBean's
 * handler there is no per-item element, so each recognised tag overwrites the same item; a reply
 * with several entries leaves the last value of each field. Exceptions during parsing, including
 * non-numeric numeric fields, end the parse and set status to -2.
 */
package com.galnovel.joy.beans;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicSaxHandler;
import com.galnovel.publicutils.PublicUtils;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class JoyOneBean extends HttpRetBean {
	public static final String JOY_SUCC = "1";
	public static final String JOY_NO = "0";
	public static final int TAG = 6;

	/**
	 * Created eagerly so the handler can write fields without a null check; calling setCurrentItem
	 * before analyseBean redirects the parsed fields into that object.
	 */
	private JoyItemBean currentItem = null;
	private String picRoot = "";

	public JoyOneBean() {
		currentItem = new JoyItemBean();
	}

	public JoyItemBean getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(JoyItemBean currentItem) {
		this.currentItem = currentItem;
	}

	public String getPicRoot() {
		return picRoot;
	}

	public void setPicRoot(String picRoot) {
		this.picRoot = picRoot;
	}

	@Override
	public void analyseBean(byte[] data) {
		JoyOneParser handler = new JoyOneParser(this);
		SAXParser parser;

		try {
			parser = SAXParserFactory.newInstance().newSAXParser();
			// The bytes are decoded with the platform default charset.
			StringReader sr = new StringReader(new String(data));
			org.xml.sax.InputSource is = new InputSource(sr);
			org.xml.sax.XMLReader xr = parser.getXMLReader();
			xr.setContentHandler(handler);
			xr.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
			setStatus("-2");
		}
	}

	class JoyOneParser extends PublicSaxHandler {
		/**
		 * The most recently opened element, and the key endElement dispatches on.
		 */
		private String currentTag = "";
		private JoyOneBean owner = null;

		public JoyOneParser(JoyOneBean owner) {
			this.owner = owner;
		}

		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			currentTag = localName;
		}

		public void endElement(String uri, String localName, String name)
				throws SAXException {
			String temp = tempBuilder.toString();

			if ("status".equals(currentTag)) {
				owner.setStatus(temp);
			} else if ("statusTxt".equals(currentTag)) {
				owner.setStatusInfo(temp);
			} else if ("talk_picroot".equals(currentTag)) {
				owner.setPicRoot(temp);
			} else if ("id".equals(currentTag)) {
				owner.getCurrentItem().setId(Integer.parseInt(temp));
			} else if ("pic".equals(currentTag)) {
				// The prefix is whatever talk_picroot held at this point, so the root must appear
				// earlier in the reply to be applied.
				StringBuffer sb = new StringBuffer(owner.getPicRoot())
						.append(temp);
				owner.getCurrentItem().setDatu(sb.toString());
			} else if ("smallpic".equals(currentTag)) {
				StringBuffer sb = new StringBuffer(owner.getPicRoot())
						.append(temp);
				owner.getCurrentItem().setXiaotu(sb.toString());
			} else if ("content".equals(currentTag)) {
				// When PublicUtils.YUYAN is 0 the text goes through PublicUtils.toLong; otherwise
				// it is kept raw.
				if (PublicUtils.YUYAN == 0) {
					owner.getCurrentItem().setContent(PublicUtils.toLong(temp));
				} else {
					owner.getCurrentItem().setContent(temp);
				}
			} else if ("class_id".equals(currentTag)) {
				owner.getCurrentItem().setFenLeiId(Integer.parseInt(temp));
			} else if ("class_name".equals(currentTag)) {
				if (PublicUtils.YUYAN == 0) {
					owner.getCurrentItem().setFenlei(PublicUtils.toLong(temp));
				} else {
					owner.getCurrentItem().setFenlei(temp);
				}
			} else if ("renum".equals(currentTag)) {
				owner.getCurrentItem().setReNum(Integer.parseInt(temp));
			} else if ("addtime".equals(currentTag)) {
				// Always uses the simple time form, unlike JoyBean, which switches on type.
				// taolunshijian and shop_id are not handled here, so flowAdType stays empty and
				// shopId stays 0.
				owner.getCurrentItem().setAddTimeStr(PublicUtils.getPrettyTimeForPHPSimple(Long.parseLong(temp)));
			} else if ("reuser".equals(currentTag)) {
				owner.getCurrentItem().setReUser(Integer.parseInt(temp));
			}
		}

	}
}
