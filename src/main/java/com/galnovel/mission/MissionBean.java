/*
 * Holds the parsed reply of the mission info request. analyseBean feeds the raw bytes to a SAX
 * parser, and its MissionSaxHandler writes status and statusTxt into this bean and collects
 * mission elements into itemBeans. Each kept mission is also marked complete in local reward state
 * through RewardUtils, so parsing has an effect beyond filling the bean.
 */
package com.galnovel.mission;

import android.content.Context;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicSaxHandler;
import com.galnovel.reward.RewardUtils;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class MissionBean extends HttpRetBean {
	
	/**
	 * Status value that MissionActivity treats as success.
	 */
	public static final String SUCC = "3";
	
	public ArrayList<MissionItemBean> itemBeans = new ArrayList<MissionItemBean>();

	/**
	 * Message what value that MissionActivity checks before casting msg.obj to this class.
	 */
	public static final int TAG = 1;
	private Context context;
	
    public MissionBean(Context context) {
    	this.context = context;
    }
    
	@Override
	public void analyseBean(byte[] bytes) {
		MissionSaxHandler handler = new MissionSaxHandler(this);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			// Decodes with the platform default charset.
			String string = new String(bytes);
			StringReader reader = new StringReader(string);
			InputSource source = new InputSource(reader);
			XMLReader xmlRead = parser.getXMLReader();
			try {
				// External entities are turned off where the parser knows these features.
				xmlRead.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlRead.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// the parser does not know these features; go on without them
			}
			xmlRead.setContentHandler(handler);
			xmlRead.parse(source);
		} catch (Exception e) {
			// Any failure, such as malformed XML, a non-numeric type, money or points, or a child
			// element before any mission element so currentItem is null, ends here; "-2" then
			// overwrites any status already parsed.
			setStatus("-2");
			e.printStackTrace();
		}
	}
	
	class MissionSaxHandler extends PublicSaxHandler {
		private String currentElement = "";
		private MissionItemBean currentItem = null;
		
		private MissionBean bean = null;
		
        public MissionSaxHandler(MissionBean bean) {
        	this.bean = bean;
        }
        
    	@Override
    	public void startElement(String namespaceURI, String localName,
    			String qName, Attributes attr) throws SAXException {
    		super.startElement(namespaceURI, localName, qName, attr);
    		// Remembers the latest opened element; endElement dispatches on it rather than on the
    		// closing tag's name.
    		currentElement = localName;
    		if ("mission".equals(currentElement)) {
    			currentItem = new MissionItemBean();
    		}
    	}	
    	
    	@Override
    	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
    		String value = tempBuilder.toString();
    		if ("status".equals(currentElement)) {
    			bean.setStatus(value);
    		} else if ("statusTxt".equals(currentElement)) {
    			bean.setStatusInfo(value);
    		} else if ("type".equals(currentElement)) {
    			currentItem.initType(Integer.parseInt(value));
    		} else if ("money".equals(currentElement)) {
    			currentItem.money = Integer.parseInt(value);
    			currentItem.moneyTip = "+" + currentItem.money;
    		} else if ("points".equals(currentElement)) {
    			currentItem.points = Integer.parseInt(value);
    			currentItem.pointsTip = "+" + currentItem.points;
    		}
    		
    		// When a mission element closes, items of types 5, 6, 7, 8 and 10 are dropped; every
    		// other item is taken as completed and stored both in itemBeans and in local reward
    		// state.
    		if ("mission".equals(localName) && 
    			(currentItem.getType() != 5
    				&& currentItem.getType() != 6
    				&& currentItem.getType() != 7
    				&& currentItem.getType() != 8
    				&& currentItem.getType() != 10)) {
    			currentItem.isComplete = true;
    			bean.itemBeans.add(currentItem);
    			RewardUtils.markComplte(context, currentItem.getType());
    		}
    	}
	}
}
