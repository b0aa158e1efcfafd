/*
 * Parses a server XML reply describing term options into QiFuQiXianInfo objects. Each qixian_info
 * element becomes one object stored in the shared static map QiFuUtils.sItemQiXians, keyed by id.
 * Entries from earlier replies remain, and a repeated id replaces the earlier entry. Status and
 * status text are recorded on this bean. Success here is "0" rather than the "3" used by the other
 * replies, and any exception during parsing sets the status to "-2".
 */
package com.galnovel.qifu;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicSaxHandler;
import com.galnovel.publicutils.PublicUtils;

import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class QiFuQiXian extends HttpRetBean
{
    public static final int TAG = 11;//任务标志
    public static final String SUCC="0";//获取成功

    public void analyseBean(byte[] cacheKey)
    {
        QiFuQiXianSaxHandler saxHander = new QiFuQiXianSaxHandler(this);

        try
        {
            SAXParserFactory sAXPF = SAXParserFactory.newInstance();
            SAXParser sAXParser = sAXPF.newSAXParser();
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
     * 解析期限信息的XML
     */
    class QiFuQiXianSaxHandler extends PublicSaxHandler
    {
        /**
         * Holds the most recently started element's name, which endElement uses to pick the field
         * to fill.
         */
        private String tagName = "";
        private QiFuQiXian qiXian = null;
        /**
         * Null until the first qixian_info start. The qixian_* and yanqi_tip branches write into
         * it, so they need an enclosing qixian_info element.
         */
        private QiFuQiXianInfo currentInfo = null;

        public QiFuQiXianSaxHandler(QiFuQiXian qiXian)
        {
            super();
            this.qiXian = qiXian;
        }


        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException
        {
            super.startElement(uri, localName, qName, attributes);
            tagName = localName;
            if ("qixian_info".equals(localName))
            {
                currentInfo = new QiFuQiXianInfo();
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException
        {
            // Takes the text the base handler collected in its inherited tempBuilder.
            String tempStr = tempBuilder.toString();
            if ("status".equals(tagName))
            {
                qiXian.setStatus(tempStr);
            } else if ("statusTxt".equals(tagName))
            {
                // When PublicUtils.YUYAN is 0 text is passed through PublicUtils.toLong first. The
                // same choice applies to name, tip and yanqi_tip below.
                if(PublicUtils.YUYAN==0)
                    qiXian.setStatusInfo(PublicUtils.toLong(tempStr));
                else
                    qiXian.setStatusInfo(tempStr);
            } else if ("qixian_id".equals(tagName))
            {
                currentInfo.id = Integer.parseInt(tempStr);
            } else if ("qixian_name".equals(tagName))
            {
                if(PublicUtils.YUYAN==0)
                    currentInfo.name = PublicUtils.toLong(tempStr);
                else
                    currentInfo.name = tempStr;
            } else if ("qixian_day".equals(tagName))
            {
                currentInfo.day = Integer.parseInt(tempStr);
            } else if ("qixian_money".equals(tagName))
            {
                currentInfo.money = Integer.parseInt(tempStr);
            } else if ("qixian_tip".equals(tagName))
            {
                if(PublicUtils.YUYAN==0)
                    currentInfo.tip = PublicUtils.toLong(tempStr);
                else
                    currentInfo.tip = tempStr;
            } else if ("yanqi_tip".equals(tagName))
            {

                if(PublicUtils.YUYAN==0)
                    currentInfo.yanQiTip = PublicUtils.toLong(tempStr);
                else
                    currentInfo.yanQiTip = tempStr;
            }
            // Storing happens on the closing qixian_info tag, after all of its child fields have
            // been read.
            if ("qixian_info".equals(localName))
            {
                // The map is created on the first stored entry, so it stays null until some reply
                // has contained at least one qixian_info.
                if(QiFuUtils.sItemQiXians==null)
                {
                    QiFuUtils.sItemQiXians=new HashMap<>();
                }
                // Removing and then putting leaves exactly one entry per id, the one parsed last.
                if(QiFuUtils.sItemQiXians.containsKey(currentInfo.id))
                {
                    QiFuUtils.sItemQiXians.remove(Integer.valueOf(currentInfo.id));
                }
             QiFuUtils.sItemQiXians.put(currentInfo.id,currentInfo);
            }
        }
    }
}
