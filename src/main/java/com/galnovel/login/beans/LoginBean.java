/*
 * Parses a server XML reply that carries a user record and spreads it over shared state. The
 * nested handler writes status and statusTxt onto this bean, but it sends each profile element to
 * the global UserInfoUtils.sUserInfo, and is_member sets the global AdUtils.isMember. Parsing
 * therefore changes app-wide state, not just this object. Status is preset to LOGIN_SUCC when the
 * handler is built, so a reply without a status element reads as success, and any exception sets
 * "-1".
 */
package com.galnovel.login.beans;

import com.galnovel.ad.AdUtils;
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

public class LoginBean extends HttpRetBean{

	/**
	 * The handler presets this value, and a parsed status element overwrites it.
	 */
	public static final String LOGIN_SUCC = "4";
	
	@Override
	public void analyseBean(byte[] result) {
		LoginSaxHandler handler = new LoginSaxHandler(this);
		try{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			StringReader stringReader = new StringReader(new String(result));
			InputSource inputSource = new InputSource(stringReader);
			XMLReader xmlReader = parser.getXMLReader();
			try {
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
				// the parser does not support switching these features
			}
			xmlReader.setContentHandler(handler);
			xmlReader.parse(inputSource);
		}catch(Exception e){
			// On error the status becomes "-1", not the "-2" that several other beans here use.
			// Values already copied into sUserInfo before the failure stay in place.
			e.printStackTrace();
			setStatus("-1");
		}
	}


	class LoginSaxHandler extends PublicSaxHandler{
		private String tagName = "";
		private LoginBean bean = null;
		
		public LoginSaxHandler(LoginBean bean){
			this.bean = bean;
			// The preset runs before parsing starts, so success is assumed until the reply says
			// otherwise.
			this.bean.setStatus(LOGIN_SUCC);
		}
		
		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {
			super.startElement(namespaceURI, localName, qName, atts);
			tagName = localName;
		}

		@Override
		public void endElement(String namespaceURI, String localName, String qName)
				throws SAXException {
			
			String value = tempBuilder.toString();
		
			if("status".equals(tagName)){
				bean.setStatus(value);
			}else if("statusTxt".equals(tagName)){
				bean.setStatusInfo(value);
			}else if("id".equals(tagName)){
				// Integer.parseInt throws NumberFormatException on empty or non-numeric text. The
				// exception escapes parse into analyseBean's catch, which sets status "-1". The
				// same holds for every parseInt and parseLong call below.
				int id = Integer.parseInt(value);
				UserInfoUtils.sUserInfo.setUserId(id);
			}else if("u_name".equals(tagName)){
				UserInfoUtils.sUserInfo.setName(value);
			}else if("u_email".equals(tagName)){
				UserInfoUtils.sUserInfo.setEmail(value);
			}else if("u_face".equals(tagName)){
				UserInfoUtils.sUserInfo.setFace(value);
			}else if("u_city".equals(tagName)){
				UserInfoUtils.sUserInfo.setCity(value);
			}else if("u_memo".equals(tagName)){
				UserInfoUtils.sUserInfo.setMemo(value);
			}else if("auth_code".equals(tagName)){
				UserInfoUtils.sUserInfo.setAuthCode(value);
			}else if("auth_time".equals(tagName)){
				UserInfoUtils.sUserInfo.setAuthTime(Long.parseLong(value));
			}else if("regtime".equals(tagName)){
				UserInfoUtils.sUserInfo.setRegTime(Long.parseLong(value));
			}else if("u_money".equals(tagName)){
				UserInfoUtils.sUserInfo.setUserMoney(Integer.parseInt(value));
			}else if("u_points".equals(tagName)){
				UserInfoUtils.sUserInfo.setUserPoints(Integer.parseInt(value));
			}else if("level_id".equals(tagName)){
				UserInfoUtils.sUserInfo.setLevel(Integer.parseInt(value));
			}else if("level_name".equals(tagName)){
				// When PublicUtils.YUYAN is 0 the text goes through PublicUtils.toLong before it
				// is stored; otherwise it is stored as received. qianming follows the same
				// pattern.
				if(PublicUtils.YUYAN == 0){
					UserInfoUtils.sUserInfo.setLevelName(PublicUtils.toLong(value));
				}else{
					UserInfoUtils.sUserInfo.setLevelName(value);
				}
			}else if("u_type".equals(tagName)){
				UserInfoUtils.sUserInfo.setLoginType(Integer.parseInt(value));
			}else if("xingzuoid".equals(tagName)){
				UserInfoUtils.sUserInfo.xingzuoId = Integer.parseInt(value);
			}else if("birthday".equals(tagName)){
				UserInfoUtils.sUserInfo.birthday = value;
			}else if("xingbieid".equals(tagName)){
				UserInfoUtils.sUserInfo.xingbieId = Integer.parseInt(value);
			}else if("xuexingid".equals(tagName)){
				UserInfoUtils.sUserInfo.xuexingId = Integer.parseInt(value);
			}else if("qianming".equals(tagName)){
				if(PublicUtils.YUYAN == 0){
					UserInfoUtils.sUserInfo.qianming = PublicUtils.toLong(value);
				}else{
					UserInfoUtils.sUserInfo.qianming = value;
				}
			}else if("is_member".equals(tagName)){
				// Only the exact string "1" sets membership; any other text, including "0" or
				// empty, clears the flag.
				AdUtils.isMember = "1".equals(value);
			}
		}
		
		
	}
}
