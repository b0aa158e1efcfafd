/*
 * Parses the short XML reply of a request about one talk entry, keeping only status and statusTxt.
 * The constructor records the talk id and the goToShouCang flag, so the caller can read back which
 * item and which flag value the request concerned once the reply arrives.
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

public class ShouCangBean extends HttpRetBean {
	public static final String SUCC = "3";
	public static final String NOTEXIST = "2";
	public static final String FAIL = "4";
	
	public static final int TAG = 5;
	
	/**
	 * Both values are fixed at construction; the class has no setters for them.
	 */
	private int talkId;
	private boolean goToShouCang;
	
	public ShouCangBean(int talkId, boolean goToShouCang){
		this.talkId = talkId;
		this.goToShouCang = goToShouCang;
	}
	
	public int getTalkId() {
		return talkId;
	}

	public boolean isGoToShouCang() {
		return goToShouCang;
	}

	@Override
	public void analyseBean(byte[] data) {
		ShouCangParser handler = new ShouCangParser(this);
		SAXParser parser;

		try {
			parser = SAXParserFactory.newInstance().newSAXParser();
			// The bytes are decoded with the platform default charset.
			StringReader sr = new StringReader(new String(data));
			org.xml.sax.InputSource is = new InputSource(sr);
			org.xml.sax.XMLReader xr = parser.getXMLReader();
			xr.setContentHandler(handler);
			xr.parse(is);
		} catch (Exception e) {
			setStatus("-2");
			e.printStackTrace();
		}
	}

	class ShouCangParser extends PublicSaxHandler {
		/**
		 * The most recently opened element, and the key endElement dispatches on.
		 */
		private String currentTag = "";
		private ShouCangBean owner = null;

		public ShouCangParser(ShouCangBean owner) {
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

			// All other tags are ignored; any exception during parsing leaves status -2, set in
			// analyseBean.
			if ("status".equals(currentTag)) {
				owner.setStatus(temp);
			} else if ("statusTxt".equals(currentTag)) {
				owner.setStatusInfo(temp);
			}
		}

	}
}
