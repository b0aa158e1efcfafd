/*
 * Parses a reply tied to the group id given at construction into a status and status text.
 * analyseBean runs GuanZhuSaxHandler over the bytes; the handler remembers the last opened element
 * and copies the collected text when status or statusTxt closes, ignoring every other element.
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

public class GuanZhuBean extends HttpRetBean{
	/**
	 * Status values exposed to callers; the parser itself never compares against them.
	 */
	public static final String GUANZHU_SUCC = "3";
	public static final String QUXIAO_SUCC = "4";
	/**
	 * Only stored and returned; parsing does not read it.
	 */
	private int fenzuId = 0;
	public GuanZhuBean(int id) {
		this.fenzuId = id;
	}
	public int getFenzuId() {
		return fenzuId;
	}
	
	@Override
	public void analyseBean(byte[] response) {
		PublicSaxHandler saxHandler = new GuanZhuSaxHandler(this);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			// Decoded with the platform default charset.
			String s = new String(response);
			StringReader stringReader = new StringReader(s);
			InputSource inputSource = new InputSource(stringReader);
			XMLReader xmlReader = saxParser.getXMLReader();
			// 不解析外部实体
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlReader.setContentHandler(saxHandler);
			xmlReader.parse(inputSource);
		} catch (Exception e) {
			e.printStackTrace();
			// Any parser setup or parse failure marks the status -2, overwriting a status read
			// before the error.
			this.setStatus("-2");
		}
	}
	
	class GuanZhuSaxHandler extends PublicSaxHandler {
		
		private String currentElement = "";
		private GuanZhuBean bean = null;
		public GuanZhuSaxHandler(GuanZhuBean b) {
			bean = b;
			
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			currentElement = localName;
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			String s = tempBuilder.toString();
			if ("status".equals(currentElement)) {
				bean.setStatus(s);
			} else if ("statusTxt".equals(currentElement)) {
				bean.setStatusInfo(s);
			} 
			
		}
	}
}
