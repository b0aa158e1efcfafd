/*
 * Parses an XML reply into a status, a status text and a list of QiFuDengInfo entries. analyseBean
 * decodes the bytes to a string and runs a SAX parse with the inner handler, which writes straight
 * into this object. Any exception during the parse sets the status to "-2". QiFuAllDengView
 * recognizes this result by the message code TAG and binds itemBeans only when the status equals
 * SUCC.
 */
package com.galnovel.qifu;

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

public class QiFuDengInfos extends HttpRetBean {

	public static final String SUCC = "0";

	/**
	 * Message code that QiFuAllDengView.handleMessage matches before casting msg.obj to this type.
	 */
	public static final int TAG = 6;

	/**
	 * Entries in document order, one appended per closed qifu_info element.
	 */
	public ArrayList<QiFuDengInfo> itemBeans = new ArrayList<QiFuDengInfo>();

	@Override
	public void analyseBean(byte[] result) {

		DengInfosSaxHandler handler = new DengInfosSaxHandler(this);

		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			// new String(byte[]) decodes with the platform default charset.
			StringReader sread = new StringReader(new String(result));
			InputSource is = new InputSource(sread);
			XMLReader xr = parser.getXMLReader();
			xr.setContentHandler(handler);
			xr.parse(is);
		} catch (Exception e) {
			this.setStatus("-2");
			e.printStackTrace();
		}

	}

	class DengInfosSaxHandler extends PublicSaxHandler {

		/**
		 * Name of the most recently started element; endElement picks its branch by this name
		 * rather than by the element being closed.
		 */
		private String currentElement = "";

		private QiFuDengInfos infos = null;

		/**
		 * Replaced at every qifu_info start and filled by the field elements that follow it.
		 */
		private QiFuDengInfo currentInfo = null;

		public DengInfosSaxHandler(QiFuDengInfos infos) {
			this.infos = infos;
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			currentElement = localName;
			if ("qifu_info".equals(localName)) {
				currentInfo = new QiFuDengInfo();
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			String content = tempBuilder.toString();
			if ("status".equals(currentElement)) {
				infos.setStatus(content);
			}else if ("statusTxt".equals(currentElement)) {
				// When PublicUtils.YUYAN is 0, the text passes through PublicUtils.toLong before
				// it is stored; otherwise it is stored as read. The same rule holds for every text
				// field below.
				if (PublicUtils.YUYAN == 0) {

					infos.setStatusInfo(PublicUtils.toLong(content));
				} else {

					infos.setStatusInfo(content);
				}
			}else if ("id".equals(currentElement)) {
				// Integer.parseInt throws on non-numeric text, which ends the parse through the
				// catch in analyseBean, as do type and num.
				currentInfo.id = Integer.parseInt(content);
			} else if ("type".equals(currentElement)) {
				currentInfo.type = Integer.parseInt(content);
			} else if ("tip".equals(currentElement)) {
				if (PublicUtils.YUYAN == 0) {
					currentInfo.tip = PublicUtils.toLong(content);
				} else {
					currentInfo.tip = content;
				}
			} else if ("hanyi".equals(currentElement)) {
				if (PublicUtils.YUYAN == 0) {
					currentInfo.hanyi = PublicUtils.toLong(content);
				} else {
					currentInfo.hanyi = content;
				}
			} else if ("hanyi_title".equals(currentElement)) {
				if (PublicUtils.YUYAN == 0) {
					currentInfo.hanyi_title = PublicUtils.toLong(content);
				} else {
					currentInfo.hanyi_title = content;
				}
			} else if ("need".equals(currentElement)) {
				if (PublicUtils.YUYAN == 0) {
					currentInfo.need = PublicUtils.toLong(content);
				} else {
					currentInfo.need = content;
				}
			} else if ("need_title".equals(currentElement)) {
				if (PublicUtils.YUYAN == 0) {
					currentInfo.need_title = PublicUtils.toLong(content);
				} else {
					currentInfo.need_title = content;
				}
			} else if ("why".equals(currentElement)) {
				if (PublicUtils.YUYAN == 0) {
					currentInfo.why = PublicUtils.toLong(content);
				} else {
					currentInfo.why = content;
				}
			} else if ("why_title".equals(currentElement)) {
				if (PublicUtils.YUYAN == 0) {
					currentInfo.why_title = PublicUtils.toLong(content);
				} else {
					currentInfo.why_title = content;
				}
			}else if ("num".equals(currentElement)) {
				currentInfo.num = Integer.parseInt(content);
			}else if ("num_tip".equals(currentElement)) {
				if (PublicUtils.YUYAN == 0) {
					currentInfo.num_tip = PublicUtils.toLong(content);
				} else {
					currentInfo.num_tip = content;
				}
			}
			// Tested on localName, so the entry is appended when its qifu_info element closes,
			// after its fields have been set.
			if ("qifu_info".equals(localName)) {
				infos.itemBeans.add(currentInfo);
			}

		}

	}
}
