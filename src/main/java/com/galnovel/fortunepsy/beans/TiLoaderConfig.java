/*
 * Plain mutable holder of five integer options and one boolean, all defaulting to zero or false.
 */
package com.galnovel.fortunepsy.beans;

public class TiLoaderConfig {
    public int type = 0;
    public int bianhao = 0;
    public int page = 0;
    public int zhuanye = 0;
    public int style = 0;
    
    public boolean isDelSave = false;
}
