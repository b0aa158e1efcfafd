/*
 * Holds the result of a report request for one content id and fills its status and status text by
 * SAX-parsing the XML reply. analyseBean decodes the bytes, turns off external entities and lets
 * the inner handler copy the text of the status and statusTxt elements into this bean; any parse
 * failure sets status -2 instead.
 */
package com.galnovel.qifu;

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

/**
 * 举报
 */
public class JuBaoBean extends HttpRetBean{
	public static final int TAG = 5;
	public static final String SUCC = "3";
	public static final String YIJUBAO = "4";
	
	private int contentId;

	public JuBaoBean(int contentId){
		this.contentId = contentId;
	}
	
	public int getContentId() {
		return contentId;
	}

	

	@Override
	public void analyseBean(byte[] context){
		JuBaoSaxHandler baoSaxHandler = new JuBaoSaxHandler(this);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			// new String(byte[]) decodes with the platform default charset.
			StringReader stringReader = new StringReader(new String(context));
			InputSource inputSource = new InputSource(stringReader);
			XMLReader xmlReader = parser.getXMLReader();
			//不解析外部实体
			try {
				// If the parser rejects either feature, the exception is ignored and parsing goes
				// on with the parser's defaults.
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
			}
			xmlReader.setContentHandler(baoSaxHandler);
			xmlReader.parse(inputSource);
		} catch (Exception e) {
			setStatus("-2");//返回数据解析异常
			e.printStackTrace();
		}
	}
	
	class JuBaoSaxHandler extends PublicSaxHandler{
		
		private String curTag = "";
		
		private JuBaoBean bean = null;
		
		public JuBaoSaxHandler(JuBaoBean bean){
			this.bean = bean;
		}

		@Override
		public void startElement(String uri, String localName, String name, Attributes attributes)
				throws SAXException {
			super.startElement(uri, localName, name, attributes);
			// curTag holds the most recently opened element, so endElement files the collected
			// text under that tag.
			curTag = localName;
		}
		
		@Override
		public void endElement(String uri, String localName, String name)
				throws SAXException {
			String value = tempBuilder.toString();
			if("status".equals(curTag)){
				bean.setStatus(value);
			}else if("statusTxt".equals(curTag)){
				// With PublicUtils.YUYAN at 0 the text passes through PublicUtils.toLong before it
				// is stored; otherwise it is stored as read.
				if(PublicUtils.YUYAN == 0){
					bean.setStatusInfo(PublicUtils.toLong(value));
				}else{
					bean.setStatusInfo(value);
				}
			}
		}
	}
}
