/*
 * Reads the status reply to a report request. analyseBean parses the XML with the inner
 * JuBaoParser, which copies status and statusTxt text into the bean and ignores every other tag.
 * The content id given to the constructor is only stored for callers. Any parsing exception sets
 * the status to "-2".
 */
package com.galnovel.xiaozu.beans;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicSaxHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class JuBaoBean extends HttpRetBean{

	public final static int TAG = 2;	
	public final static String SUCC = "3";
	public final static String YIJUBAO = "4";	//已经举报过
	/**
	 * Fixed at construction; there is no setter, and parsing leaves it alone.
	 */
	private int contentId;
	public JuBaoBean(int contentId) {
		this.contentId = contentId;
	}
	
	public int getContentId() {
		return contentId;
	}

	@Override
	public void analyseBean(byte[] inStr) {
		JuBaoParser diaryParser = new JuBaoParser(this);
		try {
			SAXParserFactory spf  = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			// Decoded with the platform default charset.
			String strData = new String(inStr);
			StringReader read = new StringReader(strData);
			InputSource source = new InputSource(read);
			XMLReader xr = sp.getXMLReader();
			// Unsupported entity features throw, and the exception is ignored so the parser keeps
			// its defaults.
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
				//parser does not support these features; keep its defaults
			}
			xr.setContentHandler(diaryParser);
			xr.parse(source);
		}catch (Exception e) {
			this.setStatus("-2");
			e.printStackTrace();
		}
	}

	class JuBaoParser extends PublicSaxHandler{
		
		private String currentTag = "";
		private JuBaoBean owner = null;
		
		public JuBaoParser(JuBaoBean owner){
			this.owner = owner;
		}
		
		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, name, attributes);
			// Remembered until the next start tag; endElement decides what to store from this
			// value alone.
			currentTag = localName;
	    }
	    public void endElement(String uri, String localName, String name) throws SAXException{
	        String tempStr = tempBuilder.toString();
	        if("status".equals(currentTag)){
				owner.setStatus(tempStr);
			}else if("statusTxt".equals(currentTag)){
				owner.setStatusInfo(tempStr);
			}
	    }
	}
}
