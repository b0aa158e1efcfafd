/*
 * Carries one content id for a report request and reads the server's XML reply into the inherited
 * status fields. analyseBean decodes the bytes and runs a SAX parse with JuBaoSaxHandler. The
 * handler copies the text of the status and statusTxt elements back onto this bean. Any exception
 * during parsing leaves the status set to "-2".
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

public class XWJuBaoBean extends HttpRetBean {
	public final static String SUCC = "3";
	public final static String YIJUBAO = "4";
	public final static int TAG = 2;

	// 需要举报的内容Id
	private int contentId;

	public XWJuBaoBean(int contentId) {
		this.contentId = contentId;
	}

	public int getContentId() {
		return contentId;
	}

	@Override
	public void analyseBean(byte[] xmlData) {
		JuBaoSaxHandler juBaoSaxHandler = new JuBaoSaxHandler(this);

		SAXParserFactory spf;
		SAXParser sp;
		try {
			spf = SAXParserFactory.newInstance();
			sp = spf.newSAXParser();
			// new String(byte[]) decodes with the platform default charset before SAX sees the
			// text.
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
			xr.setContentHandler(juBaoSaxHandler);
			xr.parse(is);
		} catch (Exception e) {
			// "-2" marks a reply that could not be parsed; any status or statusTxt the handler set
			// before the failure is left as it was.
			setStatus("-2");
			e.printStackTrace();
		}
	}

	class JuBaoSaxHandler extends PublicSaxHandler {

		private String tagName = "";
		private XWJuBaoBean bean = null;

		public JuBaoSaxHandler(XWJuBaoBean bean) {
			this.bean = bean;
		}

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attr) throws SAXException {
			super.startElement(uri, localName, name, attr);
			// Remembers the most recently opened element; endElement branches on this name, not on
			// the name of the element being closed.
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
