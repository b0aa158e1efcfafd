/*
 * Parses a news-list XML response into a status, a status text and XinWenItem entries, each
 * holding OneItem sub-entries. analyseBean runs a SAX reader with external entities off, using
 * ListSaxHandler. The handler opens a XinWenItem on xinwen and a OneItem on one_item and fills
 * fields from child elements. At the closing tags it appends the sub-entry to the current item and
 * the item to itemBeans. Every item is stamped with loadPage, so XinWenListView can match a
 * response to the page it asked for.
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
 * Desc : 新闻列表
 */
public class XinWenList extends HttpRetBean {
	public static final int TAG = 2;
	public static final String SUCC = "1";
	/**
	 * XinWenListView answers this status by clearing the list on an initial or pull-down load and
	 * showing "no news". On a pull-up load it keeps the rows and shows "no more".
	 */
	public static final String NO_XINWEN = "0";
	/** The user's authorization failed or expired (the favourites list); the login screen opens. */
	public static final String AUTH_FAIL = "2";

	/**
	 * 新闻item
	 */
	public ArrayList<XinWenItem> itemBeans = new ArrayList<XinWenItem>();
	/**
	 * 是否本地
	 */
	public boolean isBenDi = false;
	/**
	 * 加载数据的页面序号，默认为1
	 */
	public int loadPage = 1;

	@Override
	public void analyseBean(byte[] buffer) {
		ListSaxHandler handler = new ListSaxHandler(this);
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			StringReader sr = new StringReader(new String(buffer));
			InputSource is = new InputSource(sr);
			XMLReader reader = sp.getXMLReader();
			try {
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
				// 解析器不支持这些特性时沿用默认设置
			}
			reader.setContentHandler(handler);
			// A non-numeric id, xinwenid, renum or addtime throws out of parse and is caught
			// below, setting the status to "-2". XinWenListView then shows getStatusInfo for a
			// result that is not local.
			reader.parse(is);
		} catch (Exception e) {
			setStatus("-2");
			e.printStackTrace();
		}
	}

	/**
	 * This keeps isBenDi false and loadPage 1.
	 */
	public XinWenList() {
	}

	public XinWenList(boolean isBenDi, int loadPage) {
		this.isBenDi = isBenDi;
		this.loadPage = loadPage;
	}

	class ListSaxHandler extends PublicSaxHandler {

		public ListSaxHandler(XinWenList result) {
			this.result = result;
		}

		private String currentTag = "";
		private XinWenList result = null;
		// 临时变量
		private XinWenItem currentItem = null;
		private OneItem currentSubItem = null;

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			currentTag = localName;
			if ("xinwen".equals(localName)) {
				// Each item records the page it came from, so a repeated load of page 2 can
				// replace the old page-2 rows.
				currentItem = new XinWenItem(loadPage);
			} else if ("one_item".equals(localName)) {
				currentSubItem = new OneItem();
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			// The branch is chosen by currentTag, the last opened tag, not by localName.
			String text = tempBuilder.toString();
			if ("status".equals(currentTag)) {
				result.setStatus(text);
				System.out.println("@@@status-->>>" + text);
			} else if ("statusTxt".equals(currentTag)) {
				if (PublicUtils.YUYAN == 0) {
					String aa = PublicUtils.toLong(text);
					result.setStatusInfo(aa);
				} else {
					result.setStatusInfo(text);
				}
			} else if ("id".equals(currentTag)) {
				// XinWenListView saves this id as a favourite key for the favourites list.
				currentItem.id = Integer.parseInt(text);
			} else if ("xinwenid".equals(currentTag)) {
				currentItem.xinwenid = Integer.parseInt(text);
			} else if ("leixing".equals(currentTag)) {
				if (PublicUtils.YUYAN == 0) {
					String aa = PublicUtils.toLong(text);
					currentItem.leixing = aa;
				} else {
					currentItem.leixing = text;
				}
			} else if ("zongbiaoti".equals(currentTag)) {
				if (PublicUtils.YUYAN == 0) {
					String aa = PublicUtils.toLong(text);
					currentItem.zongBiaoTi = aa;
				} else {
					currentItem.zongBiaoTi = text;
				}
			} else if ("tubiao".equals(currentTag)) {
				currentItem.tubiao = text;
			} else if ("chuchu".equals(currentTag)) {
				if (PublicUtils.YUYAN == 0) {
					String aa = PublicUtils.toLong(text);
					currentItem.chuchu = aa;
				} else {
					currentItem.chuchu = text;
				}
			} else if ("addtime".equals(currentTag)) {
				// The timestamp text must be a plain long. It is turned into display text by
				// PublicUtils.getPrettyTimeForPHPSimple.
				currentItem.shijian = PublicUtils
						.getPrettyTimeForPHPSimple(Long.parseLong(text));
			} else if ("renum".equals(currentTag)) {
				currentItem.renum = Integer.parseInt(text);
			} else if ("biaoti".equals(currentTag)) {
				if (PublicUtils.YUYAN == 0) {
					String aa = PublicUtils.toLong(text);
					currentSubItem.biaoti = aa;
				} else {
					currentSubItem.biaoti = text;
				}
			} else if ("neirong".equals(currentTag)) {
				if (PublicUtils.YUYAN == 0) {
					String aa = PublicUtils.toLong(text);
					currentSubItem.neirong = aa;
				} else {
					currentSubItem.neirong = text;
				}
			} else if ("tupian".equals(currentTag)) {
				currentSubItem.tupian = text;
			}
			// The closing tags are matched by localName. A sub-entry is attached only at its own
			// closing tag, and a one_item must be nested in a xinwen so that currentItem exists.
			if ("xinwen".equals(localName)) {
				result.itemBeans.add(currentItem);
			} else if ("one_item".equals(localName)) {
				currentItem.oneItems.add(currentSubItem);
			}
		}
	}
}
