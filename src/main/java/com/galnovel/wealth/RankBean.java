/*
 * Holds one ranking reply: its status fields, the optional current-user rank and the list of
 * ranked users parsed from XML. analyseBean runs a SAX parse over the bytes with the inner
 * SaxHandler, which writes into this bean as each element closes. Any exception during parsing,
 * including a non-numeric number field, sets the status to "-2".
 */
package com.galnovel.wealth;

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

public class RankBean extends HttpRetBean {
	public static final int TAG = 1;
	//没有更多的信息
	public static final String NOMORE = "2";
	public static final String SUCC = "1";
	/**
	 * Filled in document order, with one entry per user element.
	 */
	public ArrayList<RankItemBean> itemBeans = new ArrayList<RankItemBean>();
	
	/**
	 * Stays null when the reply has no myrank element; only its rank field is ever set.
	 */
	public RankItemBean myRank = null;
	public String picRoot = "";
	
	//解析用户状态，用户等级　和用户信息列表
	@Override
	public void analyseBean(byte[] data) {
		SaxHandler saxHandler = new SaxHandler(this);
		SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp = null;
        XMLReader xmlReader = null;
        StringReader sr = null;
        InputSource is = null;
		try{
			sp = spf.newSAXParser();
			xmlReader = sp.getXMLReader();
			//不解析外部实体
			try{
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch(Exception ignored){
			}
			// The bytes are decoded with the platform default charset.
			String str = new String(data);
			sr = new StringReader(str);
	        is = new InputSource(sr); 
			xmlReader.setContentHandler(saxHandler);
            xmlReader.parse(is);
		}
		catch(Exception e){
			e.printStackTrace();
			// RankActivity shows "-2" as a parse error.
			this.setStatus("-2");
		}
	}
	
	class SaxHandler extends PublicSaxHandler{

		private String currentTag = "";
		private RankBean bean = null;
		private RankItemBean currentItem = null;
		public SaxHandler(RankBean bean){
			this.bean = bean;
		}
		
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			// The most recently started element's name decides which field is assigned at the next
			// end tag.
			currentTag = localName;
			if("user".equals(localName)){
				currentItem = new RankItemBean();
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			// tempBuilder is inherited from PublicSaxHandler and holds the text collected for the
			// element.
			String nodeValue = tempBuilder.toString();
			if("status".equals(currentTag)){
				bean.setStatus(nodeValue);
			}
			else if("statusTxt".equals(currentTag)){
				bean.setStatusInfo(nodeValue);
			}
			else if("rank_picroot".equals(currentTag)){
				bean.picRoot = nodeValue;
			}
			else if("myrank".equals(currentTag)){
				bean.myRank = new RankItemBean();
				// A non-numeric value throws NumberFormatException, which escapes parse and ends
				// in status "-2".
				bean.myRank.rank = Integer.parseInt(nodeValue);
			}
			else if("id".equals(currentTag)){
				// currentItem is created only by a user start tag, so id and the other user fields
				// must appear inside a user element.
				currentItem.id = Integer.parseInt(nodeValue);
			}
			else if("u_name".equals(currentTag)){
				if(PublicUtils.YUYAN == 0){
					nodeValue = PublicUtils.toLong(nodeValue);
					currentItem.name = nodeValue;
				}
				else{
					currentItem.name = nodeValue;
				}
			}
			else if("u_face".equals(currentTag)){
				// Uses picRoot as read so far, so rank_picroot must come before the users for the
				// URLs to carry that prefix.
				StringBuffer sb = new StringBuffer(bean.picRoot);
				sb.append(nodeValue);
				currentItem.faceURL = sb.toString();
			}
			else if("u_points".equals(currentTag)){
				currentItem.points = Integer.parseInt(nodeValue);
			}
			else if("u_money".equals(currentTag)){
				currentItem.money = Integer.parseInt(nodeValue);
			}
			else if("level_name".equals(currentTag)){
				if(PublicUtils.YUYAN == 0){
					nodeValue = PublicUtils.toLong(nodeValue);
					currentItem.levelName = nodeValue;
				}
				else{
					currentItem.levelName = nodeValue;
				}
			}
			else if("level_id".equals(currentTag)){
				currentItem.levelId = Integer.parseInt(nodeValue);
			}
			//user节点结束时将该用户加入列表
			if("user".equals(localName)){
				bean.itemBeans.add(currentItem);
			}
		}
		
	}

}
