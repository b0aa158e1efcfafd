/*
 * Parses the XML reply to a posting request into this bean's status, status text and talk id.
 * analyseBean feeds the response to a SAX reader driven by FaTieSaxHandler, which remembers the
 * most recently opened element and, when an element closes, stores the text collected by the base
 * handler into the matching field.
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

public class FaTieBean extends HttpRetBean {
	public static final String FATIE_SUCC = "5";
	/**
	 * Stays 0 unless the reply contains a talkid element.
	 */
	public int talkId = 0;

	@Override
	public void analyseBean(byte[] response) {
		PublicSaxHandler saxHandler = new FaTieSaxHandler(this);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			// The bytes are decoded with the platform default charset.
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
			// Any parser setup, parse or number error marks the status as -2.
			this.setStatus("-2");
			e.printStackTrace();
		}

	}

	class FaTieSaxHandler extends PublicSaxHandler {
		private String currentElement = "";
		private FaTieBean bean = null;

		public FaTieSaxHandler(FaTieBean b) {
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
			// The field is chosen by the last opened element rather than the closing one; talkid
			// text must be a decimal integer, or parseInt throws and analyseBean ends in the -2
			// branch.
			String s = tempBuilder.toString();
			if ("status".equals(currentElement)) {
				bean.setStatus(s);
			} else if ("statusTxt".equals(currentElement)) {
				bean.setStatusInfo(s);
			} else if ("talkid".equals(currentElement)) {
				bean.talkId = Integer.parseInt(s);
			}

		}
	}
}
