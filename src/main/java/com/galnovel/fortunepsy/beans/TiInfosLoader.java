/*
 * Parses an XML reply of per-type page counts and stores them in the app's default
 * SharedPreferences. A type element sets the current type, and each later pagenum0 or pagenum1
 * element is saved under a key built from that type. The type must therefore come before its page
 * numbers in the document. Any exception, including a non-numeric value, is printed and sets
 * status to "-2"; values committed before the failure stay stored.
 */
package com.galnovel.fortunepsy.beans;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicSaxHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class TiInfosLoader extends HttpRetBean {
    private Context context = null;
    public TiInfosLoader(Context context){
        this.context = context;
    }
    @Override
    public void analyseBean(byte[] buffer) {
        TiInfosSaxHandler saxHandler = new TiInfosSaxHandler();
        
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
            e.printStackTrace();
            this.setStatus("-2");
        }
    }
    class TiInfosSaxHandler extends PublicSaxHandler{
        private String tagName = "";
        
        public TiInfosSaxHandler(){
        }
        
        /**
         * Persists across elements and starts at 0, so page counts that appear before any type
         * element are stored under keys beginning with "0-".
         */
        int currentType = 0;
        
        @Override
        public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException {
            super.startElement(uri, localName, name, atts);
            tagName = localName;
        }
        
        @Override
        public void endElement(String uri, String localName, String name) throws SAXException {
            String data = tempBuilder.toString();
            if("type".equals(tagName)){
                currentType = Integer.parseInt(data);
            }else if("pagenum0".equals(tagName)){
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
                Editor editor = settings.edit();
                // Example: type 3 followed by pagenum0 12 stores the int 12 under "3-pagenum0".
                editor.putInt(currentType+"-pagenum0", Integer.parseInt(data));
                // Commits after each value, so every page number is written as soon as its element
                // closes.
                editor.commit();
            }else if("pagenum1".equals(tagName)){
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
                Editor editor = settings.edit();
                editor.putInt(currentType+"-pagenum1", Integer.parseInt(data));
                editor.commit();
            }
            
        }
        
    }
}
