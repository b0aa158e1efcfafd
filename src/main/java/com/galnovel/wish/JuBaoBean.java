/*
 * Result bean for a request tied to one content id, filled in by parsing the XML response body
 * with SAX. analyseBean runs a nested handler that copies the text of the status and statusTxt
 * elements into the inherited status fields, and any setup or parse failure sets status "-2"
 * instead. SUCC and YIJUBAO hold status values a caller can compare against.
 */
package com.galnovel.wish;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicSaxHandler;
import com.galnovel.publicutils.PublicUtils;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class JuBaoBean extends HttpRetBean {
	
	public static final int TAG=5;
	
	private int contentId;
	
	public static final String SUCC = "3";
	public static final String YIJUBAO = "4";
	
	public JuBaoBean(int aContentId){
		contentId = aContentId;
	}
	
	public int getContentId(){
		return contentId;
	}

	@Override
	public void analyseBean(byte[] content) {
		JuBaoSaxHandler handler = new JuBaoSaxHandler(this);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			// The bytes are decoded with the platform default charset before parsing.
			StringReader reader = new StringReader(new String(content));
			InputSource inputSource = new InputSource(reader);
			XMLReader xmlReader = parser.getXMLReader();
			xmlReader.setContentHandler(handler);
			// external entities are never resolved
			xmlReader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			xmlReader.parse(inputSource);
		} catch (Exception e) {
			// Any exception, including malformed XML, sets status "-2", while fields already set
			// before the failure are kept.
			setStatus("-2");
			e.printStackTrace();
		}
	}
	
	class JuBaoSaxHandler extends PublicSaxHandler{
		
		private String elementName = "";
		
		private JuBaoBean bean = null;
		
		public JuBaoSaxHandler(JuBaoBean aBean){
			super();
			bean = aBean;
		}

		@Override
		public void startElement(String uri, 
				String localName, String qName, Attributes attributes)
				throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			// Only the most recent start tag is remembered, and endElement matches on it rather
			// than on its own localName argument.
			elementName = localName;
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			String resultStr = tempBuilder.toString();
			if("status".equals(elementName)){
				bean.setStatus(resultStr);
			}else if("statusTxt".equals(elementName)){
				// When YUYAN is 0 the text goes through PublicUtils.toLong before it is stored;
				// otherwise it is stored as received.
				if(PublicUtils.YUYAN==0){
					bean.setStatusInfo(PublicUtils.toLong(resultStr));
				}else{
					bean.setStatusInfo(resultStr);
				}
			}
		}
	}

}
