/*
 * A plain pair of strings with getters and setters; it does not implement OriginalBean and has no
 * text rendering.
 */
package com.galnovel.fortune.beans;

public class ShiYeBean {
    private String xingzuo;
    private String neirong;

    /**
     * 星座
     */
    public String getXingzuo() {
        return xingzuo;
    }

    public void setXingzuo(String xingzuo) {
        this.xingzuo = xingzuo;
    }

    public String getNeirong() {
        return neirong;
    }

    public void setNeirong(String neirong) {
        this.neirong = neirong;
    }
}
