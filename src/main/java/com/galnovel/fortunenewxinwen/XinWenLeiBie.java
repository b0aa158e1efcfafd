/*
 * Parses an XML byte response into a status, a status message and a list of OneLeiBie categories
 * stored in leibies. analyseBean builds a SAX reader with external entities turned off and runs
 * the inner LeiBieSaxHandler over it. The handler writes straight into the enclosing object as
 * elements close. A new OneLeiBie starts at each leibie open tag, takes its leibieid and name from
 * child elements, and is appended to leibies when leibie closes. Any parse or number error marks
 * the status "-2".
 */
package com.galnovel.fortunenewxinwen;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicSaxHandler;
import com.galnovel.publicutils.PublicUtils;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Desc	 	: 类别
 */
public class XinWenLeiBie extends HttpRetBean {	
	public static final String SUCC = "1";
	public static final int TAG = 3;
	/**
	 * 类别集合
	 */
	public ArrayList<OneLeiBie> leibies = new ArrayList<OneLeiBie>();
	
	@Override
	public void analyseBean(byte[] buffer) {
		LeiBieSaxHandler handler = new LeiBieSaxHandler(this);
		try {
			// The default platform charset decodes the bytes in new String(buffer), so the
			// response must arrive in that charset.
			SAXParserFactory spf = SAXParserFactory.newInstance();
		    SAXParser sp = spf.newSAXParser();
		    StringReader sr = new StringReader(new String(buffer));
		    InputSource is = new InputSource(sr);
		    XMLReader reader = sp.getXMLReader();
		    try {
		    	// These two features keep the parser from loading outside content that the
		    	// document refers to through entities.
		    	reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    	reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    } catch (SAXException ignored) {
		    	// 解析器不支持这些特性时沿用默认设置
		    }
		    reader.setContentHandler(handler);
		    reader.parse(is);
		} catch (Exception e) {
			// A NumberFormatException from a bad leibieid also ends up here, because it passes out
			// of parse unchecked. The status then becomes "-2" while leibies keeps the categories
			// added so far.
			setStatus("-2");
			e.printStackTrace();
		}
	}
	
	class LeiBieSaxHandler extends PublicSaxHandler {
		public LeiBieSaxHandler(XinWenLeiBie result) {
			this.result = result;
		}
		private String currentTag = "";
		private XinWenLeiBie result = null;
		// 临时变量
		private OneLeiBie currentLeiBie = null;

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			// endElement reads currentTag, the most recently opened tag, not the tag that is
			// closing.
			currentTag = localName;
			if ("leibie".equals(localName)) {
				currentLeiBie = new OneLeiBie();
			} 
		}
		
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			// The name, statusTxt and leixing-style fields pass through PublicUtils.toLong only
			// when PublicUtils.YUYAN is 0.
			String text = tempBuilder.toString();
			if ("status".equals(currentTag)) {
				result.setStatus(text);
			} else if ("statusTxt".equals(currentTag)) {
				if (PublicUtils.YUYAN == 0) {
					String aa = PublicUtils.toLong(text);
					result.setStatusInfo(aa);
				} else {
					result.setStatusInfo(text);
				}
			} else if ("leibieid".equals(currentTag)) {
				// This needs an earlier leibie open tag, since currentLeiBie is null until one is
				// seen.
				currentLeiBie.leibieid = Integer.parseInt(text);
			} else if ("name".equals(currentTag)) {
				if (PublicUtils.YUYAN == 0) {
					String aa = PublicUtils.toLong(text);
					currentLeiBie.name = aa;
				} else {
					currentLeiBie.name = text;
				}
			}
			// This check uses localName, so the category is added only when its own closing tag
			// arrives, after its children have filled it.
			if ("leibie".equals(localName)) {
				result.leibies.add(currentLeiBie);
			} 
		}
	}
}
