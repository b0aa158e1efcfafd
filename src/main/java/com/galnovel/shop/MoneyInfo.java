/*
 * Parses the XML reply of the user-balance query with SAX. The nested handler copies status and
 * statusTxt into this bean and writes u_money straight into UserInfoUtils.sUserInfo, so parsing
 * also updates the global balance. Any parse or number error sets status to -2.
 */
package com.galnovel.shop;

import com.galnovel.login.utils.UserInfoUtils;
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
 * 查询用户积分信息
 * */
public class MoneyInfo extends HttpRetBean {
	public static final int TAG = 1;
	/**
	 * Status value expected in the status element on success; a local parse failure sets -2
	 * instead.
	 */
	public static final String SUCC = "2";			//查询成功
	
	
	@Override
	public void analyseBean(byte[] bean) {
		MoneyXmlHandler handler = new MoneyXmlHandler(this);
		
		SAXParserFactory factory;
		try {
			factory = SAXParserFactory.newInstance();
			//不解析外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser;
			XMLReader reader;
			parser = factory.newSAXParser();
			
			System.out.println("@@@-->>更新用户星币信息-->>" + new String(bean));
			// The bytes are decoded with the platform default charset before parsing.
			StringReader sr = new StringReader(new String(bean));
			InputSource is = new InputSource(sr);
			reader = parser.getXMLReader();
			reader.setContentHandler(handler);
			reader.parse(is);
			
		} catch (Exception e) {
			this.setStatus("-2");
			e.printStackTrace();
		}
	}
	
	class MoneyXmlHandler extends PublicSaxHandler {
		private MoneyInfo info = null;
		private String currentTag = "";
		
		public MoneyXmlHandler(MoneyInfo newInfo) {
			this.info = newInfo;
		}
		
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			// Remembers the most recently opened element; endElement chooses by this, not by the
			// name of the element being closed.
			currentTag = localName;
		}
		
		@Override
		public void endElement(String uri, String localName, String name)
				throws SAXException {
			String content = this.tempBuilder.toString();
			if ("status".equals(currentTag)) {			//成功的标记
				this.info.setStatus(content);
			} else if ("statusTxt".equals(currentTag)) {	//提示信息
				this.info.setStatusInfo(content);
			} else if ("u_money".equals(currentTag)) {	//用户余额
				// A non-numeric balance throws NumberFormatException, which leaves parse and
				// reaches the catch above, setting status -2.
				UserInfoUtils.sUserInfo.setUserMoney(Integer.parseInt(content));
			}
		}
	}
}
