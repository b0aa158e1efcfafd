/*
 * Parses a response describing a single topic into the one HuaTiItemBean created with the bean.
 * analyseBean sets up a SAX parse with the inner HuaTiOneParser. Its startElement records the
 * current tag, and its endElement writes the text into the owner's status fields or into the item
 * returned by getCurrentItem. Unlike the list parser, no element opens a new item, so every field
 * tag overwrites the same item and the last value in the document wins. Failures during setup or
 * parsing set the status to "-2".
 */
package com.galnovel.xiaozu.beans;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicSaxHandler;
import com.galnovel.publicutils.PublicUtils;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class HuaTiOneBean extends HttpRetBean{
	
	public final static int TAG = 6;
	public final static String HUATI_NO = "2";
	public final static String HUATI_SUCC = "3";
	/**
	 * Created in the constructor. A replacement passed to setCurrentItem before analyseBean is the
	 * one that gets filled, because the parser reads getCurrentItem on every tag.
	 */
	private HuaTiItemBean currentItem = null;
	
	public HuaTiOneBean() {
		currentItem = new HuaTiItemBean();
	}
	
	public HuaTiItemBean getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(HuaTiItemBean currentItem) {
		this.currentItem = currentItem;
	}

	@Override
	public void analyseBean(byte[] inStr) {
		HuaTiOneParser huatiParser = new HuaTiOneParser(this);
		try {
			SAXParserFactory spf  = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			// Uses the platform default charset to turn the bytes into text.
			String strData = new String(inStr);
			StringReader read = new StringReader(strData);
			InputSource source = new InputSource(read);
			XMLReader xr = sp.getXMLReader();
			// Disables external entities where supported; if the parser rejects a feature, the
			// exception is swallowed and the defaults stay.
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
			// Also reached when a numeric tag holds empty or non-numeric text, which replaces any
			// status parsed earlier.
			this.setStatus("-2");
		}
	}

	class HuaTiOneParser extends PublicSaxHandler{
		
		/**
		 * Last opened tag, kept until the next start tag, so text at an end tag is matched against
		 * the most recent opening tag.
		 */
		private String currentTag = "";
		private HuaTiOneBean owner = null;
		
		public HuaTiOneParser(HuaTiOneBean owner){
			this.owner = owner;
		}
		
		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, name, attributes);
			currentTag = localName;
	    }
	    public void endElement(String uri, String localName, String name) throws SAXException{
	        String tempStr = tempBuilder.toString();
	        // The bean's status comes from http-status here, not from a status tag.
	        if("http-status".equals(currentTag)){
				owner.setStatus(tempStr);
			}else if("statusTxt".equals(currentTag)){
				owner.setStatusInfo(tempStr);
			}else if("id".equals(currentTag)){
				owner.getCurrentItem().setId(Integer.parseInt(tempStr));
			}else if("title".equals(currentTag)){
				if(PublicUtils.YUYAN == 0)owner.getCurrentItem().setTitle(PublicUtils.toLong(tempStr));
				else owner.getCurrentItem().setTitle(tempStr);
			}else if("content_id".equals(currentTag)){
				owner.getCurrentItem().setContentId(Integer.parseInt(tempStr));
			}else if("content".equals(currentTag)){
				owner.getCurrentItem().setContent(tempStr);
			}else if("addtime".equals(currentTag)){
				owner.getCurrentItem().setPublishTime(Long.parseLong(tempStr));
				owner.getCurrentItem().setPublishTimeStr(PublicUtils.getPrettyTimeForPHPSimple(owner.getCurrentItem().getPublishTime()));
			}else if("renum".equals(currentTag)){
				owner.getCurrentItem().setHotCount(Integer.parseInt(tempStr));
			}else if("user_name".equals(currentTag)){
				// The author name is taken straight from user_name; this parser uses no logged-in
				// user data.
				owner.getCurrentItem().setAuthorName(tempStr);
			}else if("user_id".equals(currentTag)){
				owner.getCurrentItem().userId = Integer.parseInt(tempStr);
			}else if("u_face".equals(currentTag)){
				StringBuffer sbur = new StringBuffer("http://");
				sbur.append(HttpUtils.sDomainName).append("/").append(tempStr);
				owner.getCurrentItem().setAuthorPic(sbur.toString());
			}else if("pic_list".equals(currentTag)){
				// Empty text leaves picArray null; commas separate the file names.
				if(tempStr != null && !"".equals(tempStr)){
					String picList[] = tempStr.split(",");
					owner.getCurrentItem().setPicArray(picList);
				}
			}else if("sound_inclue".equals(currentTag)){
				owner.getCurrentItem().setHaveSound(Integer.parseInt(tempStr));
			}else if("pic_inclue".equals(currentTag)){
				owner.getCurrentItem().setHavePic(Integer.parseInt(tempStr));
			}else if("class_name".equals(currentTag)){
				owner.getCurrentItem().setClassName(tempStr);
			}else if("u_points".equals(currentTag)){
				owner.getCurrentItem().setPoints(Integer.parseInt(tempStr));
			}else if("level_id".equals(currentTag)){
				owner.getCurrentItem().setLevelId(Integer.parseInt(tempStr));
			}else if("level_name".equals(currentTag)){
				// Passed through PublicUtils.toLong when PublicUtils.YUYAN is 0, otherwise stored
				// as received.
				if(PublicUtils.YUYAN == 0)owner.getCurrentItem().setLevelName(PublicUtils.toLong(tempStr));
				else owner.getCurrentItem().setLevelName(tempStr);
			}else if("reward_money".equals(currentTag)){
				owner.getCurrentItem().setRewardMoney(Integer.parseInt(tempStr));
			}else if("like_it".equals(currentTag)){
				owner.getCurrentItem().setLikeIt(Integer.parseInt(tempStr));
			}
	    }
	}	
}
