/*
 * Holds a tiId and a boolean flag for one request, and parses the server's XML reply into the
 * status fields inherited from HttpRetBean. analyseBean decodes the bytes with the platform
 * default charset and runs a SAX parse. An inner handler copies the text of status and statusTxt
 * elements into this bean. The SUCC, NOTEXIST and FAIL strings are status values to compare
 * against.
 */
package com.galnovel.fortunepsy.beans;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicSaxHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ShouCangBean extends HttpRetBean {
    public static final String SUCC = "3";
    public static final String NOTEXIST = "2";
    public static final String FAIL = "4";
    
    public static final int TAG = 5;
    private int tiId = 0;
    private boolean goToShouCang = false;
    public ShouCangBean(int tiId,boolean goToShouCang){
        this.tiId = tiId;
        this.goToShouCang = goToShouCang;
    }
    public int getTiId() {
        return tiId;
    }
    public boolean isGoToShouCang() {
        return goToShouCang;
    }
    @Override
    public void analyseBean(byte[] buffer) {
        ShouCangSaxHandler saxHandler = new ShouCangSaxHandler(this);
        
        SAXParserFactory spf = SAXParserFactory.newInstance();
        try {
            SAXParser sp = spf.newSAXParser();
            String result = new String(buffer);
            StringReader sr = new StringReader(result);

            InputSource input = new InputSource(sr);
            XMLReader xmlr = sp.getXMLReader();
            xmlr.setContentHandler(saxHandler);

            xmlr.parse(input);
        } catch (Exception e) {
            // Any failure, from parser setup to malformed XML, sets status to "-2" and replaces a
            // status already read earlier in the reply.
            this.setStatus("-2");
            e.printStackTrace();
        }
    }
    class ShouCangSaxHandler extends PublicSaxHandler{
        private String tagName = "";
        private ShouCangBean bean = null;
        
        public ShouCangSaxHandler(ShouCangBean bean) {
            this.bean = bean;
        }
        @Override
        public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException {
            super.startElement(uri, localName, name, atts);
            // Only the name of the most recently started element is kept, so endElement matches
            // text to the last start tag rather than to the tag being closed.
            tagName = localName;
        }
        
        @Override
        public void endElement(String uri, String localName, String name) throws SAXException {
            // tempBuilder comes from PublicSaxHandler and supplies the text used for the matched
            // element.
            String data = tempBuilder.toString();

            if ("status".equals(tagName)) {
                bean.setStatus(data);
            } else if ("statusTxt".equals(tagName)) {
                bean.setStatusInfo(data);
            }
        }
        
    }

}
