/*
 * Parses an XML wish-list response into WishItem objects with a SAX handler. The same pass sets
 * the response status and text, and writes server-wide values into WishUtils statics: the server
 * time and each tier's price and day count. isBenDi and loadPage are only stored for whoever
 * builds the request.
 */
package com.galnovel.wish;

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

public class WishList extends HttpRetBean {
	public static final int TAG = 2;
	
	/**无wish*/
	public static final String NO_WISH = "2";
	/**成功*/
	public static final String SUCC = "3";
	/**无一个心愿*/
	public static final String NO_ONEWISH = "4";
	
	/**
	 * Items are appended in the order their wish elements close in the response.
	 */
	public ArrayList<WishItem> itemBeans = new ArrayList<WishItem>();
	 
	public boolean isBenDi = false;
	public int loadPage=1;
	
	public WishList(boolean isBenDi,int loadPage){
		this.isBenDi = isBenDi;
		this.loadPage = loadPage;
	}
	
	public WishList(){
		super();
	}
	
	@Override
	public void analyseBean(byte[] data) {
		
		WishListSaxHandler servHandler = new WishListSaxHandler(this);
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			// new String(data) decodes the bytes with the platform default charset.
			StringReader reader = new StringReader(new String(data));
			InputSource source = new InputSource(reader);
			XMLReader xr = sp.getXMLReader();
			// 不解析外部实体
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
			}
			xr.setContentHandler(servHandler);
			xr.parse(source);
		} catch (Exception e) {
			this.setStatus("-2");
			e.printStackTrace();
		}
	}
	/**
	 * Keeps one WishItem open between a wish start tag and its end tag, and fills it from the
	 * child elements.
	 */
	class WishListSaxHandler extends PublicSaxHandler {
		private String currentTag = "";
		private WishList owner = null;
		private WishItem currentItem = null;
		
		public WishListSaxHandler(WishList owner) {
			this.owner = owner;
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			// endElement dispatches on this value, the most recently opened tag, not on the tag
			// that is closing.
			currentTag = localName;
			if("wish".equals(localName)){
				// Each wish element creates a new WishItem, so the random look is chosen at parse
				// time.
				currentItem  = new WishItem();
			}
		}
		
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			String tempStr = tempBuilder.toString();
			
			if ("status".equals(currentTag)) {
				owner.setStatus(tempStr);
			} else if ("statusTxt".equals(currentTag)) {
				// When PublicUtils.YUYAN is 0, the text goes through PublicUtils.toLong; otherwise
				// it is stored unchanged.
				if(PublicUtils.YUYAN==0){
					owner.setStatusInfo(PublicUtils.toLong(tempStr));
				}else{
					owner.setStatusInfo(tempStr);
				}
			}else if("sysTime".equals(currentTag)){
				// Stored globally; the adapter compares expireTime against it to decide whether a
				// wish has expired.
				WishUtils.sNowTime=Long.parseLong(tempStr);
			}else if("id".equals(currentTag)){
				currentItem.id=Integer.parseInt(tempStr);
				// A negative id marks the item as an empty placeholder.
				if(currentItem.id<0){
					currentItem.isEmpty = true;
				}
				
			}else if("type".equals(currentTag)){
				currentItem.wishType=Integer.parseInt(tempStr);
				
			}else if("content".equals(currentTag)){
				if(PublicUtils.YUYAN==0){
					currentItem.content=PublicUtils.toLong(tempStr);
				}else{
					currentItem.content=tempStr;
				}
				
			}else if("user_id".equals(currentTag)){
				currentItem.userId=Integer.parseInt(tempStr);
				
			}else if("user_name".equals(currentTag)){
				currentItem.userName=tempStr;
				
			}else if("u_face".equals(currentTag)){
				StringBuffer face=new StringBuffer("http://");
				face.append(HttpUtils.sDomainName).append("/");
				face.append(tempStr);
				currentItem.userPic=face.toString();
				
			}else if("look_num".equals(currentTag)){
				currentItem.lookNum=Integer.parseInt(tempStr);
				
			}else if("wish_num".equals(currentTag)){
				currentItem.wishNum=Integer.parseInt(tempStr);
				
			}else if("wishstatus".equals(currentTag)){
				currentItem.wishStatus=Integer.parseInt(tempStr);
			}else if("shuixing".equals(currentTag)){
				currentItem.shuixing=Integer.parseInt(tempStr);	
			}else if("jinxing".equals(currentTag)){
				currentItem.jinxing=Integer.parseInt(tempStr);	
			}else if("diqiu".equals(currentTag)){
				currentItem.diqiu=Integer.parseInt(tempStr);	
			}else if("huoxing".equals(currentTag)){
				currentItem.huoxing=Integer.parseInt(tempStr);	
			}else if("muxing".equals(currentTag)){
				currentItem.muxing=Integer.parseInt(tempStr);	
			}else if("tuxing".equals(currentTag)){
				currentItem.tuxing=Integer.parseInt(tempStr);	
			}else if("tianwangxing".equals(currentTag)){
				currentItem.tianwangxing=Integer.parseInt(tempStr);	
			}else if("haiwangxing".equals(currentTag)){
				currentItem.haiwangxing=Integer.parseInt(tempStr);	
				
			}else if("add_time".equals(currentTag)){
				currentItem.addTime=Long.parseLong(tempStr);
				// The display string is computed once here from the raw add time.
				currentItem.addTimeStr= PublicUtils.getPrettyTimeForPHP(currentItem.addTime);
			}else if("expire_time".equals(currentTag)){
				currentItem.expireTime=Long.parseLong(tempStr);
				
			}else if("small_price".equals(currentTag)){
				// The price and day pairs are app-wide statics, so the latest parsed response
				// overwrites earlier values.
				WishUtils.sSmallMoney=Integer.parseInt(tempStr);
			}else if("small_day".equals(currentTag)){
				WishUtils.sSmallDay=Integer.parseInt(tempStr);
			}else if("junior_price".equals(currentTag)){
				WishUtils.sJuniorMoney=Integer.parseInt(tempStr);
			}else if("junior_day".equals(currentTag)){
				WishUtils.sJuniorDay=Integer.parseInt(tempStr);
			}else if("middle_price".equals(currentTag)){
				WishUtils.sMiddleMoney=Integer.parseInt(tempStr);
			}else if("middle_day".equals(currentTag)){
				WishUtils.sMiddleDay=Integer.parseInt(tempStr);
			}else if("senior_price".equals(currentTag)){
				WishUtils.sSeniorMoney=Integer.parseInt(tempStr);
			}else if("senior_day".equals(currentTag)){
				WishUtils.sSeniorDay=Integer.parseInt(tempStr);
			}
			
			// The finished item is added when its closing wish tag is reached, after all its child
			// fields have been set.
			if ("wish".equals(qName)) {
				owner.itemBeans.add(currentItem);
			}
		}
	}
}
