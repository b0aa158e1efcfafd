/*
 * Parses an XML reply of question sets into tiBeans. The SAX handler creates a new object on each
 * ti, ziti, xuanxiang or daan start tag and fills fields from the text of leaf elements. When a
 * container closes, it is attached to its parent: daan and ziti go into the current TiBean,
 * xuanxiang into the current ZiTiBean, and ti into tiBeans. Every TiBean gets this loader's
 * isBenDi and loadPage.
 */
package com.galnovel.fortunepsy.beans;

import android.content.Context;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.HttpUtils;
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

public class TiLoader extends HttpRetBean {
    /**
     * Status strings to compare against the status value read from the reply.
     */
    public static final String PSYTI_SUCC = "3";
    public static final String PSYTI_NO = "2";
    public static final String PSYTI_ERROR = "12";
    public int loadPage = 1;
    
    public ArrayList<TiBean> tiBeans = null;
    
    private Context context = null;
    
    public boolean isBenDi = false;
    /**
     * The list starts empty and is filled only by analyseBean.
     */
    public TiLoader(Context context,boolean isBenDi,int loadPage){
        this.context = context;
        this.isBenDi = isBenDi;
        this.loadPage = loadPage;
        tiBeans = new ArrayList<TiBean>();
    }
    
    @Override
    public void analyseBean(byte[] buffer) {
        TiSaxHandler saxHandler = new TiSaxHandler(this);
        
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
            // Failure is only printed, and status is not changed. tiBeans keeps every set whose ti
            // element closed before the error.
            e.printStackTrace();
        }
        
    }
    
    class TiSaxHandler extends PublicSaxHandler{
        private String tagName = "";
        private TiLoader loader = null;
        public TiSaxHandler(TiLoader loader){
            this.loader = loader;
        }
        
        /**
         * The objects currently being filled. Each is replaced on its next start tag, and leaf
         * elements write into whichever one is current, so a leaf outside its container lands on
         * the previous object, or on null if none was started yet.
         */
        private TiBean tiBean = null;
        private ZiTiBean ziTi = null;
        private XuanXiangBean xuanXiang = null;
        private DaAnBean daAn = null;
        
        @Override
        public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException {
            super.startElement(uri, localName, name, atts);
            tagName = localName;
            if("ti".equals(localName)){
                tiBean = new TiBean(isBenDi,loadPage);
            }else if("ziti".equals(localName)){
                ziTi = new ZiTiBean();
            }else if("xuanxiang".equals(localName)){
                xuanXiang = new XuanXiangBean();
            }else if("daan".equals(localName)){
                daAn = new DaAnBean();
            }
        }
        
        @Override
        public void endElement(String uri, String localName, String name) throws SAXException {
            String data = tempBuilder.toString();

            // At a container's end tag, tagName still holds the last leaf started inside it, so
            // that leaf's branch runs again with whatever tempBuilder holds at that point.
            if ("status".equals(tagName)) {
                loader.setStatus(data);
            } else if ("statusTxt".equals(tagName)) {
                loader.setStatusInfo(data);
            } else if("ti_id".equals(tagName)){
                tiBean.tiId = Integer.parseInt(data);
                // Sets with isBenDi get a picture URL derived from their id. A ti_pic element read
                // later replaces it.
                if(isBenDi){
                    StringBuffer sbuffer = new StringBuffer();
                    sbuffer.append("http://");
                    sbuffer.append(HttpUtils.sDomainHelperName).append("/fortuneapi/picweimei/");
                    sbuffer.append("psypic_");
                    
                    int pic;
                    // Example: tiId 2000 gives 2000 % 1868 = 132, plus 1 = 133, so the URL ends in
                    // psypic_133.jpg. Non-negative ids map into 1 to 1868.
                    pic = (tiBean.tiId % 1868) + 1;
                    sbuffer.append(pic);
                    
                    sbuffer.append(".jpg");
                    tiBean.tiPic = sbuffer.toString();
                }
            } else if("ti_shijian".equals(tagName)){
                tiBean.shijian = data;
            } else if("ti_biaoti_s".equals(tagName)){
                // When YUYAN is 0, the text goes through PublicUtils.toLong before storing;
                // otherwise it is stored as received. The same rule applies to every _s field
                // below.
                if(PublicUtils.YUYAN == 0){
                    tiBean.biaoti = (PublicUtils.toLong(data));
                }else{
                    tiBean.biaoti = data;
                }
            } else if("ti_jianjie_s".equals(tagName)){
                if(PublicUtils.YUYAN == 0){
                    tiBean.jianjie = (PublicUtils.toLong(data));
                }else{
                    tiBean.jianjie = data;
                }
            } else if("ti_leixing".equals(tagName)){
                tiBean.leixing = Integer.parseInt(data);
            } else if("ti_peoplenum".equals(tagName)){
                tiBean.peopleNum = Integer.parseInt(data);
            } else if("ti_zannum".equals(tagName)){
                tiBean.zanNum = Integer.parseInt(data);
            } else if("ti_sharenum".equals(tagName)){
                tiBean.shareNum = Integer.parseInt(data);
            } else if("ti_isusing".equals(tagName)){
                tiBean.isUsing = Integer.parseInt(data);
            } else if("ti_type".equals(tagName)){
                tiBean.type = Integer.parseInt(data);
            } else if("ti_iszhuanye".equals(tagName)){
                // not used
            } else if("ti_addtime".equals(tagName)){
                // Parses the text as a long and formats it with yyyy-MM-dd. It overwrites any
                // ti_shijian value read before it, and is overwritten by one read after.
                tiBean.shijian = PublicUtils.getPrettyTimeForPHP(Long.parseLong(data),"yyyy-MM-dd");
            } else if("ti_pic".equals(tagName)){
                tiBean.tiPic = data;
            } else if("ziti_id".equals(tagName)){
                ziTi.zitiId = Integer.parseInt(data);
            } else if("ziti_tiid".equals(tagName)){
                ziTi.tiId = Integer.parseInt(data);
            } else if("ziti_neirong_s".equals(tagName)){
                if(PublicUtils.YUYAN == 0){
                    ziTi.neirong = (PublicUtils.toLong(data));
                }else{
                    ziTi.neirong = data;
                }
            } else if("ziti_zitiorder".equals(tagName)){
                ziTi.zitiOrder = Integer.parseInt(data);
            } else if("xx_id".equals(tagName)){
                xuanXiang.xxId = Integer.parseInt(data);
            } else if("xx_zitiid".equals(tagName)){
                xuanXiang.ziTiId = Integer.parseInt(data);
            } else if("xx_neirong_s".equals(tagName)){
                if(PublicUtils.YUYAN == 0){
                    xuanXiang.neirong = (PublicUtils.toLong(data));
                }else{
                    xuanXiang.neirong = data;
                }
            } else if("xx_fenzhi".equals(tagName)){
                xuanXiang.fenZhi = Integer.parseInt(data);
            } else if("xx_nextorder".equals(tagName)){
                xuanXiang.nextOrder = Integer.parseInt(data);
            } else if("xx_daanorder".equals(tagName)){
                xuanXiang.daanOrder = Integer.parseInt(data);
            } else if("daan_id".equals(tagName)){
                daAn.daAnId = Integer.parseInt(data);
            } else if("daan_tiid".equals(tagName)){
                daAn.tiId = Integer.parseInt(data);
            } else if("daan_neirong_s".equals(tagName)){
                if(PublicUtils.YUYAN == 0){
                    daAn.neirong = (PublicUtils.toLong(data));
                }else{
                    daAn.neirong = data;
                }
            } else if("daan_maxfen".equals(tagName)){
                daAn.maxFen = Integer.parseInt(data);
            } else if("daan_daanorder".equals(tagName)){
                daAn.daanOrder = Integer.parseInt(data);
            } else if("daan_choosenum".equals(tagName)){
               daAn.chooseNum = Integer.parseInt(data);
            }
            // These checks use localName, the tag being closed, so each object is attached exactly
            // once, when its own element ends. XML nesting makes children close before their
            // parent.
            if("daan".equals(localName)){
                // The map is keyed by daanOrder, so two daan elements with the same order keep
                // only the later one in the map, while the list keeps both.
                tiBean.daans.put(daAn.daanOrder, daAn);
                tiBean.daanList.add(daAn);
            }
            if("xuanxiang".equals(localName)){
                // Keyed by xxId; a duplicate id replaces the map entry but both stay in xxList.
                ziTi.xuanXiangs.put(xuanXiang.xxId, xuanXiang);
                ziTi.xxList.add(xuanXiang);
            }
            if("ziti".equals(localName)){
                // Keyed by zitiOrder; a duplicate order replaces the map entry but both stay in
                // zitiList.
                tiBean.zitis.put(ziTi.zitiOrder, ziTi);
                tiBean.zitiList.add(ziTi);
            }
            if("ti".equals(localName)){
                // A set joins tiBeans only when its closing ti tag is reached, so an error inside
                // it leaves it out.
                loader.tiBeans.add(tiBean);
            }
        }
        
    }
}
