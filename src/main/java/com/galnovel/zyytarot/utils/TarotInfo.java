/*
 * Parses an XML reply with SAX, copies version-code, version-info, version-info-en and packagename
 * into public fields, and posts itself to the handler when the update element closes. analyseBean
 * sets up the reader with an entity resolver and a VersionXmlHandler. That handler buffers each
 * element's text and writes the matching field as the element ends.
 */
package com.galnovel.zyytarot.utils;

import android.os.Handler;
import android.os.Message;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class TarotInfo {

	private Handler handler = null;
	public TarotInfo(Handler handler){
		this.handler = handler;
	}
	
	
	public void analyseBean(byte[] bs) {
		VersionXmlHandler versionXmlHandler = new VersionXmlHandler(this);
		 SAXParserFactory factory = SAXParserFactory.newInstance();
		 try {
			 SAXParser parser = factory.newSAXParser();
			 StringReader sr = new StringReader(new String(bs));
			 InputSource is = new InputSource(sr);
			 XMLReader reader = parser.getXMLReader();
			 //不解析外部实体
			 reader.setEntityResolver(new EntityResolver() {
				 @Override
				 public InputSource resolveEntity(String publicId, String systemId) {
					 // Any external entity resolves to an empty source, so it contributes no text.
					 return new InputSource(new StringReader(""));
				 }
			 });
			 reader.setContentHandler(versionXmlHandler);
			 reader.parse(is);
		 } catch (Exception e) {
			  e.printStackTrace();
		 }
		
	}
	
	class VersionXmlHandler extends DefaultHandler{
		public StringBuilder tempBuilder = new StringBuilder();
		private String currentTag = "";
		private TarotInfo owner = null;
		
		public VersionXmlHandler(TarotInfo owner) {
			this.owner = owner;
		}
		
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);
			// Text may arrive in several chunks, so it is appended here and read whole in
			// endElement.
			tempBuilder.append(ch, start, length);
		}
		
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			// Clearing at each start tag leaves only the current element's text, so
			// <version-code>12</version-code> yields 12.
			tempBuilder.setLength(0);
			currentTag = localName;
			if("update".equals(localName)){
			}
		}
		
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			String data = tempBuilder.toString();
			if("version-code".equals(localName)){
				// A non-numeric code throws NumberFormatException, which ends the parse in
				// analyseBean's catch, so a later update end sends nothing.
				owner.versionCode = Integer.parseInt(data);
			}else if("version-info".equals(localName)){
				owner.versionInfo = data;
			}else if("packagename".equals(localName)){
				owner.packageName = data;
			}else if("version-info-en".equals(localName)){
				owner.versionInfoEn = data;
			}
			if("update".equals(localName)){
				if(handler != null){
					// The message carries what 3 and this TarotInfo as obj, and only fields from
					// elements that have already closed are filled.
					Message msg = handler.obtainMessage();
					msg.what = 3;
					msg.obj = owner;
					handler.sendMessage(msg);
				}
			}
				
		}
	}
	
	/**
	 * These defaults stay in place for any element missing from the reply.
	 */
	public int versionCode = 0;
	public String versionInfo = "";
	public String versionInfoEn = "";
	public String packageName = "";
}
