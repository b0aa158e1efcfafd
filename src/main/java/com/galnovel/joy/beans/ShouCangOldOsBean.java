/*
 * Holds the server reply to uploading an older favorites list, and on success merges that list
 * into shared preferences. analyseBean runs the XML body through the inner SAX handler, which
 * copies the status and statusTxt element text onto this bean. doLocalData must be called after
 * analyseBean, because it only writes when the parsed status equals SUCC and content is non-empty.
 * Any parser setup or parse failure leaves status "-2".
 */
package com.galnovel.joy.beans;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galnovel.joy.utils.JoyUtils;
import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicSaxHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ShouCangOldOsBean extends HttpRetBean{
	/**
	 * Status value for a successful upload; doLocalData compares against it, and shouCangForOldOS
	 * also sets it on its no-request early returns.
	 */
	public static final String SUCC = "2";//成功
	
	/**
	 * Message what code this bean is sent under to the Handler, for real replies and for the early
	 * returns alike.
	 */
	public static final int TAG = 5; 
	
	/**
	 * Uploaded favorites text, set by the caller before the request so it is still on hand when
	 * the reply arrives; it starts empty, so doLocalData does nothing unless it is set.
	 */
	private String content = "";//收藏的字符串

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	/**
	 * 解析只有一条内容
	 * @param result
	 */
	@Override
	public void analyseBean(byte[] result){
		ShouCangOldOsSaxHandler handler = new ShouCangOldOsSaxHandler(this);
		try {
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			// Decodes the bytes with the platform default charset before parsing.
			StringReader sr = new StringReader(new String(result));
			InputSource source = new InputSource(sr);
			XMLReader reader = parser.getXMLReader();
			try {
				// Turns off resolving external general and parameter entities; a reader that
				// rejects either feature throws, which is ignored so parsing still proceeds.
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
				//解析器不支持这些特性时忽略
			}
			reader.setContentHandler(handler);
			reader.parse(source);
		} catch (Exception e) {
			// Any setup or parse exception marks the bean "-2", distinct from the "-1" that
			// response handlers set on network failure.
			this.setStatus("-2");
			e.printStackTrace();
		}
	}
	
	/**
	 * 进行各种正常的数据操作
	 */
	public void doLocalData(Context context){
		if(content!=null && !"".equals(content) && SUCC.equals(this.getStatus())){
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			String data = sp.getString(JoyUtils.SHOUCANG_KEY, "");
			// Appends rather than replaces, joining with "#": stored "a" plus content "b" gives
			// "a#b", and an empty store gives "#b".
			StringBuffer helper = new StringBuffer(data);
			helper.append("#").append(content);
			sp.edit().putString(JoyUtils.SHOUCANG_KEY, helper.toString()).commit();
		}
	}
	
	/**
	 * 解析返回的status和statusTxt
	 */
	class ShouCangOldOsSaxHandler extends PublicSaxHandler{
		/**
		 * Local name of the most recently started element; endElement matches on this rather than
		 * on the closing element's own name.
		 */
		private String currentTag = "";
		private ShouCangOldOsBean bean = null;
		
		public ShouCangOldOsSaxHandler(ShouCangOldOsBean bean) {
			this.bean = bean;
		}
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			currentTag = localName;
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			// Text gathered in the inherited tempBuilder; it goes to status or statusInfo
			// depending on currentTag, and other tags are ignored.
			String text = tempBuilder.toString();
			if ("status".equals(currentTag)) {
				bean.setStatus(text);
			}else if ("statusTxt".equals(currentTag)) {
				bean.setStatusInfo(text);
			}
		}
		
	}
}
