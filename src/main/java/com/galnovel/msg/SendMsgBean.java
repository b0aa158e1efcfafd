/*
 * Parses the XML reply to a sent message with SAX, copying the status element into the bean's
 * status and statusTxt into its status info. A parse that completes returns with whatever those
 * elements set. Any exception, including one raised by a null body, marks the status -2. The
 * nested handler remembers the most recently started element name and, at each end tag, applies
 * the text gathered by its base handler.
 */
package com.galnovel.msg;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicSaxHandler;
import com.galnovel.publicutils.PublicUtils;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SendMsgBean extends HttpRetBean {
    public static final String SEND_SUCC = "2" ;
    public static final String SEND_FAIL = "3" ;
	public static final int TAG = 0 ;
	@Override
    public void analyseBean(byte[] responseBody) {
		SendMsgSaxHandler handler = new SendMsgSaxHandler(this) ;
        try {
            // 获得解析器
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = null;
            parser = factory.newSAXParser();
            // Decodes the bytes with the platform default charset.
            String strXml = new String(responseBody);
            StringReader sr = new StringReader(strXml);
            // 获得输入源
            InputSource is = new InputSource(sr);
            // 获得XML解析对象
            XMLReader reader = parser.getXMLReader();;
            // 不解析外部实体
            reader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            reader.setContentHandler(handler);
            // 开始解析
            reader.parse(is);
            return ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        setStatus("-2");
        return ;
    }
    
    class SendMsgSaxHandler extends PublicSaxHandler{
    	private String tagName = "" ;
    	private SendMsgBean bean = null ;
    	public SendMsgSaxHandler(SendMsgBean inBean){
    		bean = inBean ;
    	}
        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);
            // The name is kept until the next start tag, so at an end tag the text goes to the
            // last opened element, which need not be the one closing.
            tagName = localName ;
        }
        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            String retStr = tempBuilder.toString();
            if("status".equals(tagName)){
            	bean.setStatus(retStr);
            }else if("statusTxt".equals(tagName)){
            	if(PublicUtils.YUYAN == 0){
            		bean.setStatusInfo(PublicUtils.toLong(retStr));
            	}else{
            		bean.setStatusInfo(retStr);
            	}
            }
        }
    }
}
