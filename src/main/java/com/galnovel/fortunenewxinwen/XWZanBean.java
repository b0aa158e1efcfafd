/*
 * Carries one content id for a like request and reads the server's XML reply into the inherited
 * status fields. analyseBean runs a SAX parse with ZanSaxHandler, which copies the text of the
 * status and statusTxt elements onto this bean. Any parse exception sets the status to "-2".
 */
package com.galnovel.fortunenewxinwen;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicSaxHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class XWZanBean extends HttpRetBean {
	public final static String SUCC = "3";
	public final static String YIZAN = "4";
	public final static int TAG = 3;

	// 需要赞的内容Id
	private int contentId;

	public XWZanBean(int contentId) {
		this.contentId = contentId;
	}

	public int getContentId() {
		return contentId;
	}

	@Override
	public void analyseBean(byte[] xmlData) {
		ZanSaxHandler zanSaxHandler = new ZanSaxHandler(this);

		SAXParserFactory spf;
		SAXParser sp;
		try {
			spf = SAXParserFactory.newInstance();
			sp = spf.newSAXParser();
			// new String(byte[]) decodes with the platform default charset.
			StringReader sr = new StringReader(new String(xmlData));
			InputSource is = new InputSource(sr);
			XMLReader xr = sp.getXMLReader();
			// 不加载外部实体
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			xr.setContentHandler(zanSaxHandler);
			xr.parse(is);
		} catch (Exception e) {
			// "-2" marks a reply that could not be parsed; values the handler set before the
			// failure remain.
			setStatus("-2");
			e.printStackTrace();
		}
	}

	class ZanSaxHandler extends PublicSaxHandler {

		private String tagName = "";
		private XWZanBean bean = null;

		public ZanSaxHandler(XWZanBean bean) {
			this.bean = bean;
		}

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attr) throws SAXException {
			super.startElement(uri, localName, name, attr);
			// endElement branches on this last-opened name, not on the closing element's name.
			tagName = localName;
		}

		@Override
		public void endElement(String namespaceURI, String localName, String qName)
				throws SAXException {

			// tempBuilder is inherited from PublicSaxHandler and is read here as the element's
			// text.
			String data = tempBuilder.toString();
			if ("status".equals(tagName)) {
				bean.setStatus(data);
			} else if ("statusTxt".equals(tagName)) {
				bean.setStatusInfo(data);
			}
		}

	}

}
