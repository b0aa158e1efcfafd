/*
 * Parses a server XML reply down to status and statusTxt. The handler presets status to
 * REGISTER_SUCC ("5"), so the bean reads as success unless the reply carries a status element. If
 * setup or parsing throws, status becomes "-1".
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

public class RegisterBean extends HttpRetBean{
	
	public static final String REGISTER_SUCC = "5";
	@Override
	public void analyseBean(byte[] result) {
		RegisterSaxHandler handler = new RegisterSaxHandler(this);
		try {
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
			
		} catch (Exception e) {
			e.printStackTrace();
			// "-1" overwrites both the preset "5" and any status already parsed.
			setStatus("-1");
		}
	}
	
	class RegisterSaxHandler extends PublicSaxHandler{
		
		private String tagName = "";
		private RegisterBean bean = null;
		public RegisterSaxHandler(RegisterBean bean){
			this.bean = bean;
			// This runs when analyseBean builds the handler, before parsing, so a well-formed
			// reply with no status element still leaves "5".
			this.bean.setStatus(REGISTER_SUCC);
		}
		
		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {
			super.startElement(namespaceURI, localName, qName, atts);
			this.tagName = localName;
		}


		@Override
		public void endElement(String namespaceURI, String localName, String qName)
				throws SAXException {
			String value = tempBuilder.toString();
			// Only status and statusTxt are read, matched on the last opened element name; all
			// other elements are ignored.
			if("status".equals(tagName)){
				bean.setStatus(value);
			}else if("statusTxt".equals(tagName)){
				bean.setStatusInfo(value);
			}
		}
		
	}
	
	
}
