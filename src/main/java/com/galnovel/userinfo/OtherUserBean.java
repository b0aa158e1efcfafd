/*
 * Parses a user-info XML reply into status fields inherited from HttpRetBean plus a UserBean.
 * analyseBean feeds the bytes to a SAX reader that uses the inner UserInfoSaxHandler. That
 * handler's constructor sets status "1", each end tag copies text into the field chosen by element
 * name, and any exception during parsing sets status "-1". isLocal only records where the bytes
 * came from.
 */
package com.galnovel.userinfo;

import com.galnovel.login.beans.UserBean;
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

/**
 * 用户其他信息Bean
 *
 */
public class OtherUserBean extends HttpRetBean {
	//其他用户信息标签
	public static final int TAG = 1;
	
	//返回成功状态
	public static final String SUCC = "1";

	// 返回失败状态
	public static final String FAIL = "0";
	
	public UserBean userBean=new UserBean();//用户相关信息
	public boolean isLocal=false;//是否是本地数据
	
	public OtherUserBean(boolean isLocal) {
		this.isLocal=isLocal;
	}
	
	@Override
	public void analyseBean(byte[] infoBytes) {
		// The handler's constructor sets status to 1 before parsing, so a reply with no status
		// element counts as success.
		UserInfoSaxHandler uish=new UserInfoSaxHandler(OtherUserBean.this);
		SAXParserFactory spf=SAXParserFactory.newInstance();
        SAXParser sp = null;
		try {
			sp = spf.newSAXParser();
			System.out.println("@@@-->返回数据："+new String(infoBytes));
			// The bytes are decoded with the platform default charset, which is UTF-8 on Android.
			StringReader sr=new StringReader(new String(infoBytes));
	        InputSource is=new InputSource(sr);
	        XMLReader reader = sp.getXMLReader();
	        //不解析外部实体
	        try {
	        	// With external entities off, the parser does not load outside resources. A reader
	        	// that rejects a feature throws SAXException, which is swallowed so that parsing
	        	// still runs.
	        	reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        	reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        } catch (SAXException ignored) {
	        }
	        reader.setContentHandler(uish);
	        // Any exception from parsing ends in the catch below; fields stored before the failure
	        // remain, and status becomes -1.
	        reader.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
			setStatus("-1");
		}
	}
	
	/**
	 * Fills the bean from SAX events. startElement records the element name, and endElement stores
	 * the inherited tempBuilder's text into the field that name selects.
	 */
	class UserInfoSaxHandler extends PublicSaxHandler {
		private String currentElement="";//当前元素变量
		private OtherUserBean bean=null;//OtherUserBean引用
		
		public UserInfoSaxHandler(OtherUserBean bean) {
			this.bean=bean;
			this.bean.setStatus("1");
		}

		@Override
		public void startElement(String uri, String localName,
				String qName, Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			currentElement=localName;
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			String content=tempBuilder.toString();
			// The branch is chosen by the most recently started element, not by the name passed to
			// endElement.
			if ("status".equals(currentElement)) {//status状态标签
				this.bean.setStatus(content);
			}else if ("statusTxt".equals(currentElement)) {//statusTxt状态说明标签
				this.bean.setStatusInfo(content);
			}else if ("u_name".equals(currentElement)) {//u_name用户昵称
				this.bean.userBean.setName(content);
			}else if ("u_face".equals(currentElement)) {//u_face用户头像
				this.bean.userBean.setFace(content);
			}else if ("u_points".equals(currentElement)) {//u_points用户jifen标签
				// Numeric fields go through Integer.parseInt, so empty or non-numeric text throws
				// NumberFormatException and ends the parse with status -1.
				this.bean.userBean.setUserPoints(Integer.parseInt(content));
			}else if ("level_id".equals(currentElement)) {//level_id用户等级
				this.bean.userBean.setLevel(Integer.parseInt(content));
			}else if ("level_name".equals(currentElement)) {//level_name等级称号
				// When PublicUtils.YUYAN is 0, the text passes through PublicUtils.toLong first;
				// for any other value it is stored as received.
				if (PublicUtils.YUYAN == 0) {
					this.bean.userBean.setLevelName(PublicUtils.toLong(content));
				}else{
					this.bean.userBean.setLevelName(content);
				}
			}else if ("xingzuoid".equals(currentElement)) {//xingzuoid用户星座
				this.bean.userBean.xingzuoId=Integer.parseInt(content);
			}else if ("birthday".equals(currentElement)) {//birthday用户生日
				this.bean.userBean.birthday=content;
			}else if ("xingbieid".equals(currentElement)) {//xingbieid用户性别
				this.bean.userBean.xingbieId=Integer.parseInt(content);
			}else if ("xuexingid".equals(currentElement)) {//xuexingid用户血型
				this.bean.userBean.xuexingId=Integer.parseInt(content);
			}else if ("qianming".equals(currentElement)) {//qianming用户签名
				// Same YUYAN rule as level_name.
				if (PublicUtils.YUYAN == 0) {
					this.bean.userBean.qianming = PublicUtils.toLong(content);
				}else {
					this.bean.userBean.qianming = content;
				}
			}
		}
	}
}
