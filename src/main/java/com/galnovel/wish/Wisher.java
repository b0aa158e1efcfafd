/*
 * Parses a single-wish XML reply into one WishItem plus the status fields of HttpRetBean, using a
 * SAX handler. The handler remembers the element that opened last and, when any element ends,
 * copies the gathered text into the field that matches that tag. Parsing also writes shared state:
 * sysTime goes to WishUtils.sNowTime and u_money updates UserInfoUtils.sUserInfo.
 */
package com.galnovel.wish;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicSaxHandler;
import com.galnovel.publicutils.PublicUtils;

import java.io.Serializable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Wisher  extends HttpRetBean implements Serializable
{
	public final static String SUCC       = "3";
	public final static String ERROR      = "4";
	public final static String NOMONEY    = "5";
	public final static String CONTENT_NULL = "2";//内容为空
	
	public  final static int TAG = 1;
	public WishItem wishItem = new WishItem();
	/**
	 * The bytes are decoded with the platform default charset. Any exception is caught here and
	 * sets status "-2", including a NumberFormatException thrown by the handler on a bad number;
	 * fields assigned before the failure stay set.
	 */
	public void analyseBean(byte[] httpBytes)
	{
		WishXmlHandler contentHandler = new WishXmlHandler(this);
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
	
	
	class WishXmlHandler extends PublicSaxHandler
	{
		private String currentTag = "";
		private Wisher wisher = null;
		
		public WishXmlHandler(Wisher sister)
		{
			this.wisher = sister;
		}
		
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException 
		{
			super.startElement(uri, localName, name, attributes);
			// Records the element that started most recently; endElement dispatches on this, not
			// on the element being closed.
			this.currentTag = localName;
		}
		
	    
		public void endElement(String uri, String localName, String name) throws SAXException 
	    {
	        String content = tempBuilder.toString();
			if("status".equals(currentTag))
			{
				wisher.setStatus(content);
			}
			else if("statusTxt".equals(currentTag))
			{
				// When PublicUtils.YUYAN is 0, statusTxt and content pass through
				// PublicUtils.toLong before they are stored; otherwise they are kept as received.
				if(PublicUtils.YUYAN == 0)
					wisher.setStatusInfo(PublicUtils.toLong(content));
				else
					wisher.setStatusInfo(content);
			}
			else if("sysTime".equals(currentTag))
			{
				// The server time goes into a static shared by all wish code, so each parsed reply
				// overwrites it.
				WishUtils.sNowTime = Long.parseLong(content);
			}         
			else if("id".equals(currentTag))
			{
				wisher.wishItem.id = Integer.parseInt(content);
			}
			else if("type".equals(currentTag))
			{
				wisher.wishItem.wishType = Integer.parseInt(content);
			}
			else if("content".equals(currentTag))
			{
				if(PublicUtils.YUYAN == 0)
					wisher.wishItem.content = PublicUtils.toLong(content);
				else
					wisher.wishItem.content = content;
			}
			else if("user_id".equals(currentTag))
			{
				wisher.wishItem.userId = Integer.parseInt(content);
			}
			else if("user_name".equals(currentTag))
			{
				wisher.wishItem.userName = content;
			}
			else if("u_face".equals(currentTag))
			{
				StringBuffer uFaceStr = new StringBuffer("http://");
				uFaceStr.append(HttpUtils.sDomainName).append("/");
				uFaceStr = uFaceStr.append(content);
				wisher.wishItem.userPic = uFaceStr.toString();
			}
			else if("look_num".equals(currentTag))
			{
				wisher.wishItem.lookNum = Integer.parseInt(content);
			}
			else if("wish_num".equals(currentTag))
			{
				wisher.wishItem.wishNum = Integer.parseInt(content);
			}
			else if("wishstatus".equals(currentTag))
			{
				wisher.wishItem.wishStatus = Integer.parseInt(content);
			}
			else if("shuixing".equals(currentTag))
			{
				wisher.wishItem.shuixing = Integer.parseInt(content);
			}
			else if("jinxing".equals(currentTag))
			{
				wisher.wishItem.jinxing = Integer.parseInt(content);
			}
			else if("diqiu".equals(currentTag))
			{
				wisher.wishItem.diqiu = Integer.parseInt(content);
			}
			else if("huoxing".equals(currentTag))
			{
				wisher.wishItem.huoxing = Integer.parseInt(content);
			}
			else if("muxing".equals(currentTag))
			{
				wisher.wishItem.muxing = Integer.parseInt(content);
			}
			else if("tuxing".equals(currentTag))
			{
				wisher.wishItem.tuxing = Integer.parseInt(content);
			}
			else if("tianwangxing".equals(currentTag))
			{
				wisher.wishItem.tianwangxing = Integer.parseInt(content);
			}
			else if("haiwangxing".equals(currentTag))
			{
				wisher.wishItem.haiwangxing = Integer.parseInt(content);
			}
			else if("add_time".equals(currentTag))
			{
				wisher.wishItem.addTime = Long.parseLong(content);
				// The raw add_time is kept, and a display string is derived from it at once with
				// getPrettyTimeForPHP.
				wisher.wishItem.addTimeStr = PublicUtils.getPrettyTimeForPHP(wisher.wishItem.addTime);
			}
		    else if ("expire_time".equals(currentTag)) 
	        {
	        	wisher.wishItem.expireTime  = Long.parseLong(content);
	        } 
		    else if ("u_money".equals(currentTag)) 
	        {
	        	// Updates the global user's balance as a side effect of parsing this reply.
	        	UserInfoUtils.sUserInfo.setUserMoney(Integer.parseInt(content));
	        } 
	    }
	}
}
