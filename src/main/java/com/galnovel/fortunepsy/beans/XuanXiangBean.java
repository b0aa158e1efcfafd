/*
 * Serializable field holder for one xuanxiang element. TiLoader fills it and stores it in ZiTiBean
 * keyed by xxId. isSelected starts false.
 */
package com.galnovel.fortunepsy.beans;

import java.io.Serializable;

public class XuanXiangBean implements Serializable {
    public int xxId = 0;
    public int ziTiId = 0;
    public String neirong = null;
    public int fenZhi = 0;
    public int nextOrder = 0;
    public int daanOrder = 0;
    public boolean isSelected = false;
}
