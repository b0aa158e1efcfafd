/*
 * Parses the ad configuration XML from the server and writes it straight into the static fields of
 * AdUtils. analyseBean wraps the response bytes in a SAX reader and hands every event to the inner
 * AdConfigSaxHandler. That handler records the last started tag, and it stores status and the
 * three platform percentages as it meets them. It fills one AdConfigBean per item element and
 * files it in AdUtils.sConfigs under the most recent key.
 */
package com.galnovel.ad;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicSaxHandler;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 描述：解析广告配置：item01-03 为三个广告平台的百分比，
 * 每个 item 为一个页面（key 为 "包名-类名或标签"）的配置，写入 AdUtils
 */
public class AdConfig extends HttpRetBean {

	@Override
	public void analyseBean(byte[] bytes) {
		try {
			XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			xr.setContentHandler(new AdConfigSaxHandler());
			xr.parse(new InputSource(new ByteArrayInputStream(bytes)));
		} catch (Exception e) {
			// Integer.parseInt throws on a non-numeric value such as "abc" inside item01, and that
			// exception also lands here. The status becomes "-2", and any values already written
			// to AdUtils stay as they are.
			e.printStackTrace();
			setStatus("-2");
		}
	}

	class AdConfigSaxHandler extends PublicSaxHandler {
		private String currentTag = "";
		private String key = "";
		private AdConfigBean currentItem = null;

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			currentTag = localName;
			if ("item".equals(currentTag)) {
				currentItem = new AdConfigBean();
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			String content = tempBuilder.toString();
			if ("status".equals(currentTag)) {
				setStatus(content);
			} else if ("item01".equals(currentTag)) {
				AdUtils.sItem01 = Integer.parseInt(content);
			} else if ("item02".equals(currentTag)) {
				AdUtils.sItem02 = Integer.parseInt(content);
			} else if ("item03".equals(currentTag)) {
				AdUtils.sItem03 = Integer.parseInt(content);
			} else if ("key".equals(currentTag)) {
				key = content;
			} else if ("adon".equals(currentTag)) {
				currentItem.adOn = Integer.parseInt(content);
			} else if ("showmax".equals(currentTag)) {
				currentItem.showMax = Integer.parseInt(content);
			} else if ("instmax".equals(currentTag)) {
				currentItem.instMax = Integer.parseInt(content);
			}
			// This checks the element's own localName because currentTag still names the last
			// child started inside the item. A repeated key replaces the earlier entry in the
			// HashMap.
			if ("item".equals(localName)) {
				AdUtils.sConfigs.put(key, currentItem);
			}
		}
	}
}
