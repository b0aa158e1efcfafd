/*
 * Parses a message-list XML response into a status, a status text and a list of MsgItemBean.
 * analyseBean feeds the bytes to a SAX reader whose handler writes straight into this bean. Each
 * talk element becomes one item, filled field by field as its child tags close and added when the
 * talk tag itself closes.
 */
package com.galnovel.msg;

import com.galnovel.publicutils.HttpRetBean;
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

/**
 * 解析消息列表
 * */
public class MsgBean extends HttpRetBean{
	
	/**
	 * Named values for the status string parsed from http-status.
	 */
	public static final String MSG_SUCC = "3";
	public static final String MSG_NO = "4";
	public static final String AUTH_FAIL = "1";
	
	
	/**
	 * Starts empty, so getItemBeans never returns null. It receives one entry per closed talk
	 * element, in document order.
	 */
	private ArrayList<MsgItemBean> items = null;

	public MsgBean() {
		items = new ArrayList<MsgItemBean>();
	}

	public ArrayList<MsgItemBean> getItemBeans() {
		return items;
	}

	@Override
	public void analyseBean(byte[] bt) {
		SaxItemHandler handler = new SaxItemHandler(this);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			// The bytes are decoded with the platform default charset before parsing.
			StringReader sr = new StringReader(new String(bt));
			InputSource is = new InputSource(sr);
			XMLReader reader = parser.getXMLReader();
			reader.setContentHandler(handler);
			reader.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
			setStatus("-2");
		}
	}

	class SaxItemHandler extends PublicSaxHandler {

		/**
		 * Holds the name of the last opened element. Each end tag stores its text under that name.
		 */
		private String currentTag = "";
		private MsgBean bean = null;
		/**
		 * The talk currently being filled. Each talk start tag replaces it with a new bean.
		 */
		private MsgItemBean currentItem = null;

		public SaxItemHandler(MsgBean bean) {
			super();
			this.bean = bean;
		}

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, name, attributes);
			currentTag = localName;
			if ("talk".equals(localName)) {
				currentItem = new MsgItemBean();
			}
		}

		@Override
		public void endElement(String uri, String localName, String name)
				throws SAXException {
			// The text in tempBuilder, inherited from PublicSaxHandler, is the value for the
			// current tag.
			String str = tempBuilder.toString();
			if ("http-status".equals(currentTag)) {
				bean.setStatus(str);
			} else if ("statusTxt".equals(currentTag)) {
				// When YUYAN is 0, text fields pass through PublicUtils.toLong before being
				// stored. Otherwise the raw text is kept.
				if(PublicUtils.YUYAN==0){
					bean.setStatusInfo(PublicUtils.toLong(str));
				}else{
					bean.setStatusInfo(str);
				}
			} else if ("id".equals(currentTag)) {
				// Numeric fields use Integer.parseInt, so blank or non-numeric text throws, and
				// analyseBean turns that into status "-2".
				currentItem.setId(Integer.parseInt(str));
			} else if ("from_user_id".equals(currentTag)) {
				currentItem.setFromUserId(Integer.parseInt(str));
			} else if ("from_user_name".equals(currentTag)) {
				if(PublicUtils.YUYAN==0){
					currentItem.setFromUserName(PublicUtils.toLong(str));
				}else{
					currentItem.setFromUserName(str);
				}
			} else if ("user_id".equals(currentTag)) {
				currentItem.setUserId(Integer.parseInt(str));
			} else if ("talk_id".equals(currentTag)) {
				currentItem.setTalkId(Integer.parseInt(str));
			} else if ("talk_list_id".equals(currentTag)) {
				currentItem.setTalkListId(Integer.parseInt(str));
			} else if ("content".equals(currentTag)) {
				if(PublicUtils.YUYAN==0){
					currentItem.setContent(PublicUtils.toLong(str));
				}else{
					currentItem.setContent(str);
				}
			} else if ("addtime".equals(currentTag)) {
				// addtime is parsed as a long, and its display string is derived at once from it.
				currentItem.setAddTime(Long.parseLong(str));
				currentItem.setAddTimeStr(PublicUtils.getPrettyTimeForPHPSimple(currentItem.getAddTime()));
			} else if ("is_reply".equals(currentTag)) {
				currentItem.setIsReplay(Integer.parseInt(str));
			} else if ("c_content".equals(currentTag)) {
				if(PublicUtils.YUYAN==0){
					currentItem.setFatherContent(PublicUtils.toLong(str));
				}else{
					currentItem.setFatherContent(str);
				}
			} else if ("talk_type".equals(currentTag)) {
				currentItem.setType(Integer.parseInt(str));
			}

			// This checks localName, not currentTag, so the item is appended on the closing talk
			// tag, after its child fields were set.
			if ("talk".equals(localName)) {
				bean.getItemBeans().add(currentItem);
			}
		}
	}
}
