/*
 * Parses a server XML reply down to its status and statusTxt values. analyseBean decodes the bytes
 * and runs the nested handler, which writes both values onto this bean. Success is "1", and any
 * exception during setup or parsing sets status "-2".
 */
package com.galnovel.login.beans;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicSaxHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class FindPwdBean extends HttpRetBean{

	public static final String SUCC = "1"; //发送成功
	public static final int TAG = 1;
	@Override
	public void analyseBean(byte[] result) {
		FindPwdSaxHandler handler  = new FindPwdSaxHandler(this);
		try{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			// The bytes are decoded with the platform default charset.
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
			// "-2" replaces any status already read before the error.
			setStatus("-2");
			e.printStackTrace();
		}
	}


	
	class FindPwdSaxHandler extends PublicSaxHandler{
		private String tagName = "";
		private FindPwdBean bean = null;
		public FindPwdSaxHandler(FindPwdBean bean){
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
			// Matching uses the tagName recorded in startElement; every element other than status
			// and statusTxt is ignored.
			if("status".equals(tagName)){
				bean.setStatus(value);
			}else if("statusTxt".equals(tagName)){
				bean.setStatusInfo(value);
			}
		}
		
		
	}
}
