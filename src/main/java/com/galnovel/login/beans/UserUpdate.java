/*
 * Parses a server XML reply that carries money, points, level, unread count and a new-mission
 * flag. The handler writes status and statusTxt onto this bean and pushes the numbers and level
 * name into the global UserInfoUtils.sUserInfo. It also sets the global AdUtils.isMember and
 * stores newmission_tip in isNewMissionTip. No status is preset, so a reply with no status element
 * leaves the earlier status, and any exception sets "-2".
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

public class UserUpdate extends HttpRetBean{

	public static final String SUCC = "2";
	public static final int TAG = 1;
	
	/**
	 * Starts false. Only a newmission_tip element whose text is exactly "yes" sets it true, and
	 * any other text sets it false.
	 */
	public boolean isNewMissionTip = false;
	
	@Override
	public void analyseBean(byte[] result) {
		UserUpdateSaxHandler handler = new UserUpdateSaxHandler(this);
		try{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			StringReader reader = new StringReader(new String(result));
			InputSource inputSource = new InputSource(reader);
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
			// Values already written into sUserInfo before the error are kept.
			setStatus("-2");
			e.printStackTrace();
		}
	}


	
	class UserUpdateSaxHandler extends PublicSaxHandler{
		private String tagName = "";
		private UserUpdate bean = null;
		
		public UserUpdateSaxHandler(UserUpdate bean){
			this.bean = bean;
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
			}else if("user_money".equals(tagName)){
				// These element names are user_money and user_points, not the u_money and u_points
				// of the login reply, though both feed the same setters. Non-numeric text throws
				// out of parse into the "-2" path.
				UserInfoUtils.sUserInfo.setUserMoney(Integer.parseInt(value));
			}else if("user_points".equals(tagName)){
				UserInfoUtils.sUserInfo.setUserPoints(Integer.parseInt(value));
			}else if("is_member".equals(tagName)){
				AdUtils.isMember = ("1".equals(value))?true:false;
			}else if("level_id".equals(tagName)){
				UserInfoUtils.sUserInfo.setLevel(Integer.parseInt(value));
			}else if("level_name".equals(tagName)){
				if(PublicUtils.YUYAN == 0){
					UserInfoUtils.sUserInfo.setLevelName(PublicUtils.toLong(value));
				}else{
					UserInfoUtils.sUserInfo.setLevelName(value);
				}
			}else if("level_points".equals(tagName)){
				// level_points is not stored
			}else if("unread_msg".equals(tagName)){
				UserInfoUtils.sUserInfo.setUnReadMsg(Integer.parseInt(value));
			}else if("newmission_tip".equals(tagName)){
				if("yes".equals(value)){
					// Unqualified, this writes the enclosing UserUpdate's field, which is the same
					// object as bean because analyseBean passes this.
					isNewMissionTip = true;
				}else{
					isNewMissionTip = false;
				}
			}
		}
		
	}
}
