/*
 * Serializable model of one question set. It holds display fields and counters, and keeps its ziti
 * and daan entries twice: in maps keyed by order and in lists in insertion order. It also carries
 * flags for local, saved and in-progress states. Both constructors create all four collections so
 * the parser can add entries without null checks; the second also sets isBenDi and tiPage.
 */
package com.galnovel.fortunepsy.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class TiBean implements Serializable {
    public int tiId = 0;
    /**
     * These string constants are key names kept next to the fields they relate to.
     */
    public static final String TIID = "tiid";
    public String biaoti = null;
    public static final String BIAOTI = "biaoti";
    public String shijian = null;
    public String tiPic = null;
    public String jianjie = null;
    public int leixing = 0;
    public int peopleNum = 0;
    public int zanNum = 0;
    public int shareNum = 0;
    public int isUsing = 0;
    public int type = 0;
    
    /**
     * Defaults to page 1 unless the two-argument constructor supplies another page.
     */
    public int tiPage = 1;
    
    public int helpId = 0;
    public static final String HELPID = "id";
        
    public HashMap<Integer,ZiTiBean> zitis = null;
    public HashMap<Integer,DaAnBean> daans = null;

    public ArrayList<ZiTiBean> zitiList = null;
    public ArrayList<DaAnBean> daanList = null;
    public int daanOrder = 0;
    
    public boolean isBenDi = false;
    
    public String saveName = null;
    public static final String SAVENAME = "savename";
    public String saveNeirong = null;
    public static final String SAVETIME = "savetime";
    public boolean isSave = false;
    
    public static final String TYPE = "type";
    
    public boolean shouCangIng = false;
    
    public TiBean(){
        zitis = new HashMap<Integer, ZiTiBean>();
        daans = new HashMap<Integer, DaAnBean>();
        zitiList = new ArrayList<ZiTiBean>();
        daanList = new ArrayList<DaAnBean>(); 
    }
    public TiBean(boolean isBenDi,int tiPage){
        this.isBenDi = isBenDi;
        this.tiPage = tiPage;
        zitis = new HashMap<Integer, ZiTiBean>();
        daans = new HashMap<Integer, DaAnBean>();
        zitiList = new ArrayList<ZiTiBean>();
        daanList = new ArrayList<DaAnBean>();
    }
    @Override
    public boolean equals(Object o) {
        // Two beans are equal when their tiId values match, whatever their other fields. The cast
        // assumes o is a TiBean.
        TiBean bean = (TiBean)o;
        return this.tiId == bean.tiId;
    }
}
