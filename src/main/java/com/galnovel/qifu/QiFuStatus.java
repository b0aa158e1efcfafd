/*
 * Parses the server's XML reply about one wish entry's state. Only the status and statusTxt
 * elements are read, and other elements are ignored. itemId comes from the constructor, not from
 * the XML. Any exception during parsing sets the status to "-2".
 */
package com.galnovel.qifu;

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

public class QiFuStatus extends HttpRetBean
{
    public static final int TAG = 7;//任务标志
    public static final String NO_QIFU="2";//许愿不存在，或者已经过期
    public static final String NOT_LOGIN="0";//未登陆
    public static final String SUCC="3";//返回数据成功

    /**
     * Holds -1 only until the constructor sets it. The parser never changes it.
     */
    public int itemId=-1;//列表点击过去的  itemId

    public QiFuStatus(int myId)
    {
        itemId=myId;
    }

    public void analyseBean(byte[] cacheKey)
    {
        QiFuStatusSaxHandler saxHander = new QiFuStatusSaxHandler(this);
        try
        {
            SAXParserFactory sAXPF = SAXParserFactory.newInstance();
            SAXParser sAXParser = sAXPF.newSAXParser();
            // The bytes are decoded with the platform default charset.
            StringReader sr = new StringReader(new String(cacheKey));
            InputSource iSource = new InputSource(sr);
            XMLReader xr = sAXParser.getXMLReader();
            xr.setContentHandler(saxHander);
            xr.parse(iSource);
        } catch (Exception e)
        {
            this.setStatus("-2");
            e.printStackTrace();
        }
    }

    /**
     * xml解析句柄
     * 解析许愿状态的XML
     */
    class QiFuStatusSaxHandler extends PublicSaxHandler
    {
        private String tagName = "";
        private QiFuStatus status = null;


        public QiFuStatusSaxHandler(QiFuStatus status)
        {
            super();
            this.status = status;
        }

        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException
        {
            super.startElement(uri, localName, qName, attributes);
            // Holds the most recently started element's name. endElement reacts only when it is
            // status or statusTxt.
            tagName = localName;

        }

        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException
        {
            String tempStr = tempBuilder.toString();
            if ("status".equals(tagName))
            {
                status.setStatus(tempStr);
            } else if ("statusTxt".equals(tagName))
            {
                // When PublicUtils.YUYAN is 0 the status text goes through PublicUtils.toLong
                // before it is stored.
                if(PublicUtils.YUYAN==0)
                    status.setStatusInfo(PublicUtils.toLong(tempStr));
                else
                    status.setStatusInfo(tempStr);
            }

        }

    }
}
