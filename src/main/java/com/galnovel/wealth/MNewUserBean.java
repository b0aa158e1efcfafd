/*
 * Parses the new-user task XML into this bean: status fields, the avatar prefix, the caller's own
 * totals in myItem and one MNewUserItemBean per user element. The SAX handler remembers the last
 * opened tag and, on each closing tag, sends the text in tempBuilder to the bean, to myItem or to
 * the current user item.
 */
package com.galnovel.wealth;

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
 * 新用户任务
 *
 */
public class MNewUserBean extends HttpRetBean{
	/**
	 * 标示
	 */
	public static final int TAG = 1;
	
	/**
	 * 成功
	 */
	public static final String SUCC = "1";
	
	/**
	 * 任务已完成
	 */
	public static final String NOMORE = "2";
	
	/**
	 * 所有用户条目
	 */
	public ArrayList<MNewUserItemBean> itemBeans = new ArrayList<MNewUserItemBean>();
	
	/**
	 * 我的数据
	 */
	public MNewUserItemBean myItem = null;
	
	/**
	 * 用户头像前缀
	 */
	public String picRoot = "";
	
	@Override
	public void analyseBean(byte[] httpRet) {
		MNewUserSaxHandler handler = new MNewUserSaxHandler(this);
		try{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			StringReader reader = new StringReader(new String(httpRet));
			InputSource inputSource = new InputSource(reader);
			XMLReader xmlReader = parser.getXMLReader();
			xmlReader.setContentHandler(handler);
			xmlReader.parse(inputSource);
		}
		catch(Exception e){
			e.printStackTrace();
			// Any parse failure, including a NumberFormatException from parseInt, sets status -2;
			// data stored before it is kept.
			setStatus("-2");
		}
	}
	
	class MNewUserSaxHandler extends PublicSaxHandler{
		//tag标示
		private String currentTag = "";
		
		//消息体
		private MNewUserBean bean = null;
		
		//当前条目
		private MNewUserItemBean currentItem = null;
		
		public MNewUserSaxHandler(MNewUserBean bean){
			this.bean = bean;
			// myItem is created here, so it is non-null once parsing starts, even when the XML has
			// no allpoints or allmoney; those then stay 0.
			this.bean.myItem = new MNewUserItemBean();
		}
		
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			
			currentTag = localName;
			
			// User-field tags belong inside a user element, since they write into the currentItem
			// created here.
			if("user".equals(currentTag)){
				currentItem = new MNewUserItemBean();
			}
		}
		
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			
			String value = tempBuilder.toString();
			
			if("status".equals(currentTag)){
				bean.setStatus(value);
			}
			else if("statusTxt".equals(currentTag)){
				bean.setStatusInfo(value);
			}
			else if("record_picroot".equals(currentTag)){
				bean.picRoot = value;
			}
			else if("allpoints".equals(currentTag)){
				// Totals go to myItem, not to the user list.
				bean.myItem.allPoints = Integer.parseInt(value);
			}
			else if("allmoney".equals(currentTag)){
				bean.myItem.allMoney = Integer.parseInt(value);
			}
			else if("id".equals(currentTag)){
				currentItem.id = Integer.parseInt(value);
			}
			else if("u_name".equals(currentTag)){
				if(PublicUtils.YUYAN == 0){
					currentItem.name = PublicUtils.toLong(value);
				}
				else{
					currentItem.name = value;
				}
			}
			else if("u_face".equals(currentTag)){
				// The face URL is picRoot plus the tag text, so record_picroot must come before
				// u_face: picRoot a/ with u_face b.png gives a/b.png, while an earlier u_face gets
				// only the empty default prefix.
				StringBuffer sb = new StringBuffer(bean.picRoot);
				sb.append(value);
				currentItem.faceURL = sb.toString();
			}
			else if("time".equals(currentTag)){
				currentItem.time = value;
			}
			else if("money".equals(currentTag)){
				currentItem.money = Integer.parseInt(value);
			}
			else if("points".equals(currentTag)){
				currentItem.points = Integer.parseInt(value);
			}
			
			if("user".equals(localName)){
				bean.itemBeans.add(currentItem);
			}
		}
	}

}
