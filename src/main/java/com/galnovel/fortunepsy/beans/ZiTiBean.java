/*
 * Serializable holder for one ziti element. Its xuanxiang entries are kept both in a map keyed by
 * xxId and in a list in parse order.
 */
package com.galnovel.fortunepsy.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ZiTiBean implements Serializable {
    public int zitiId = 0;
    public int tiId = 0;
    public String neirong = null;
    public int zitiOrder = 0;
    
    public HashMap<Integer,XuanXiangBean> xuanXiangs = null;
    public ArrayList<XuanXiangBean> xxList = null;
    /**
     * Creates both collections up front so TiLoader can add entries directly.
     */
    public ZiTiBean(){
        xuanXiangs = new HashMap<Integer, XuanXiangBean>();
        xxList = new ArrayList<XuanXiangBean>();
    }
}
