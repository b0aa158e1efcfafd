/*
 * Turns a server XML reply listing wish entries into QiFuItem objects in itemBeans. It also
 * records the reply's status, status text and server time. analyseBean decodes the bytes with the
 * platform default charset and drives a SAX reader with the inner handler. That handler starts a
 * new item at each qifu start tag, fills its fields as child elements close, and appends it when
 * qifu closes. The sysTime value goes into the shared QiFuUtils.sNowTime, which
 * QiFuItem.updateTime later reads; any exception during parsing sets the status to "-2".
 */
package com.galnovel.qifu;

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

public class QiFuList extends HttpRetBean
{
    public static final int TAG = 2;//任务标志
    public static final String NOT_LOGIN="0";//未登陆
    public static final String SUCC="3";//获取成功
    public static final String NO_ONEQIFU="4";
    public static final String NO_QIFU="2";//没有数据

    /**
     * Items are appended in document order. Parsing into the same instance again adds to this list
     * rather than replacing it.
     */
    public ArrayList<QiFuItem> itemBeans=new ArrayList<>();
    /**
     * This flag and loadPage are only stored by the constructor; nothing in this class reads them.
     */
    public boolean isBenDi=false;
    public int loadPage=1;

    public QiFuList()
    {

    }

    public QiFuList(boolean isBenDiPara, int loadPagePara)
    {
        isBenDi=isBenDiPara;
        loadPage=loadPagePara;
    }

    /**
     * Any exception, including a number that fails to parse inside the handler, ends up in the
     * catch below. Items appended before the failure stay in itemBeans.
     */
    public void analyseBean(byte[] cacheKey)
    {
        QiFuListSaxHandler saxHander = new QiFuListSaxHandler(this);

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
     * 解析许愿列表的XML
     *
     */
    class QiFuListSaxHandler extends PublicSaxHandler
    {
        /**
         * Holds the most recently started element's name. endElement dispatches on this, not on
         * the name of the element being closed.
         */
        private String tagName = "";
        private QiFuList list = null;
        /**
         * Stays null until the first qifu start tag. Every branch except status, statusTxt and
         * sysTime writes into it, so those fields need an enclosing qifu element.
         */
        private QiFuItem currentItem = null;

        public QiFuListSaxHandler(QiFuList collectionBean)
        {
            super();
            list = collectionBean;
        }

        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException
        {
            super.startElement(uri, localName, qName, attributes);
            tagName = localName;
            if ("qifu".equals(localName))
            {
                // A fresh item per qifu element means each entry starts from QiFuItem's defaults,
                // such as qiFuStatus 1 and liangDu 5.
                currentItem = new QiFuItem();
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
                list.setStatus(tempStr);
            } else if ("statusTxt".equals(tagName))
            {
                // When PublicUtils.YUYAN is 0 the text is passed through PublicUtils.toLong before
                // it is stored. The same choice repeats for every text field below.
                if(PublicUtils.YUYAN==0)
                    list.setStatusInfo(PublicUtils.toLong(tempStr));
                else
                    list.setStatusInfo(tempStr);
            } else if ("sysTime".equals(tagName))
            {
                // Writes the shared static clock, not a field of this list, so it affects every
                // QiFuItem whose updateTime runs afterwards.
                QiFuUtils.sNowTime = Long.parseLong(tempStr);
            } else if ("id".equals(tagName))
            {
                currentItem.id = Integer.parseInt(tempStr);
            } else if ("type".equals(tagName))
            {
                currentItem.type = Integer.parseInt(tempStr);
            } else if ("expire_time".equals(tagName))
            {
                currentItem.expireTime = Long.parseLong(tempStr);
                // An expiry of -1 marks a permanent entry. It gets a fixed label instead of a
                // formatted date.
                if (currentItem.expireTime == -1)
                {
                    if(PublicUtils.YUYAN==0)
                        currentItem.expireTimeStr = PublicUtils.toLong("永久点亮");
                    else
                        currentItem.expireTimeStr = "永久点亮";
                } else
                {
                    currentItem.expireTimeStr = QiFuUtils.phpTimeStampToDate(currentItem.expireTime, "yyyy年MM月dd日 HH:mm");
                }
            } else if ("user_id".equals(tagName))
            {
                currentItem.userId = Integer.parseInt(tempStr);
            } else if ("user_name".equals(tagName))
            {
                if(PublicUtils.YUYAN==0)
                    currentItem.userName = PublicUtils.toLong(tempStr);
                else
                    currentItem.userName = tempStr;
            
            } else if ("user_birthday".equals(tagName))
            {
                if(PublicUtils.YUYAN==0)
                    currentItem.userBirthday = PublicUtils.toLong(tempStr);
                else
                    currentItem.userBirthday = tempStr;
            } else if ("user_sex".equals(tagName))
            {
                currentItem.userSex = Integer.parseInt(tempStr);
            } else if ("content".equals(tagName))
            {
                if(PublicUtils.YUYAN==0)
                    currentItem.content = PublicUtils.toLong(tempStr);
                else
                    currentItem.content = tempStr;
            } else if ("qifustatus".equals(tagName))
            {
                currentItem.qiFuStatus = Integer.parseInt(tempStr);
            } else if ("look_num".equals(tagName))
            {
                currentItem.lookNum = Integer.parseInt(tempStr);
            } else if ("jiachi_num".equals(tagName))
            {
                currentItem.jiaChiNum = Integer.parseInt(tempStr);
            } else if ("zhufu_num".equals(tagName))
            {
                currentItem.zhuFuNum = Integer.parseInt(tempStr);
            } else if ("addtime".equals(tagName))
            {
                // One timestamp yields two strings: a date-only form for lists and a form with the
                // time of day.
                currentItem.addTime = Long.parseLong(tempStr);
                currentItem.addTimeStr = PublicUtils.getPrettyTimeForPHP(currentItem.addTime, "yyyy-MM-dd");
                currentItem.addTimeDetailStr = PublicUtils.getPrettyTimeForPHP(currentItem.addTime, "yyyy年MM月dd日 HH:mm");
            }
            // Appending is keyed to the closing qifu tag by localName. An entry with a repeated id
            // is added again, since the list's add does no equals check.
            if ("qifu".equals(localName))
            {
                list.itemBeans.add(currentItem);
            }
        }
    }
}
