/*
 * Holds the inputs of one profile edit and parses the server's XML reply to it back onto the same
 * object. The caller builds it with an edit type and sets the fields that type needs. analyseBean
 * then runs the nested SAX handler, which copies the status, the status text and the returned
 * profile values onto this bean. Any exception while setting up or running the parse leaves status
 * "-2", and fields set before the failure keep their values.
 */
package com.galnovel.login.beans;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicSaxHandler;

import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class EditInfoBean extends HttpRetBean{

	public static final int TAG = 0;
	
	/**
	 * Status codes are strings compared with the reply's status text: "6" is success and "2" to
	 * "5" are the failure cases noted beside them.
	 */
	public static final String SUCC = "6";		//修改成功
	public static final String INFOINCOMPLTE = "2";	//信息不完整
	public static final String OLDPWD_ERROR = "3";	//旧密码错误
	public static final String NEWPWD_ERROR = "4";	//新密码错误
	public static final String EXIST_NICHENG = "5";	//昵称重复
	
	
	/**
	 * Each edit type is an offset from EDIT_NICHENG, so EDIT_PWD is 1, EDIT_CHENGSHI 3, EDIT_FACE
	 * 4, EDIT_QIANMING 5 and EDIT_OTHER 6; no constant here takes the value 2.
	 */
	public static final int EDIT_NICHENG = 0;
	public static final int EDIT_PWD = EDIT_NICHENG+1;
	public static final int EDIT_CHENGSHI = EDIT_NICHENG+3;
	public static final int EDIT_FACE = EDIT_NICHENG+4;
	
	public static final int EDIT_QIANMING = EDIT_NICHENG+5;
	public static final int EDIT_OTHER = EDIT_NICHENG+6;
	
	private int editType;
	private String newPwd;	//新密码
	private String oldPwd;	//旧密码
	private String city;
	private String face;
	private String name;
	private File faceFile;
	
	/**
	 * The handler assigns these directly from the xingbieid, xingzuoid, xuexingid and birthday
	 * elements as raw strings, with no number parsing.
	 */
	public String xingbie;
	public String xingzuo;
	public String xuexing;
	public String birthday;
	
	public String qianMing;
	
	public File getFaceFile() {
		return faceFile;
	}


	public void setFaceFile(File faceFile) {
		this.faceFile = faceFile;
	}


	public void setEditType(int editType) {
		this.editType = editType;
	}
	
	
	
	public int getEditType() {
		return editType;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getFace() {
		return face;
	}



	public void setFace(String face) {
		this.face = face;
	}



	public String getCity() {
		return city;
	}



	public void setCity(String city) {
		this.city = city;
	}




	public String getOldPwd() {
		return oldPwd;
	}


	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
	}


	public String getNewPwd() {
		return newPwd;
	}


	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}


	public EditInfoBean(int editType){
		this.editType = editType;
	}
	
	@Override
	public void analyseBean(byte[] result) {
		EditInfoSaxHandler handler = new EditInfoSaxHandler(this);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			// The bytes are decoded with the platform default charset before parsing.
			StringReader reader = new StringReader(new String(result));
			InputSource inputSource = new InputSource(reader);
			XMLReader xmlReader = parser.getXMLReader();
			try {
				// Turning off external general and parameter entities keeps the parser from
				// loading outside resources named in the reply.
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
				// the parser does not support switching these features
			}
			xmlReader.setContentHandler(handler);
			xmlReader.parse(inputSource);
		} catch (Exception e) {
			// Any exception, from parser setup to one thrown inside the handler, sets "-2" and
			// overwrites any status already read from the reply.
			setStatus("-2");
			e.printStackTrace();
		}
	}

	
	class EditInfoSaxHandler extends PublicSaxHandler{
		private String tagName = "";
		private EditInfoBean bean = null;
		public EditInfoSaxHandler(EditInfoBean bean){
			this.bean = bean;
		}
		
		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {
			super.startElement(namespaceURI, localName, qName, atts);
			// endElement dispatches on this last opened name, not on the closing element's own
			// name; for leaf elements the two are the same.
			tagName = localName;
		}

		@Override
		public void endElement(String namespaceURI, String localName, String qName)
				throws SAXException {
			// tempBuilder is the text buffer kept by PublicSaxHandler; element names not listed
			// below fall through and are ignored.
			String value = tempBuilder.toString();
			if("status".equals(tagName)){
				bean.setStatus(value);
			}else if("statusTxt".equals(tagName)){
				bean.setStatusInfo(value);
			}else if("u_name".equals(tagName)){
				bean.setName(value);
			}else if("u_face".equals(tagName)){
				bean.setFace(value);
			}else if("xingzuoid".equals(tagName)){
				bean.xingzuo = value;
			}else if("birthday".equals(tagName)){
				bean.birthday = value;
			}else if("xingbieid".equals(tagName)){
				bean.xingbie = value;
			}else if("xuexingid".equals(tagName)){
				bean.xuexing = value;
			}else if("qianming".equals(tagName)){
				bean.qianMing = value;
			}
		}
		
		
	}
	
}
