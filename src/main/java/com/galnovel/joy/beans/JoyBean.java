/*
 * Turns a server XML reply listing talk entries into JoyItemBean objects, and separately maps
 * those items into the shared flow-ad table. analyseBean feeds the raw bytes to a SAX reader. The
 * reader's inner handler writes the reply status, the picture root and one JoyItemBean per talk
 * element straight into this bean. Any exception during parsing, including a non-numeric value in
 * a numeric field, stops the parse and sets the status to -2. Items appended before that point
 * stay in the list.
 */
package com.galnovel.joy.beans;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.galnovel.ad.AdUtils;
import com.galnovel.ad.FlowAdBean;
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

public class JoyBean extends HttpRetBean {
	public static final String AUTH_FAIL = "1";
	public static final String JOY_NO = "2";
	public static final String JOY_SUCC = "3";
	public static final String JOY_NOCANYU = "4";

	/**
	 * Empty by default, so a pic or smallpic tag that arrives before talk_picroot gets no prefix.
	 */
	private String picRoot = "";
	private ArrayList<JoyItemBean> itemBeans = null;
	private Context context = null;
	/**
	 * Selects the addtime format in the handler: 2 gives a date-only string, and any other value
	 * uses the simple pretty-time form.
	 */
	private int type = 0;

	public JoyBean(Context context, int type) {
		this.context = context;
		this.type = type;
		itemBeans = new ArrayList<JoyItemBean>();
	}

	public ArrayList<JoyItemBean> getItemBeans() {
		return itemBeans;
	}

	public void setItemBeans(ArrayList<JoyItemBean> itemBeans) {
		this.itemBeans = itemBeans;
	}

	public String getPicRoot() {
		return picRoot;
	}

	public void setPicRoot(String picRoot) {
		this.picRoot = picRoot;
	}

	@Override
	public void analyseBean(byte[] data) {
		// A new handler is built per call, but it appends to this bean's same itemBeans list, so
		// parsing two replies into one bean accumulates both.
		JoyListParser handler = new JoyListParser(this);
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
			e.printStackTrace();
			setStatus("-2");
		}
	}
	
	// Registers or drops flow ads for the loaded items depending on the app's channel
	private void filterFlowAds(){
		// Stays null when the lookup throws, for example when getString is called on a missing
		// meta-data bundle; in that case no ad entry is added or removed.
		String umeng_channel = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			 umeng_channel = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(umeng_channel != null){
			for(int i = 0; i < itemBeans.size(); i++){
				JoyItemBean itemBean = itemBeans.get(i);
				// Type 1 is kept only when the channel is not the literal googleplay, type 2 only
				// when it is, and type 3 always; for example, type "1" on the googleplay channel
				// falls to the else branch and the id is removed from the map.
				if(("1".equals(itemBean.getFlowAdType()) && !"googleplay".equals(umeng_channel))
						|| ("2".equals(itemBean.getFlowAdType()) && "googleplay".equals(umeng_channel))
						|| ("3".equals(itemBean.getFlowAdType()))){
					FlowAdBean flowAdBean = new FlowAdBean(context);
					flowAdBean.setTimeStr(itemBean.getAddTimeStr());
					AdUtils.sFlowAdBeans.put(itemBean.getId(), flowAdBean);
				}else{
					AdUtils.sFlowAdBeans.remove(itemBean.getId());
				}
			}
		}
	}
	
	/**
	 * currentTag is the most recently opened element, and endElement dispatches on it rather than
	 * on the closing element's name; only the talk start and end checks use localName.
	 */
	class JoyListParser extends PublicSaxHandler {
		private String currentTag = "";
		private JoyBean owner = null;
		private JoyItemBean currentItem = null;

		public JoyListParser(JoyBean owner) {
			this.owner = owner;
		}

		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			currentTag = localName;

			if ("talk".equals(localName)) {
				// Each talk element gets a fresh item; an item tag outside any talk element finds
				// currentItem null, and the resulting exception ends the parse with status -2.
				currentItem = new JoyItemBean();
			}
		}

		public void endElement(String uri, String localName, String name)
				throws SAXException {
			String temp = tempBuilder.toString();

			if ("status".equals(currentTag)) {
				owner.setStatus(temp);
			} else if ("statusTxt".equals(currentTag)) {
				owner.setStatusInfo(temp);
			} else if ("talk_picroot".equals(currentTag)) {
				owner.setPicRoot(temp);
			} else if ("id".equals(currentTag)) {
				currentItem.setId(Integer.parseInt(temp));
			} else if ("pic".equals(currentTag)) {
				// The picture root is prefixed as plain text, so root "img/" and pic "a.jpg" give
				// "img/a.jpg".
				StringBuffer sb = new StringBuffer(owner.getPicRoot()).append(temp);
				currentItem.setDatu(sb.toString());
			} else if ("smallpic".equals(currentTag)) {
				StringBuffer sb = new StringBuffer(owner.getPicRoot()).append(temp);
				currentItem.setXiaotu(sb.toString());
			} else if ("content".equals(currentTag)) {
				// When PublicUtils.YUYAN is 0 the text is passed through PublicUtils.toLong;
				// otherwise it is stored as received.
				if (PublicUtils.YUYAN == 0) {
					currentItem.setContent(PublicUtils.toLong(temp));
				} else {
					currentItem.setContent(temp);
				}
			} else if ("class_id".equals(currentTag)) {
				currentItem.setFenLeiId(Integer.parseInt(temp));
			} else if ("class_name".equals(currentTag)) {
				if (PublicUtils.YUYAN == 0) {
					currentItem.setFenlei(PublicUtils.toLong(temp));
				} else {
					currentItem.setFenlei(temp);
				}
			} else if ("renum".equals(currentTag)) {
				currentItem.setReNum(Integer.parseInt(temp));
			} else if ("addtime".equals(currentTag)) {
				// The same numeric addtime value is formatted date-only for type 2 and in the
				// simple form otherwise.
				if(type == 2){
					currentItem.setAddTimeStr(PublicUtils.getPrettyTimeForPHP(Long.parseLong(temp),"yyyy-MM-dd"));
				}else{
					currentItem.setAddTimeStr(PublicUtils.getPrettyTimeForPHPSimple(Long.parseLong(temp)));
				}
			} else if ("reuser".equals(currentTag)) {
				currentItem.setReUser(Integer.parseInt(temp));
			} else if("taolunshijian".equals(currentTag)){
				// The taolunshijian text becomes the flow-ad type that filterFlowAds compares
				// against "1", "2" and "3".
				currentItem.setFlowAdType(temp);
			} else if("shop_id".equals(currentTag)){
				currentItem.shopId = Integer.parseInt(temp);
			}

			// The item is appended when its talk element closes; fields with no matching tag keep
			// their defaults, such as id 0.
			if ("talk".equals(localName)) {
				owner.getItemBeans().add(currentItem);
			}
		}

	}

}
