/*
 * Parses an XML reply with SAX and copies only the text of its status and statusTxt elements into
 * an HttpRetBean; all other elements are read and ignored. The static parse method builds a reader
 * with a new handler for the bean, and the element callbacks fill the bean while the document is
 * read.
 */
package com.galnovel.publicutils;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 描述：只解析status和statusTxt的返回结果
 */
class StatusHandler extends PublicSaxHandler {
	private final HttpRetBean bean;
	private String currentTag = "";

	StatusHandler(HttpRetBean bean) {
		this.bean = bean;
	}

	static void parse(HttpRetBean bean, byte[] bytes) {
		try {
			XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			reader.setContentHandler(new StatusHandler(bean));
			// The bytes are decoded as UTF-8 into a String first, so any encoding named in the XML
			// declaration plays no part in decoding.
			reader.parse(new InputSource(new StringReader(new String(bytes, "UTF-8"))));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including malformed XML or a parser setup error, ends with status -2.
			bean.setStatus("-2");
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		currentTag = localName;
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if ("status".equals(currentTag)) {
			bean.setStatus(tempBuilder.toString());
		} else if ("statusTxt".equals(currentTag)) {
			bean.setStatusInfo(tempBuilder.toString());
		}
	}
}
