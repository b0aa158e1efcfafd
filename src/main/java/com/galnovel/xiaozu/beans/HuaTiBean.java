/*
 * Parses an XML list response into HuaTiItemBean entries held in an ArrayList. analyseBean runs a
 * SAX parse with the inner HuaTiParser as content handler. Its startElement records the current
 * tag and opens a fresh item at each talk element. Its endElement copies the gathered text into
 * the owner's status fields or into the open item, and the closing talk adds that item to the
 * owner's list. Any exception during setup or parsing sets the status to "-2", and items added
 * before it stay in the list. The mode given to the constructor decides whether author name, face
 * and level come from the response or from UserInfoUtils.sUserInfo.
 */
package com.galnovel.xiaozu.beans;

import com.galnovel.login.utils.UserInfoUtils;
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

public class HuaTiBean extends HttpRetBean{
	
	public final static String AUTH_FAIL = "1";	//认证失败
	public final static String HUATI_NO = "2";
	public final static String HUATI_SUCC = "3";
	/**
	 * Filled in response order by the parser; a list passed to setItemBeans before analyseBean is
	 * the one that receives the parsed items.
	 */
	private ArrayList<HuaTiItemBean> items = null;
	//2: author name, face and level are taken from the logged-in user
	private int mode;
	
	public HuaTiBean(int mode) {
		items = new ArrayList<HuaTiItemBean>();
		this.mode = mode;
	}
	
	public ArrayList<HuaTiItemBean> getItemBeans(){
		return items;
	}
	
	public void setItemBeans(ArrayList<HuaTiItemBean> items){
		this.items = items;
	}
	
	@Override
	public void analyseBean(byte[] inStr) {
		HuaTiParser huatiParser = new HuaTiParser(this);
		try {
			SAXParserFactory spf  = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			// Decodes the bytes with the platform default charset, so how non-ASCII text is read
			// depends on the device setting.
			String strData = new String(inStr);
			StringReader read = new StringReader(strData);
			InputSource source = new InputSource(read);
			XMLReader xr = sp.getXMLReader();
			// External entities are switched off where the parser supports it; an unsupported
			// feature throws, the exception is ignored and parsing still goes ahead.
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
				//parser does not support these features; keep its defaults
			}
			xr.setContentHandler(huatiParser);
			xr.parse(source);
		}catch (Exception e) {
			e.printStackTrace();
			// A NumberFormatException from any numeric tag also lands here, so one bad number ends
			// the parse and overwrites any status already read.
			this.setStatus("-2");
		}
	}

	class HuaTiParser extends PublicSaxHandler{
		
		/**
		 * Holds the last start tag seen and is not cleared in endElement, so text is always
		 * matched against the most recent opening tag.
		 */
		private String currentTag = "";
		private HuaTiBean owner = null;
		/**
		 * Replaced at each talk start tag and shared by every endElement call until the next one.
		 */
		private HuaTiItemBean currentItem = null;
		
		public HuaTiParser(HuaTiBean owner){
			this.owner = owner;
		}
		
		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, name, attributes);
			currentTag = localName;
			if("talk".equals(localName)){
				currentItem = new HuaTiItemBean();
			}
	    }
	    public void endElement(String uri, String localName, String name) throws SAXException{
	        String tempStr = tempBuilder.toString();
	        if("status".equals(currentTag)){
				owner.setStatus(tempStr);
			}else if("statusTxt".equals(currentTag)){
				owner.setStatusInfo(tempStr);
			}else if("id".equals(currentTag)){
				// Numeric tags go through Integer.parseInt, so empty or non-numeric text throws
				// and stops the parse through analyseBean's catch.
				currentItem.setId(Integer.parseInt(tempStr));
			}else if("user_id".equals(currentTag)){
				currentItem.userId = Integer.parseInt(tempStr);
			}else if("title".equals(currentTag)){
				if(PublicUtils.YUYAN == 0)currentItem.setTitle(PublicUtils.toLong(tempStr));
				else currentItem.setTitle(tempStr);
			}else if("content_id".equals(currentTag)){
				currentItem.setContentId(Integer.parseInt(tempStr));
			}else if("content".equals(currentTag)){
				currentItem.setContent(tempStr);
			}else if("addtime".equals(currentTag)){
				// The raw number is stored first because the display string is computed from
				// getPublishTime.
				currentItem.setPublishTime(Long.parseLong(tempStr));
				currentItem.setPublishTimeStr(PublicUtils.getPrettyTimeForPHPSimple(currentItem.getPublishTime()));
			}else if("renum".equals(currentTag)){
				currentItem.setHotCount(Integer.parseInt(tempStr));
			}else if("user_name".equals(currentTag)){
				// The user_name text itself is never used; only in mode 2 is the author name
				// filled here, from the logged-in user, while u_name below always takes the
				// response text.
				if(mode == 2)currentItem.setAuthorName(UserInfoUtils.sUserInfo.getName());
			}else if("u_name".equals(currentTag)){
				currentItem.setAuthorName(tempStr);
			}else if("u_face".equals(currentTag)){
				StringBuffer sbur = new StringBuffer("http://");
				sbur.append(HttpUtils.sDomainName).append("/");
				if(mode == 2)sbur.append(UserInfoUtils.sUserInfo.getFace());
				else sbur.append(tempStr);
				currentItem.setAuthorPic(sbur.toString());
			}else if("pic_list".equals(currentTag)){
				// Empty text leaves picArray as it was; text a.jpg,b.jpg splits into two entries.
				if(tempStr != null && !"".equals(tempStr)){
					String picList[] = tempStr.split(",");
					currentItem.setPicArray(picList);
				}
			}else if("sound_inclue".equals(currentTag)){
				currentItem.setHaveSound(Integer.parseInt(tempStr));
			}else if("pic_inclue".equals(currentTag)){
				currentItem.setHavePic(Integer.parseInt(tempStr));
			}else if("class_name".equals(currentTag)){
				currentItem.setClassName(tempStr);
			}else if("u_points".equals(currentTag)){
				currentItem.setPoints(Integer.parseInt(tempStr));
			}else if("level_id".equals(currentTag)){
				if(mode == 2)currentItem.setLevelId(UserInfoUtils.sUserInfo.getLevel());
				else currentItem.setLevelId(Integer.parseInt(tempStr));
			}else if("level_name".equals(currentTag)){
				// Mode 2 takes the level name from the logged-in user; whichever source is used
				// goes through PublicUtils.toLong when PublicUtils.YUYAN is 0.
				if(mode == 2){
					if(PublicUtils.YUYAN == 0)currentItem.setLevelName(PublicUtils.toLong(UserInfoUtils.sUserInfo.getLevelName()));
					else currentItem.setLevelName(UserInfoUtils.sUserInfo.getLevelName());
				}else{
					if(PublicUtils.YUYAN == 0)currentItem.setLevelName(PublicUtils.toLong(tempStr));
					else currentItem.setLevelName(tempStr);
				}
			}else if("reward_money".equals(currentTag)){
				currentItem.setRewardMoney(Integer.parseInt(tempStr));
			}else if("like_it".equals(currentTag)){
				currentItem.setLikeIt(Integer.parseInt(tempStr));
			}
			// Checks the qualified name, while startElement checks localName; the item is added
			// only after its last child tag has been handled.
			if("talk".equals(name)){
				owner.getItemBeans().add(currentItem);
			}
	    }
	}

}
