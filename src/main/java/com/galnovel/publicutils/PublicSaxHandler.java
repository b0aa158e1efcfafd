/*
 * Gathers an element's text across characters calls, which may split it, and clears it at each
 * start tag. Subclasses read tempBuilder in endElement.
 */
package com.galnovel.publicutils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 描述：公共SAX解析基类，tempBuilder保存当前标签的文本
 */
public class PublicSaxHandler extends DefaultHandler {
	public StringBuilder tempBuilder = new StringBuilder();

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		tempBuilder.append(ch, start, length);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Nested tags reset the buffer: for <a>x<b>y</b>z</a>, only "z" is left at </a>.
		tempBuilder.setLength(0);
	}
}
