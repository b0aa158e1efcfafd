/*
 * Parses a comment list response into PingLunItemBean entries. analyseBean runs a SAX parse with
 * the inner PingLunParser. Each talk_content start tag opens a new item. endElement writes the
 * text of recognised tags into the bean's status fields or into that item, and the closing
 * talk_content adds the item to the bean's list. Comment text is prepared for display with
 * processContent as soon as it is read. Any exception stops the parse and sets the status to "-2",
 * and items already added are kept.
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

public class PingLunBean extends HttpRetBean{

	public final static int TAG = 1;	
	public final static String AUTH_FAIL = "1";	//认证失败
	public final static String PINGLUN_SUCC = "3";
	public final static String PINGLUN_NOMORE = "4";
	/**
	 * Appended to in response order; setItemBeans replaces it as a whole.
	 */
	private ArrayList<PingLunItemBean> items = null;
	
	public PingLunBean() {
		items = new ArrayList<PingLunItemBean>();
	}
	
	public ArrayList<PingLunItemBean> getItemBeans(){
		return items;
	}
	
	public void setItemBeans(ArrayList<PingLunItemBean> items){
		this.items = items;
	}
	
	@Override
	public void analyseBean(byte[] inStr) {
		PingLunParser diaryParser = new PingLunParser(this);
		try {
			SAXParserFactory spf  = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			// Decoded with the platform default charset.
			String strData = new String(inStr);
			StringReader read = new StringReader(strData);
			InputSource source = new InputSource(read);
			XMLReader xr = sp.getXMLReader();
			// External entities are disabled when the parser accepts these features; otherwise the
			// exception is ignored.
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
				//parser does not support these features; keep its defaults
			}
			xr.setContentHandler(diaryParser);
			xr.parse(source);
		}catch (Exception e) {
			e.printStackTrace();
			this.setStatus("-2");
		}
	}

	class PingLunParser extends PublicSaxHandler{
		
		private String currentTag = "";
		private PingLunBean owner = null;
		private PingLunItemBean currentItem = null;
		
		public PingLunParser(PingLunBean owner){
			this.owner = owner;
		}
		
		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, name, attributes);
			currentTag = localName;
			if("talk_content".equals(localName)){
				currentItem = new PingLunItemBean();
			}
	    }
	    public void endElement(String uri, String localName, String name) throws SAXException{
	        String tempStr = tempBuilder.toString();
	        // The bean's status is read from http-status; a status tag inside an item goes to that
	        // item instead.
	        if("http-status".equals(currentTag)){
				owner.setStatus(tempStr);
			}else if("statusTxt".equals(currentTag)){
				owner.setStatusInfo(tempStr);
			}else if("id".equals(currentTag)){
				currentItem.setId(Integer.parseInt(tempStr));
			}else if("talk_id".equals(currentTag)){
				currentItem.setTalkId(Integer.parseInt(tempStr));
			}else if("user_id".equals(currentTag)){
				currentItem.setUserId(Integer.parseInt(tempStr));
			}else if("user_name".equals(currentTag)){
				currentItem.setUserName(tempStr);
			}else if("class_id".equals(currentTag)){
				currentItem.setClassId(Integer.parseInt(tempStr));
			}else if("content".equals(currentTag)){
				// processContent must run after setContent, because it builds the styled text from
				// the stored content, including the toLong form when PublicUtils.YUYAN is 0.
				if(PublicUtils.YUYAN == 0)currentItem.setContent(PublicUtils.toLong(tempStr));
				else currentItem.setContent(tempStr);
				currentItem.processContent();
			}else if("addtime".equals(currentTag)){
				currentItem.setAddTime(Long.parseLong(tempStr));
				// Uses getPrettyTimeForPHP, whereas the topic parsers use the Simple variant.
				currentItem.setAddTimeStr(PublicUtils.getPrettyTimeForPHP(currentItem.getAddTime()));
			}else if("like_it".equals(currentTag)){
				currentItem.setLikeIt(Integer.parseInt(tempStr));
			}else if("status".equals(currentTag)){
				currentItem.setStatus(Integer.parseInt(tempStr));
			}else if("reuser_id".equals(currentTag)){
				currentItem.setReuserId(Integer.parseInt(tempStr));
			}else if("user_face".equals(currentTag)){
				StringBuffer sbur = new StringBuffer("http://");
				sbur.append(HttpUtils.sDomainName).append("/").append(tempStr);
				currentItem.setAuthorPic(sbur.toString());
			}else if("level_id".equals(currentTag)){
				// Empty level_id text is skipped and leaves levelId at 0, while the other numeric
				// tags throw on empty text.
				if(!"".equals(tempStr))
					currentItem.levelId = Integer.parseInt(tempStr);
			}else if("level_name".equals(currentTag)){
				if(PublicUtils.YUYAN == 0)currentItem.levelName = PublicUtils.toLong(tempStr);
				else currentItem.levelName = tempStr;
			}else if("money".equals(currentTag)){
				// The money tag fills rewardMoney; without it, the item keeps 0.
				currentItem.rewardMoney = Integer.parseInt(tempStr);
			}
			// Compared against the qualified name; the item is added once all of its child tags
			// have been handled.
			if("talk_content".equals(name)){
				owner.getItemBeans().add(currentItem);
			}
	    }
	}	
}
