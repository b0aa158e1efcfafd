/*
 * Holds one record of four strings, filled through setters, and renders it as text by passing the
 * whole bean to Utils.getShouJiNeiRong through the OriginalBean interface.
 */
package com.galnovel.fortune.beans;

import com.galnovel.fortune.util.Utils;

public class ShouJiBean implements OriginalBean {
    private String weihao;
    private String zhuti;
    /**
     * Kept as a string here, unlike the int type field of JiuXingBean.
     */
    private String jixiong;
    private String neirong;

    /**
     * 末尾号码
     */
    public String getWeihao() {
        return weihao;
    }

    public void setWeihao(String weihao) {
        this.weihao = weihao;
    }

    /**
     * 主题
     */
    public String getZhuti() {
        return zhuti;
    }

    public void setZhuti(String zhuti) {
        this.zhuti = zhuti;
    }

    public String getJixiong() {
        return jixiong;
    }

    public void setJixiong(String jixiong) {
        this.jixiong = jixiong;
    }

    public String getNeirong() {
        return neirong;
    }

    public void setNeirong(String neirong) {
        this.neirong = neirong;
    }

    @Override
    public String produceContent() {
        // Utils receives the whole bean and builds the text.
        return Utils.getShouJiNeiRong(this);
    }
}
