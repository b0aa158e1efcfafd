/*
 * Parses the short XML reply of a request about one content id, keeping only status and statusTxt.
 * The content id given to the constructor is held so the caller can tell which item the reply
 * belongs to.
 */
package com.galnovel.joy.beans;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicSaxHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class JuBaoBean extends HttpRetBean {
	public static final String SUCC = "3";
	public static final String YIJUBAO = "4";
	
	public static final int TAG = 2;
	
	/**
	 * Set once in the constructor and only read afterwards; there is no setter.
	 */
	private int contentId;
	public JuBaoBean(int contentId){
		this.contentId = contentId;
	}
	public int getContentId() {
		return contentId;
	}

	@Override
	public void analyseBean(byte[] data) {
		JuBaoParser handler = new JuBaoParser(this);
		SAXParser parser;

		try {
			parser = SAXParserFactory.newInstance().newSAXParser();
			StringReader sr = new StringReader(new String(data));
			org.xml.sax.InputSource is = new InputSource(sr);
			org.xml.sax.XMLReader xr = parser.getXMLReader();
			xr.setContentHandler(handler);
			xr.parse(is);
		} catch (Exception e) {
			// Any parser or setup exception marks the reply as failed with status -2.
			setStatus("-2");
			e.printStackTrace();
		}
	}

	class JuBaoParser extends PublicSaxHandler {
		private String currentTag = "";
		private JuBaoBean owner = null;

		public JuBaoParser(JuBaoBean owner) {
			this.owner = owner;
		}

		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			currentTag = localName;
		}

		public void endElement(String uri, String localName, String name)
				throws SAXException {
			String temp = tempBuilder.toString();

			// All other tags are ignored; if status appears more than once, the last value wins.
			if ("status".equals(currentTag)) {
				owner.setStatus(temp);
			} else if ("statusTxt".equals(currentTag)) {
				owner.setStatusInfo(temp);
			}
		}

	}
}
