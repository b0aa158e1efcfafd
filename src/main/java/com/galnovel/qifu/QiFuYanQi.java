/*
 * Parses the XML reply to a lamp-extension request into a status bean for item itemId, where
 * NOT_LOGIN, SUCC and NOMONEY are the status values named here. analyseBean runs a SAX parse with
 * the inner handler. As each element ends, the handler writes the status, the message, the user's
 * coin balance and the new expire time.
 */
package com.galnovel.qifu;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicSaxHandler;
import com.galnovel.publicutils.PublicUtils;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class QiFuYanQi extends HttpRetBean {

	public final static int TAG = 9;
	public final static String NOT_LOGIN = "0";// 未登录
	public final static String SUCC = "3";// 延期成功
	public final static String NOMONEY = "5";// 金额不足

	/**
	 * expireTime stays 0 unless the reply contains an expire_time element.
	 */
	public int itemId = -1;
	public long expireTime = 0;

	public QiFuYanQi(int itemId) {
		this.itemId = itemId;
	}

	@Override
	public void analyseBean(byte[] mBuffer) {
		YanQiSaxHandler mHandler = new YanQiSaxHandler(this);
		try {
			SAXParser sp = SAXParserFactory.newInstance().newSAXParser();
			StringReader read = new StringReader(new String(mBuffer));
			InputSource input = new InputSource(read);
			XMLReader reader = sp.getXMLReader();
			reader.setContentHandler(mHandler);
			reader.parse(input);
		} catch (Exception e) {
			// Any parse error lands here and sets status "-2", including a NumberFormatException
			// from u_money or expire_time.
			setStatus("-2");
			e.printStackTrace();
		}
	}

	/**
	 * 解析延期结果的 SAX 处理器
	 */
	class YanQiSaxHandler extends PublicSaxHandler {

		private String currentTag = "";
		private QiFuYanQi bean = null;

		public YanQiSaxHandler(QiFuYanQi bean) {
			this.bean = bean;
		}

		@Override
		public void startElement(String uri, String localName, String gname,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, gname, attributes);
			currentTag = localName;
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			// currentTag is the last element started, so the text is matched against that tag, not
			// against the localName of the element that is ending.
			String value = tempBuilder.toString();
			if ("status".equals(currentTag)) {//状态标识
				bean.setStatus(value);
			} else if("statusTxt".equals(currentTag)){//对应状态信息
				// When YUYAN is 0, the message is stored through PublicUtils.toLong; otherwise it
				// is stored as received.
				if (PublicUtils.YUYAN == 0) {
					bean.setStatusInfo(PublicUtils.toLong(value));
				} else {
					bean.setStatusInfo(value);
				}
			}else if ("u_money".equals(currentTag)) {//用户元宝数
				// Updates the shared UserInfoUtils user info directly while parsing.
				UserInfoUtils.sUserInfo.setUserMoney(Integer.parseInt(value));
			}else if ("expire_time".equals(currentTag)) {//到期时间
				expireTime =Long.parseLong(value);
			}
		}
	}
}
