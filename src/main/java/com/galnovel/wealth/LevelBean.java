/*
 * Parses a level-list XML response with a SAX handler, storing status, status text and one
 * LevelItemBean per level element. analyseBean attaches LevelSaxHandler to the reader; the handler
 * remembers the last opened tag and, on each closing tag, stores the text gathered in tempBuilder
 * under that tag.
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
 * 等级－返回状态var
 *
 */
public class LevelBean extends HttpRetBean{
	/**
	 * 标示
	 */
	public static final int TAG = 1;
	
	/**
	 * 成功
	 */
	public static final String SUCC = "1";
	
	/**
	 * 所有条目
	 */
	public ArrayList<LevelItemBean> itemBeans = new ArrayList<LevelItemBean>();
	
	@Override
	public void analyseBean(byte[] httpRet) {
		LevelSaxHandler handler = new LevelSaxHandler(this);
		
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
			// Any parser error, or a NumberFormatException thrown by parseInt in endElement, sets
			// status -2; items added before it stay in itemBeans.
			setStatus("-2");
			e.printStackTrace();
		}
	}
	
	class LevelSaxHandler extends PublicSaxHandler{
		//当前tag标示
		private String currentTag = "";
		
		//当前列表条目
		private LevelItemBean currentItem = null;
		
		//消息形体
		private LevelBean bean = null;
		
		public LevelSaxHandler(LevelBean bean){
			super();
			this.bean = bean;
		}
		
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			
			currentTag = localName;
			if("level".equals(currentTag)){
				currentItem = new LevelItemBean();
			}
		}
		
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			// Dispatch is on currentTag, the last opened element, not the closing one. For
			// <level><id>3</id><name>a</name><points>50</points></level> the item gets id 3, name
			// a and points 50, and is appended when level closes.
			String value = tempBuilder.toString();
			
			if("status".equals(currentTag)){
				bean.setStatus(value);
			}
			else if("statusTxt".equals(currentTag)){
				bean.setStatusInfo(value);
			}
			else if("id".equals(currentTag)){
				currentItem.id = Integer.parseInt(value);
			}
			else if("name".equals(currentTag)){
				// With YUYAN 0 the name passes through PublicUtils.toLong before it is stored.
				if(PublicUtils.YUYAN == 0){
					currentItem.name = PublicUtils.toLong(value);
				}
				else{
					currentItem.name = value;
				}
			}
			else if("points".equals(currentTag)){
				currentItem.points = Integer.parseInt(value);
			}
			
			if("level".equals(localName)){
				bean.itemBeans.add(currentItem);
			}
		}
	}

}
