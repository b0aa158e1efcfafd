/*
 * Parses an XML reply into a QiFuer: request status, one QiFuItem, and some global values.
 * analyseBean runs QiFuSaxHandler over the bytes. That handler remembers the last opened tag, and
 * when an element closes it stores the collected text into the matching field. Besides the bean,
 * parsing writes shared static state: the server time in QiFuUtils.sNowTime and the user's balance
 * in UserInfoUtils.sUserInfo.
 */
package com.galnovel.qifu;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicSaxHandler;
import com.galnovel.publicutils.PublicUtils;

import java.io.Serializable;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/***************************************************************************************************
 * 描      述：祈福者Bean，包括祈福者自身信息及对应的祈福内容信息
 
***************************************************************************************************/
public class QiFuer extends HttpRetBean implements Serializable {
    /**
     * Status values declared beside "-1", which QiFuerResponseHandler sets when the request fails,
     * and "-2", which analyseBean sets when parsing fails.
     */
    public static final String SUCC = "3";
    public static final String ERROR = "4";
    public static final String NOMONEY = "5";
    public static final String CONTENT_NULL = "2";
    /**
     * The Message.what that QiFuerResponseHandler uses to post a QiFuer.
     */
    public static final int TAG = 1;
    /**
     * Created empty, so a reply missing some tags leaves those fields at their defaults.
     */
    public QiFuItem qiFuItem = new QiFuItem();
    
    /**
     * Any exception, including a bad number in a tag, sets status "-2"; fields parsed before the
     * failure are kept.
     */
    @Override
    public void analyseBean(byte[] binaryData) {
        QiFuSaxHandler qiFuSaxHandler = new QiFuSaxHandler(this);
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            // new String(bytes) decodes with the platform default charset.
            StringReader retString = new StringReader(new String(binaryData));
            InputSource is = new InputSource(retString);
            XMLReader xr = sp.getXMLReader();
            // 不解析外部实体；解析器不支持时照常继续
            try {
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }
            xr.setContentHandler(qiFuSaxHandler);
            xr.parse(is);
        } catch (Exception e) {
            setStatus("-2");
            e.printStackTrace();
        }
    }
    
    /***********************************************************************************************
     * 说        明：QiFuSaxHandler，用于分析获取的祈福者信息
    ***********************************************************************************************/
    class QiFuSaxHandler extends PublicSaxHandler {
        /** 当前主标签 */
        private String curTagTemp = "";
        /**
         * The bean that endElement fills in.
         */
        private QiFuer qiFuer = null;
        
        public QiFuSaxHandler(QiFuer qiFuer) {
            this.qiFuer = qiFuer;
        }
        
        /**
         * Records the local name of the element just opened; endElement matches on it.
         */
        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
            super.startElement(uri, localName, qName, atts);
            curTagTemp = localName;
        }
        
        /**
         * Matches on the last opened tag, so each leaf value lands in one field.
         */
        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            // The character data collected by PublicSaxHandler for the element now closing.
            String dataBuffer = tempBuilder.toString();
            if ("status".equals(curTagTemp)) {
                qiFuer.setStatus(dataBuffer);
            } else if ("statusTxt".equals(curTagTemp)) {
                // When PublicUtils.YUYAN is 0, text values pass through PublicUtils.toLong before
                // being stored; otherwise they are stored as received.
                if (PublicUtils.YUYAN == 0) {
                    qiFuer.setStatusInfo(PublicUtils.toLong(dataBuffer));
                } else {
                    qiFuer.setStatusInfo(dataBuffer);
                }
            } else if ("sysTime".equals(curTagTemp)) {
                // 设置当前系统时间
                QiFuUtils.sNowTime = Long.parseLong(dataBuffer);
            } else if ("id".equals(curTagTemp)) {
                // A value that is not a number throws here, and analyseBean turns that into status
                // "-2".
                qiFuer.qiFuItem.id = Integer.parseInt(dataBuffer);
            } else if ("type".equals(curTagTemp)) {
                qiFuer.qiFuItem.type = Integer.parseInt(dataBuffer);
            } else if ("expire_time".equals(curTagTemp)) {
                // -1 means no expiry and gets the fixed label. Any other value is treated as a PHP
                // timestamp and formatted as a date and time.
                qiFuer.qiFuItem.expireTime = Long.parseLong(dataBuffer);
                if (qiFuer.qiFuItem.expireTime == -1) {
                    if (PublicUtils.YUYAN == 0) {
                        qiFuer.qiFuItem.expireTimeStr = PublicUtils.toLong("永久点亮");
                    } else {
                        qiFuer.qiFuItem.expireTimeStr = "永久点亮";
                    }
                } else {
                    qiFuer.qiFuItem.expireTimeStr = QiFuUtils.phpTimeStampToDate(qiFuer.qiFuItem.expireTime, "yyyy年MM月dd日 HH:mm");
                }
            } else if ("user_id".equals(curTagTemp)) {
                qiFuer.qiFuItem.userId = Integer.parseInt(dataBuffer);
            } else if ("user_name".equals(curTagTemp)) {
                if (PublicUtils.YUYAN == 0) {
                    qiFuer.qiFuItem.userName = PublicUtils.toLong(dataBuffer);
                } else {
                    qiFuer.qiFuItem.userName = dataBuffer;
                }
            } else if ("user_birthday".equals(curTagTemp)) {
                if (PublicUtils.YUYAN == 0) {
                    qiFuer.qiFuItem.userBirthday = PublicUtils.toLong(dataBuffer);
                } else {
                    qiFuer.qiFuItem.userBirthday = dataBuffer;
                }
            } else if ("user_sex".equals(curTagTemp)) {
                qiFuer.qiFuItem.userSex = Integer.parseInt(dataBuffer);
            } else if ("content".equals(curTagTemp)) {
                if (PublicUtils.YUYAN == 0) {
                    qiFuer.qiFuItem.content = PublicUtils.toLong(dataBuffer);
                } else {
                    qiFuer.qiFuItem.content = dataBuffer;
                }
            } else if ("qifustatus".equals(curTagTemp)) {
                qiFuer.qiFuItem.qiFuStatus = Integer.parseInt(dataBuffer);
            } else if ("look_num".equals(curTagTemp)) {
                qiFuer.qiFuItem.lookNum = Integer.parseInt(dataBuffer);
            } else if ("jiachi_num".equals(curTagTemp)) {
                qiFuer.qiFuItem.jiaChiNum = Integer.parseInt(dataBuffer);
            } else if ("zhufu_num".equals(curTagTemp)) {
                qiFuer.qiFuItem.zhuFuNum = Integer.parseInt(dataBuffer);
            } else if ("addtime".equals(curTagTemp)) {
                qiFuer.qiFuItem.addTime = Long.parseLong(dataBuffer);
                // Two display forms are built from one timestamp: a date-only pattern, and the
                // helper's default format.
                qiFuer.qiFuItem.addTimeStr = PublicUtils.getPrettyTimeForPHP(qiFuer.qiFuItem.addTime, "yyyy-MM-dd");
                qiFuer.qiFuItem.addTimeDetailStr = PublicUtils.getPrettyTimeForPHP(qiFuer.qiFuItem.addTime);
            } else if ("u_money".equals(curTagTemp)) {
                // Updates the logged-in user's balance globally, not just this bean.
                UserInfoUtils.sUserInfo.setUserMoney(Integer.parseInt(dataBuffer));
            }
        }
    }
}
