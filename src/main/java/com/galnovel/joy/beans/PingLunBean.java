/*
 * Parses an XML list of comment entries into PingLunItemBean objects collected in itemBeans. Each
 * talk_content element opens a new item, which is appended when that element closes. Inside it,
 * fields are converted and stored, the content is immediately truncated and highlighted by
 * processContent, and the avatar path becomes a full address on HttpUtils.sDomainName. The reply
 * status comes from http-status, while a status tag inside an item is stored on that item. Any
 * exception ends the parse with status -2, keeping the items already appended.
 */
package com.galnovel.joy.beans;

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

public class PingLunBean extends HttpRetBean {
	public static final String AUTH_FAIL = "1";
	public static final String PINGLUN_NOMORE = "4";
	public static final String PINGLUN_SUCC = "3";

	public static final int TAG = 1;

	/**
	 * Parsing appends to this list, so repeated analyseBean calls on one bean accumulate items.
	 */
	private ArrayList<PingLunItemBean> itemBeans = null;

	public PingLunBean() {
		super();

		itemBeans = new ArrayList<PingLunItemBean>();
	}

	public ArrayList<PingLunItemBean> getItemBeans() {
		return itemBeans;
	}

	public void setItemBeans(ArrayList<PingLunItemBean> itemBeans) {
		this.itemBeans = itemBeans;
	}

	@Override
	public void analyseBean(byte[] data) {
		PingLunParser handler = new PingLunParser(this);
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

	class PingLunParser extends PublicSaxHandler {
		private String currentTag = "";
		private PingLunBean owner = null;
		private PingLunItemBean currentItem = null;

		public PingLunParser(PingLunBean owner) {
			this.owner = owner;
		}

		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			currentTag = localName;

			if ("talk_content".equals(localName)) {
				// An item tag outside a talk_content element finds currentItem null, and the
				// resulting exception ends the parse with status -2.
				currentItem = new PingLunItemBean();
			}
		}

		public void endElement(String uri, String localName, String name)
				throws SAXException {
			String temp = tempBuilder.toString();

			// The bean-level status is read from http-status because the plain status tag is taken
			// as an item field further down.
			if ("http-status".equals(currentTag)) {
				owner.setStatus(temp);
			} else if ("statusTxt".equals(currentTag)) {
				owner.setStatusInfo(temp);
			} else if ("id".equals(currentTag)) {
				currentItem.setId(Integer.parseInt(temp));
			} else if ("talk_id".equals(currentTag)) {
				currentItem.setTalkId(Integer.parseInt(temp));
			} else if ("content".equals(currentTag)) {
				if(PublicUtils.YUYAN == 0){
					currentItem.setContent(PublicUtils.toLong(temp));
				}else{
					currentItem.setContent(temp);
				}
				// Runs right after the content is set, so builder reflects the converted text
				// rather than the raw text.
				currentItem.processContent();
			} else if ("user_id".equals(currentTag)) {
				currentItem.setUserId(Integer.parseInt(temp));
			} else if ("user_name".equals(currentTag)) {
				currentItem.setUserName(temp);
			} else if ("like_it".equals(currentTag)) {
				currentItem.setLikeIt(Integer.parseInt(temp));
			} else if ("status".equals(currentTag)) {
				currentItem.setStatus(Integer.parseInt(temp));
			} else if ("addtime".equals(currentTag)) {
				// The raw numeric time is kept on the item and also formatted through
				// getPrettyTimeForPHP.
				currentItem.setAddTime(Long.parseLong(temp));
				currentItem.setAddTimeStr(PublicUtils
						.getPrettyTimeForPHP(currentItem.getAddTime()));
			}

			// This second chain is separate from the first, but all tags are distinct, so at most
			// one branch across both runs per end event.
			if ("user_face".equals(currentTag)) {
				StringBuffer sb = new StringBuffer("http://");
				sb.append(HttpUtils.sDomainName).append("/").append(temp);
				currentItem.setAuthorPic(sb.toString());
			} else if("level_id".equals(currentTag)){
				// An empty level_id is skipped and levelId stays 0; the other integer fields have
				// no such guard and fail on empty text.
				if(!"".equals(temp)){
					currentItem.levelId = Integer.parseInt(temp);
				}
			}else if("level_name".equals(currentTag)){
				if(PublicUtils.YUYAN == 0){
					currentItem.levelName = PublicUtils.toLong(temp);
				}else{
					currentItem.levelName = temp;
				}
			} else if("money".equals(currentTag)){
				// money is parsed as an int into rewardMoney, so a non-integer value ends the
				// parse with status -2.
				currentItem.rewardMoney = Integer.parseInt(temp);
			}

			if ("talk_content".equals(localName)) {
				owner.getItemBeans().add(currentItem);
			}
		}

	}
}
