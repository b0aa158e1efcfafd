/*
 * Parses a blessing reply into status fields plus a list of ZhuFuItem entries, one for each zhufu
 * element. The SAX handler creates a fresh item when a zhufu element opens and fills it from its
 * child elements as they close. It appends the item to zhufus when that zhufu element closes. Any
 * parser exception, including a bad number, sets status "-2".
 */
package com.galnovel.wish;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicSaxHandler;
import com.galnovel.publicutils.PublicUtils;

import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ZhuFu extends HttpRetBean implements Serializable
{
	/**
	 * Status strings for single-blessing replies (3, 4, 2) and for list replies (5, 6, 7).
	 */
	public final static String ZHUFU_SUCC    = "3";
	public final static String ZHUFU_ERROR  = "4";
	public final static String WISH_NOTEXIST = "2";
	public final static String ZHUFULIST_SUCC  = "5";
	public final static String ZHUFULIST_ERROR = "6";
	public final static String ZHUFULIST_NOMORE= "7";
	
	public final static int LOADLISTTAG = 4;
	public final static int LOADONETAG  = 3;
	
	/**
	 * Grows with every parse; analyseBean never clears it, so reusing one ZhuFu adds to the
	 * earlier entries.
	 */
	public ArrayList<ZhuFuItem > zhufus = new ArrayList<ZhuFuItem>();
	
	public void analyseBean(byte[] httpBytes)
	{
		ZhuFuXmlHandler contentHandler = new ZhuFuXmlHandler(this);
		try 
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			java.io.StringReader stringR=new java.io.StringReader(new String(httpBytes));
			org.xml.sax.InputSource inputS=new org.xml.sax.InputSource(stringR);
			XMLReader xmlReader = parser.getXMLReader();
			xmlReader.setContentHandler(contentHandler);
	
			xmlReader.parse(inputS);
		} 
		catch (Exception e) 
		{
			this.setStatus("-2");
			e.printStackTrace();
		}
	}
	
	
	class ZhuFuXmlHandler extends PublicSaxHandler
	{
		private String currentTag = "";
		private ZhuFu zhuFu = null;
		private ZhuFuItem currentItem = null;
		
		public ZhuFuXmlHandler(ZhuFu zhuf)
		{
			this.zhuFu = zhuf;
		}
		
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException 
		{
			super.startElement(uri, localName, name, attributes);
			this.currentTag = localName;
			// Each opening zhufu element replaces currentItem, so the child fields that follow
			// land in the newest entry.
			if("zhufu".equals(localName))
			{
				currentItem = new ZhuFuItem();
			}
			
		}
		
	    
		public void endElement(String uri, String localName, String name) throws SAXException 
	    {
			String content = tempBuilder.toString();
			// Field checks dispatch on the tag that opened last; statusTxt, user_name and content
			// go through toLong when YUYAN is 0.
			if("status".equals(currentTag))
			{
				zhuFu.setStatus(content);
			}
			else if("statusTxt".equals(currentTag))
			{
				if(PublicUtils.YUYAN == 0)
					zhuFu.setStatusInfo(PublicUtils.toLong(content));
				else
					zhuFu.setStatusInfo(content);
			}
			else if("id".equals(currentTag))
			{
				currentItem.id  = Integer.parseInt(content);
			}
			else if("wish_id".equals(currentTag))
			{
				currentItem.wishId  = Integer.parseInt(content);
			}
			else if("user_id".equals(currentTag))
			{
				currentItem.userId = Integer.parseInt(content);
			}
			else if("user_name".equals(currentTag))
			{
				if(PublicUtils.YUYAN == 0)
					currentItem.userName = PublicUtils.toLong(content);
				else
					currentItem.userName = content;
			}
			else if("u_face".equals(currentTag))
			{
				StringBuffer uhHeadStr = new StringBuffer("http://");
				uhHeadStr.append(HttpUtils.sDomainName).append("/");
				uhHeadStr = uhHeadStr.append(content);
				currentItem.userFace = uhHeadStr.toString();
			}
			else if("zhufu_type".equals(currentTag))
			{
				currentItem.zhuFuType = Integer.parseInt(content);
			}
			else if("content".equals(currentTag))
			{
				if(PublicUtils.YUYAN == 0)
					currentItem.content = PublicUtils.toLong(content);
				else
					currentItem.content = content;
			}
			else if("add_time".equals(currentTag))
			{
				currentItem.addTime = Long.parseLong(content);
				currentItem.addTimeStr = PublicUtils.getPrettyTimeForPHP(currentItem.addTime);
			}
			
			// Unlike the checks above, this one tests the element being closed, so each item is
			// added once when its zhufu element ends; two zhufu elements give two entries in
			// document order.
			if("zhufu".equals(localName))
			{
				zhuFu.zhufus.add(currentItem);
			}
	    }
	}
}
