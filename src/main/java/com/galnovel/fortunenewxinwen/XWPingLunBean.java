/*
 * Parses a comment-list reply. The top-level http-status and statusTxt go onto this bean, and each
 * talk_content element becomes one XWPingLunItemBean appended to itemBeans. PingLunSaxHandler
 * opens a new item when talk_content starts, fills it from child elements as they close, and adds
 * it when talk_content closes. A missing item, a non-numeric number or any other exception ends
 * the parse in the catch with status "-2", and the items added so far stay in the list.
 */
package com.galnovel.fortunenewxinwen;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicSaxHandler;
import com.galnovel.publicutils.PublicUtils;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class XWPingLunBean extends HttpRetBean {

	public final static String AUTH_FAIL = "1";// 认证失败
	public final static String PINGLUN_SUCC = "3";
	public final static String PINGLUN_NOMORE = "4";
	public final static int TAG = 1;

	/**
	 * Created in the constructor, so the handler can add to it without a null check; setItemBeans
	 * swaps in the list the handler will append to.
	 */
	private ArrayList<XWPingLunItemBean> itemBeans = null;

	public XWPingLunBean() {
		itemBeans = new ArrayList<XWPingLunItemBean>();
	}

	public ArrayList<XWPingLunItemBean> getItemBeans() {
		return itemBeans;
	}

	public void setItemBeans(ArrayList<XWPingLunItemBean> itemBeans) {
		this.itemBeans = itemBeans;
	}

	@Override
	public void analyseBean(byte[] xmlData) {

		PingLunSaxHandler pingLunSaxHandler = new PingLunSaxHandler(this);

		SAXParserFactory spf;
		SAXParser sp;
		try {
			spf = SAXParserFactory.newInstance();
			sp = spf.newSAXParser();
			// Bytes are decoded with the platform default charset.
			StringReader sr = new StringReader(new String(xmlData));
			InputSource is = new InputSource(sr);
			XMLReader xr = sp.getXMLReader();
			// 不加载外部实体
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			xr.setContentHandler(pingLunSaxHandler);
			xr.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
			setStatus("-2");
		}
	}

	class PingLunSaxHandler extends PublicSaxHandler {

		private String tagName = "";
		private XWPingLunBean bean = null;
		/**
		 * Null until the first talk_content starts; an item field met before that throws a
		 * NullPointerException, which analyseBean's catch turns into status "-2".
		 */
		private XWPingLunItemBean currentItem = null;

		public PingLunSaxHandler(XWPingLunBean bean) {
			this.bean = bean;
		}

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attr) throws SAXException {

			super.startElement(uri, localName, name, attr);
			tagName = localName;

			if ("talk_content".equals(tagName)) {
				currentItem = new XWPingLunItemBean();
			}
		}

		@Override
		public void endElement(String namespaceURI, String localName, String qName)
				throws SAXException {

			String data = tempBuilder.toString();

			// http-status is the reply's status, while the status branch below belongs to the
			// current item, so the two names must stay distinct.
			if ("http-status".equals(tagName)) {
				bean.setStatus(data);
			} else if ("statusTxt".equals(tagName)) {
				bean.setStatusInfo(data);
			} else if ("id".equals(tagName)) {
				currentItem.setId(Integer.parseInt(data));
			} else if ("talk_id".equals(tagName)) {
				currentItem.setTalkId(Integer.parseInt(data));
			} else if ("content".equals(tagName)) {
				// When PublicUtils.YUYAN is 0 the text goes through PublicUtils.toLong first;
				// otherwise it is stored as received.
				if (PublicUtils.YUYAN == 0) {
					currentItem.setContent(PublicUtils.toLong(data));
				} else {
					currentItem.setContent(data);
				}
				// Must follow setContent, since processContent builds the display text from the
				// content just stored.
				currentItem.processContent();
			} else if ("user_id".equals(tagName)) {
				currentItem.setUserId(Integer.parseInt(data));
			} else if ("user_name".equals(tagName)) {
				currentItem.setUserName(data);
			} else if ("like_it".equals(tagName)) {
				currentItem.setLikeIt(Integer.parseInt(data));
			} else if ("status".equals(tagName)) {
				currentItem.setStatus(Integer.parseInt(data));
			} else if ("addtime".equals(tagName)) {
				// The raw addtime number is stored first, then turned into display text by
				// getPrettyTimeForPHP.
				currentItem.setAddTime(Long.parseLong(data));
				currentItem.setAddTimeStr(PublicUtils
						.getPrettyTimeForPHP(currentItem.getAddTime()));
			}

			if ("user_face".equals(tagName)) {
				StringBuffer sb = new StringBuffer();
				sb.append("http://").append(HttpUtils.sDomainName).append("/")
						.append(data);
				currentItem.setAuthorPic(sb.toString());
			} else if ("level_id".equals(tagName)) {
				// An empty level_id is skipped, which leaves levelId at its default 0 instead of
				// throwing from parseInt.
				if (!"".equals(data))
					currentItem.levelId = Integer.parseInt(data);
			} else if ("level_name".equals(tagName)) {
				if (PublicUtils.YUYAN == 0) {
					currentItem.levelName = PublicUtils.toLong(data);
				} else {
					currentItem.levelName = data;
				}
			} else if ("money".equals(tagName)) {
				currentItem.rewardMoney = Integer.parseInt(data);
			}

			// Checks localName rather than tagName: when talk_content closes, tagName still holds
			// the name of its last child. This is the only place an item is appended.
			if ("talk_content".equals(localName)) {
				bean.getItemBeans().add(currentItem);
			}
		}

	}

}
