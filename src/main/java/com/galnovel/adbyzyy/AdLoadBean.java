/*
 * Turns an XML ad feed into a list of AdByZyyBean objects plus the status fields held by
 * HttpRetBean. analyseBean decodes the bytes to a string, runs a SAX parse with AdXmlHandler, and
 * sets status -2 if anything throws. The handler opens a new bean at each adbyzyy start tag and
 * fills it as child elements close. It appends the bean to itemBeans when that adbyzyy element
 * closes. fromLocal is stored only to be returned by isBenDi.
 */
package com.galnovel.adbyzyy;

import android.content.Context;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicSaxHandler;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class AdLoadBean extends HttpRetBean {
	/**
	 * String values for the feed's status element; analyseBean uses a separate -2 for a failed
	 * parse.
	 */
	public static final String ADBYZYY_ERROR = "0";
	public static final String ADBYZYY_SUCC = "1";
	public static final String ADBYZYY_NO = "2";
	// ==========================================
	// Fields
	// ==========================================
	private ArrayList<AdByZyyBean> itemBeans = null;
	private Context context = null;
	private boolean fromLocal = false;

	public AdLoadBean(Context context, boolean fromLocal) {
		this.context = context;
		this.fromLocal = fromLocal;
		// The list starts empty so the handler can append without a null check.
		itemBeans = new ArrayList<AdByZyyBean>();
	}

	public boolean isBenDi() {
		return fromLocal;
	}

	public ArrayList<AdByZyyBean> getItemBeans() {
		return itemBeans;
	}

	public void setItemBeans(ArrayList<AdByZyyBean> img) {
		this.itemBeans = img;
	}

	@Override
	public void analyseBean(byte[] httpbuffer) {
		AdXmlHandler handler = new AdXmlHandler(this);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			// new String(byte[]) decodes with the platform default charset, so the feed bytes must
			// use that encoding for non-ASCII names to survive.
			StringReader sr = new StringReader(new String(httpbuffer));
			InputSource is = new InputSource(sr);
			XMLReader xmlReader = parser.getXMLReader();
			xmlReader.setContentHandler(handler);
			xmlReader.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
			super.setStatus("-2");
		}
	}

	/**
	 * currentTag is the local name of the most recently opened element, and currentBean is the ad
	 * being built.
	 */
	class AdXmlHandler extends PublicSaxHandler {

		private String currentTag = "";
		private AdLoadBean loadBean = null;
		private AdByZyyBean currentBean = null;

		// ==========================================
		// Constructors
		// ==========================================
		public AdXmlHandler(AdLoadBean loadBean) {
			super();
			this.loadBean = loadBean;
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes)
				throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			// Text is later routed by this last opened name, not by the name endElement receives.
			currentTag = localName;
			if ("adbyzyy".equals(localName)) {
				// Each adbyzyy start replaces currentBean, so fields that follow belong to the new
				// bean.
				currentBean = new AdByZyyBean();
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			// tempBuilder is inherited from PublicSaxHandler and supplies the element text this
			// handler reads.
			String tempString = tempBuilder.toString();
			if ("status".equals(currentTag)) {// 状态
				loadBean.setStatus(tempString);
			} else if ("statusTxt".equals(currentTag)) {// 状态说明
				loadBean.setStatusInfo(tempString);
			} else if ("id".equals(currentTag)) {
				// The numeric elements id, app_level, reward_money, reward_points and is_reward go
				// through Integer.parseInt, so text 3 sets 3 while empty or non-numeric text
				// throws.
				currentBean.setId(Integer.parseInt(tempString));
			} else if ("app_name".equals(currentTag)) {// 名称
				currentBean.setAppName(tempString);
			} else if ("version_code".equals(currentTag)) {// 版本
				currentBean.setAppVersion(tempString);
			} else if ("app_size".equals(currentTag)) {// 大小
				currentBean.setAppSize(tempString);
			} else if ("app_level".equals(currentTag)) {// 星级
				currentBean.setAppLevel(Integer.parseInt(tempString));
			} else if ("app_yijuhua".equals(currentTag)) {// 一句话
				currentBean.setYiJuHua(tempString);
			} else if ("app_jianduan".equals(currentTag)) {// 简介
				currentBean.setJianDuan(tempString);
			} else if ("app_xiangxi".equals(currentTag)) {// 详细
				currentBean.setXiangXi(tempString);
			} else if ("app_guanggaotu".equals(currentTag)) {// 广告图
				// A list such as a.png,b.png splits into two names, and initGuangGaoTu keeps one
				// at random; empty text skips the call and leaves the name null.
				if (tempString != null && !"".equals(tempString)) {
					String[] images = tempString.split(",");
					currentBean.initGuangGaoTu(images);
				}
			} else if ("app_tubiao".equals(currentTag)) {// 图标
				if (tempString != null && !"".equals(tempString)) {
					String[] images = tempString.split(",");
					currentBean.initTuBiao(images);
				}
			} else if ("app_jietu".equals(currentTag)) {// 截图
				// Screenshots keep the whole split array in order, so a.png,b.png gives two list
				// items.
				if (tempString != null && !"".equals(tempString)) {
					String[] images = tempString.split(",");
					currentBean.setJieTus(images);
				}
			} else if ("app_apkpath".equals(currentTag)) {// 包的路径
				currentBean.setApkPath(tempString);
			} else if ("adbyzyy_resroot".equals(currentTag)) {// 资源的根路径
				currentBean.setResRoot(tempString);
			} else if ("adbyzyy_apkroot".equals(currentTag)) {// 包的根路径
				currentBean.setApkRoot(tempString);
			} else if ("app_packagename".equals(currentTag)) {// 包名检测是不是包版本有升级
				currentBean.setAppPackage(tempString);
			} else if ("reward_money".equals(currentTag)) {// 奖励金额
				currentBean.setRewardMoney(Integer.parseInt(tempString));
			} else if ("reward_points".equals(currentTag)) {// 奖励积分
				currentBean.setRewardPoints(Integer.parseInt(tempString));
			} else if ("is_reward".equals(currentTag)) {// 是否已经领取了奖励
				currentBean.setIsReward(Integer.parseInt(tempString));
			} 
			// This is checked on every end tag after the field dispatch, so the bean is stored
			// only when its own adbyzyy element closes.
			if ("adbyzyy".equals(localName)) {
				loadBean.getItemBeans().add(currentBean);
			}
		}
	}
}
