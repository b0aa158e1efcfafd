/*
 * Parses a group-list XML reply into a status, status text and an ordered list of FenZuItemBean.
 * analyseBean runs a SAX reader with FenZuSaxHandler; each cl element opens a new item, the child
 * elements closing inside it fill that item's fields, and the closing cl appends it to itemBeans.
 * The handler constructor presets the status to FENZU_SUCC, which a status element in the reply
 * overwrites.
 */
package com.galnovel.xiaozu.beans;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicSaxHandler;
import com.galnovel.publicutils.PublicUtils;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class FenZuBean extends HttpRetBean{
	private ArrayList<FenZuItemBean> itemBeans = null;
	public static final String FENZU_SUCC = "3";
	public static final String FENZU_NO = "2";
	public ArrayList<FenZuItemBean> getItemBeans() {
		return itemBeans;
	}
	public void setItemBeans(ArrayList<FenZuItemBean> itemBeans) {
		this.itemBeans = itemBeans;
	}
	/**
	 * Starts with an empty list so getItemBeans is non-null until setItemBeans replaces it.
	 */
	public FenZuBean() {
		itemBeans = new ArrayList<FenZuItemBean>();
	}
	@Override
	public void analyseBean(byte[] response) {
		PublicSaxHandler saxHandler = new FenZuSaxHandler(this);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			String s = new String(response);
			StringReader stringReader = new StringReader(s);
			InputSource inputSource = new InputSource(stringReader);
			XMLReader xmlReader = saxParser.getXMLReader();
			// 不解析外部实体
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlReader.setContentHandler(saxHandler);
			xmlReader.parse(inputSource);
		} catch (Exception e) {
			// A failure only prints the trace: the status keeps FENZU_SUCC or any status element
			// read before the error, and items already appended stay in the list.
			e.printStackTrace();
		}

	}
	class FenZuSaxHandler extends PublicSaxHandler {
		private String currentElement = "";
		private FenZuBean bean = null;
		private FenZuItemBean currentItem = null;
		public FenZuSaxHandler(FenZuBean b) {
			bean = b;
			// Runs before parsing starts, so a reply without a status element still reads as
			// FENZU_SUCC.
			bean.setStatus(FENZU_SUCC);
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			// Remembered so endElement knows which field the collected text belongs to.
			currentElement = localName;
			if ("cl".equals(localName)) {
				currentItem = new FenZuItemBean();
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			String s = tempBuilder.toString();
			if ("status".equals(currentElement)) {
				bean.setStatus(s);
			} else if ("statusTxt".equals(currentElement)) {
				bean.setStatusInfo(s);
			} else if ("id".equals(currentElement)) {
				
				// Item fields assume a cl element has already opened, since currentItem is created
				// only there.
				currentItem.setId(Integer.parseInt(s));
			} else if ("title".equals(currentElement)) {
				// When PublicUtils.YUYAN is 0 the title passes through PublicUtils.toLong, and any
				// other value keeps the text as received; the hot and new titles below follow the
				// same rule.
				if (PublicUtils.YUYAN == 0)
					currentItem.setTitle(PublicUtils.toLong(s));
				else 
					currentItem.setTitle(s);
			} else if ("pic".equals(currentElement)) {
				StringBuffer picSb = new StringBuffer("http://");
				picSb.append(HttpUtils.sDomainName).append("/").append(s);
				currentItem.setPic(picSb.toString());
			} else if ("addtime".equals(currentElement)) {
				// Keeps the raw number and its display text from getPrettyTimeForPHPSimple;
				// class_addtime below is handled the same way.
				currentItem.setAddTime(Long.parseLong(s));
				currentItem.setAddTimeStr(PublicUtils.getPrettyTimeForPHPSimple(currentItem.getAddTime()));
			} else if ("talk_id".equals(currentElement)) {
				currentItem.setHotId(Integer.parseInt(s));
			} else if ("talk_num".equals(currentElement)) {
				currentItem.setTalkNum(Integer.parseInt(s));
			} else if ("attention_num".equals(currentElement)) {
				currentItem.setGuanZhuNum(Integer.parseInt(s));
			} else if ("attention".equals(currentElement)) {
				currentItem.setGuanZhu(Integer.parseInt(s));
			} else if ("talk_hot_title".equals(currentElement)) {
				if (PublicUtils.YUYAN == 0)
					currentItem.setHotTitle(PublicUtils.toLong(s));
				else 
					currentItem.setHotTitle(s);
			} else if ("talk_new_title".equals(currentElement)) {
				if (PublicUtils.YUYAN == 0)
					currentItem.setNewTitle(PublicUtils.toLong(s));
				else 
					currentItem.setNewTitle(s);
			} else if ("class_addtime".equals(currentElement)) {
				currentItem.setClassAddTime(Long.parseLong(s));
				currentItem.setClassAddTimeStr(PublicUtils.getPrettyTimeForPHPSimple(currentItem.getClassAddTime()));
			} else if ("class_desc".equals(currentElement)) {
				currentItem.setClassDesc(s);
			}
			// Tested against the closing element's own name, unlike the field branches above, so
			// each item is added once, when its cl ends.
			if ("cl".equals(localName)) {
				bean.getItemBeans().add(currentItem);
			}
			
		}
	}
}
