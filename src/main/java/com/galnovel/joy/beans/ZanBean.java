/*
 * Carries the result of a like request: the liked item's id plus the status parsed from the
 * server's XML reply. analyseBean feeds the body to the inner SAX handler, which writes status and
 * statusTxt onto this bean. Callers then compare the status with SUCC or YIZAN. A network failure
 * is marked "-1" by the response handler, and any parse failure here leaves "-2".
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
import org.xml.sax.XMLReader;

/**
 * 点赞的返回结果
 */
public class ZanBean extends HttpRetBean{
	/**
	 * Compared against the parsed status: "3" means the like was recorded, "4" means this user had
	 * already liked the item.
	 */
	public static final String SUCC = "3";//成功
	public static final String YIZAN = "4";//已经赞过
	
	/**
	 * Message what code ZanResponseHandler sends this bean under.
	 */
	public static final int TAG = 3; 

	/**
	 * Id the like was sent for, so the receiver knows which item the result belongs to.
	 */
	private int contentId = 0;//id
	
	public ZanBean(int cId) {
		this.contentId = cId;
	}
	public int getContentId() {
		return contentId;
	}
	
	/**
	 * 解析只有一条内容
	 * @param result
	 */
	@Override
	public void analyseBean(byte[] result){
		ZanSaxHandler handler = new ZanSaxHandler(this);
		try {
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			StringReader sr = new StringReader(new String(result));
			InputSource source = new InputSource(sr);
			XMLReader reader = parser.getXMLReader();
			try {
				// External entity resolution is switched off; a reader that lacks these features
				// throws, and that is ignored so parsing goes on.
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
				//解析器不支持这些特性时忽略
			}
			reader.setContentHandler(handler);
			reader.parse(source);
		} catch (Exception e) {
			// Setup or parse exceptions leave "-2" so the receiver can tell a bad body from a
			// failed request.
			this.setStatus("-2");
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析返回的status和statusTxt
	 */
	class ZanSaxHandler extends PublicSaxHandler{
		private String currentTag = "";
		private ZanBean bean = null;
		
		public ZanSaxHandler(ZanBean bean) {
			this.bean = bean;
		}
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			// Remembered so endElement knows which field the collected text belongs to.
			currentTag = localName;
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			String text = tempBuilder.toString();
			if ("status".equals(currentTag)) {
				bean.setStatus(text);
			}else if ("statusTxt".equals(currentTag)) {
				bean.setStatusInfo(text);
			}
		}
		
	}
}
