/*
 * Parses the recharge list reply, given as XML bytes, into a status, a status text and a list of
 * PurchaseItemBean rows. analyseBean runs a SAX parse with the inner ItemSaxHandler, which writes
 * straight into the owning bean as each element closes. Any exception during parsing sets status
 * -2, which PurchaseActivity shows as a parsing error.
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

/**
 * 用户充值列表返回结果bean
 * @ClassName: PurchaseBean 
 */
public class PurchaseBean extends HttpRetBean {    
    public static final String SUCC = "1";          //充值成功  
    
    public static final int TAG = 1;
    
    public boolean isBenDi = false;
    
    /**
     * Filled by ItemSaxHandler in document order. Rows parsed before a failure stay in the list.
     */
    public ArrayList<PurchaseItemBean> itemBeans = new ArrayList<PurchaseItemBean>();   //项目的消息bean
    
    public PurchaseBean(boolean isBendi) {
        this.isBenDi = isBendi;
    }
           
    @Override
    public void analyseBean(byte[] bytes) {             
        ItemSaxHandler itemHandler = new ItemSaxHandler(this);
        try {
            //生产saxparser
            SAXParserFactory saxFactory = SAXParserFactory.newInstance();
            SAXParser saxParser = saxFactory.newSAXParser();            
            // Decodes with the platform default charset rather than any encoding declared in the
            // XML.
            String source = new String(bytes);
            
            StringReader reader = new StringReader(source);         
            InputSource is = new InputSource(reader);                
            XMLReader xmlReader = saxParser.getXMLReader();
            // Turning off external entities stops the parser from loading outside resources named
            // in the reply. A parser that rejects these features keeps its defaults, and parsing
            // goes on.
            try {
                //禁止解析外部实体
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
                //解析器不支持时保持默认设置
            }
            xmlReader.setContentHandler(itemHandler);   
            xmlReader.parse(is);    //可能产生的异常，直接进行捕获
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a non-numeric number field, sets -2 and keeps the fields
            // already filled.
            this.setStatus("-2");
        }
    }
    
    class ItemSaxHandler extends PublicSaxHandler {
        /**
         * Name of the element most recently started. endElement chooses which field to set by
         * this, not by the closing tag.
         */
        private String currentTag = "";
        private PurchaseItemBean item;      
        private PurchaseBean owner = null;
        
        public ItemSaxHandler(PurchaseBean owner) {
            this.owner = owner;
        }
        
        @Override
        public void startElement(String uri, String localName,
            String name, Attributes attributes) throws SAXException {          
            super.startElement(uri, localName, name, attributes);
            currentTag = localName;          
            if ("item".equals(localName)) {
                item = new PurchaseItemBean();
            }            
        }
   
        @Override
        public void endElement(String uri, String localName,
            String name) throws SAXException {
            String value = tempBuilder.toString();                
            //item内容
            if ("status".equals(currentTag)) {
                owner.setStatus(value);
            } else if ("statusTxt".equals(currentTag)) {
                owner.setStatusInfo(value);
            } else if ("id".equals(currentTag)) {
                // A field tag met before any item element finds item null, and the resulting
                // exception ends the parse with status -2.
                item.id = Integer.parseInt(value);
            } else if ("name".equals(currentTag)) {
                // When PublicUtils.YUYAN is 0, the name goes through PublicUtils.toLong; otherwise
                // it is kept as sent.
                if (PublicUtils.YUYAN == 0) {
                    item.name = PublicUtils.toLong(value);
                } else {
                    item.name = value;
                }
                
            } else if ("realmoney".equals(currentTag)) {
                item.realMoney = Integer.parseInt(value);
            } else if ("money".equals(currentTag)) {
                item.money = Integer.parseInt(value);
            } else if ("points".equals(currentTag)) {
                item.points = Integer.parseInt(value);
            } else if ("picurl".equals(currentTag)) {
                item.picURL = value;
            } else if ("picroot".equals(currentTag)) {
                item.picRoot = value;               
            } else if ("realmoneytip_zh".equals(currentTag)) {
                item.realMoneyTipZH = value;
            } else if ("realmoneytip_en".equals(currentTag)) {
                item.realMoneyTipEN = value;
            } else if ("is_membertype".equals(currentTag)) {
                item.isMemberType = Integer.parseInt(value);
            }
            
            // A row is added only when its item element closes, after all of its fields have been
            // set.
            if ("item".equals(localName)) {
                owner.itemBeans.add(item);
            }
        }            
    }
}
