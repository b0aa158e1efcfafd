/*
 * Holds the result of a wish operation whose type (sShiXian, sDel or TAG) is fixed at construction
 * and defaults to sDel. analyseBean parses the response bytes as XML with SAX. StatusHandler
 * copies the status and statusTxt element values into this bean's status and status info. Status
 * SUCC is 3 and NOTEXIST is 2, and a parse failure sets status -2.
 */
package com.galnovel.wish;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicSaxHandler;
import com.galnovel.publicutils.PublicUtils;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class WishOperate extends HttpRetBean {
	public static final String SUCC = "3";
	public static final  String NOTEXIST = "2";
	public static final int sShiXian  = 2;
	public static final int sDel      = 3;
	public static final int TAG		  = 8;
	public int mOpType = sDel;
	
	public WishOperate(int opType) {
		this.mOpType = opType;
	}

	@Override
	public void analyseBean(byte[] jsons) {
		StatusHandler writeHandler = new StatusHandler(this);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			// The bytes are decoded with the platform default charset before parsing.
			StringReader sreader = new StringReader(new String(jsons));
			InputSource input = new InputSource(sreader);
			XMLReader reader = parser.getXMLReader();
			// 不解析外部实体
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			reader.setContentHandler(writeHandler);
			reader.parse(input);
		} catch (Exception e) {
			this.setStatus("-2");
			e.printStackTrace();
		}
	}

	class StatusHandler extends PublicSaxHandler {
		private String currentTag = "";
		private WishOperate operate = null;
		public StatusHandler(WishOperate operate) {
			this.operate = operate;//传进一个形参给operate
		}
		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, name, attributes);
			// Remembers the last opened tag, so endElement acts on whichever element started most
			// recently.
			currentTag = localName;
		}

		@Override
		public void endElement(String uri, String localName, String name) throws SAXException {
			String value = tempBuilder.toString();
			if ("status".equals(currentTag)) {
				operate.setStatus(value);
			}  else if ("statusTxt".equals(currentTag)) {
				// When PublicUtils.YUYAN is 0 the text goes through PublicUtils.toLong before it
				// is stored; otherwise it is stored unchanged.
				if (PublicUtils.YUYAN == 0) {
					operate.setStatusInfo(PublicUtils.toLong(value));
				} else {
					operate.setStatusInfo(value);
				}
			}
		}
	}
}
