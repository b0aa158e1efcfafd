/*
 * Holds the reply to a request about one wish (wishId), together with a goToShouCang flag fixed at
 * construction. analyseBean parses the XML bytes with a SAX handler. The handler remembers the
 * last opened element and, at each element end, copies the text gathered by PublicSaxHandler into
 * the status or status-info fields of the HttpRetBean base. Any parse exception sets the status to
 * "-2" instead.
 */
package com.galnovel.wish;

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

public class ShouCangBean extends HttpRetBean {

	public int wishId;
	private boolean goToShouCang = false;
	
	public static final int TAG = 6;
	public static final String NOTEXIST = "2"; 
	public static final String SUCC = "3"; 
	public static final String FAIL = "4"; 
	
	public ShouCangBean(int wishId, boolean goToShouCang){
		this.wishId = wishId;
		this.goToShouCang = goToShouCang;
	}
	
	public boolean isGoToShouCang(){
		return goToShouCang;
	}

	@Override
	public void analyseBean(byte[] data) {
		StatusSaxHandler handler = new StatusSaxHandler(this);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			// The bytes are decoded with the platform default charset before the XML is parsed.
			String tmp = new String(data);
			StringReader str = new StringReader(tmp);
			InputSource source = new InputSource(str);
			XMLReader reader = parser.getXMLReader();
			reader.setContentHandler(handler);
			reader.parse(source);
		} catch (Exception e) {
			// "-2" is the status that marks a reply that could not be parsed. The fields set
			// before the failure keep their values.
			super.setStatus("-2");
			e.printStackTrace();
		}
	}

	class StatusSaxHandler extends PublicSaxHandler {

		private String currentTag = "";
		private ShouCangBean bean = null;

		public StatusSaxHandler(ShouCangBean bean) {
			this.bean = bean;
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {
			super.startElement(namespaceURI, localName, qName, atts);
			// currentTag keeps the name of the most recently opened element, and endElement uses
			// it to decide where the text goes.
			currentTag = localName;
		}

		@Override
		public void endElement(String namespaceURI, String localName,
				String qName) throws SAXException {
			String value = tempBuilder.toString();
			if ("status".equals(currentTag)) {
				bean.setStatus(value);
			} else if ("statusTxt".equals(currentTag)) {
				// When YUYAN is 0, the status text goes through PublicUtils.toLong before it is
				// stored. Otherwise the raw text is stored.
				if (PublicUtils.YUYAN == 0) {
					bean.setStatusInfo(PublicUtils.toLong(value));
				} else {
					bean.setStatusInfo(value);
				}

			}
		}
	}
}
