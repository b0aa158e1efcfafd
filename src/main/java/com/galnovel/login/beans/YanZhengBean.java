/*
 * Parses a server XML reply that carries a status, status text and optional reward id and name.
 * The nested handler writes each of these onto this bean. When PublicUtils.YUYAN is 0, the status
 * text and reward name pass through PublicUtils.toLong first. Success is "4", and "2", "3", "5"
 * and "6" are the named failure codes. Any exception, including one from a non-numeric reward_id,
 * sets status "-2".
 */
package com.galnovel.login.beans;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicSaxHandler;
import com.galnovel.publicutils.PublicUtils;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class YanZhengBean extends HttpRetBean{

	public static final String SUCC = "4";
	public static final String SHARECODE_ERROR = "2";
	public static final String DEVICE_REWARDED = "3";
	public static final String UNKONW_ERROR = "5";
	public static final String NOTNEWUSER = "6";
	
	public static final int TAG = 9;
	
	/**
	 * rewardId stays 0 and rewardName stays null when the reply has no reward elements.
	 */
	public int rewardId;
	public String rewardName;
	@Override
	public void analyseBean(byte[] result) {
		YanZhengSaxHandler handler = new YanZhengSaxHandler(this);
		try{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			StringReader reader = new StringReader(new String(result));
			InputSource inputSource = new InputSource(reader);
			XMLReader xmlReader = parser.getXMLReader();
			try {
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
				// the parser does not support switching these features
			}
			xmlReader.setContentHandler(handler);
			xmlReader.parse(inputSource);
		}catch(Exception e){
			// "-2" replaces any status already read, while rewardId and rewardName keep whatever
			// was parsed before the error.
			setStatus("-2");
			e.printStackTrace();
		}
	}



	class YanZhengSaxHandler extends PublicSaxHandler{
		private String tagName = "";
		private YanZhengBean bean = null;
		public YanZhengSaxHandler(YanZhengBean bean){
			this.bean = bean;
		}
		
		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {
			super.startElement(namespaceURI, localName, qName, atts);
			tagName = localName;
		}

		@Override
		public void endElement(String namespaceURI, String localName, String qName)
				throws SAXException {
			String value = tempBuilder.toString();
			if("status".equals(tagName)){
				bean.setStatus(value);
			}else if("statusTxt".equals(tagName)){
				// The text is converted only when PublicUtils.YUYAN is 0; any other value stores
				// it as received.
				if(PublicUtils.YUYAN == 0){
					bean.setStatusInfo(PublicUtils.toLong(value));
				}else{
					bean.setStatusInfo(value);
				}
			}else if("reward_id".equals(tagName)){
				// Empty or non-numeric text throws NumberFormatException, which analyseBean
				// catches and turns into status "-2".
				bean.rewardId = Integer.parseInt(value);
			}else if("reward_name".equals(tagName)){
				if(PublicUtils.YUYAN == 0){
					bean.rewardName = PublicUtils.toLong(value);
				}else{
					bean.rewardName = value;
				}
			}
		}
		
	}
}
