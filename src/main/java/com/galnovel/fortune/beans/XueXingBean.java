/*
 * Holds one record of five strings, filled through setters, and renders it as text by passing the
 * whole bean to Utils.getXueXingNeirong. Besides xuexing, zhuti and neirong it keeps the nixuexing
 * and taxuexing pair, so one bean can carry a single value or two side by side.
 */
package com.galnovel.fortune.beans;

import com.galnovel.fortune.util.Utils;

public class XueXingBean implements OriginalBean {
    private String xuexing;
    private String zhuti;
    private String neirong;
    /**
     * Independent of xuexing; setting one never changes the other.
     */
    private String nixuexing; // 你的血型
    private String taxuexing; // 别人的血型

    /**
     * 血型
     */
    public String getXuexing() {
        return xuexing;
    }

    public void setXuexing(String xuexing) {
        this.xuexing = xuexing;
    }

    public String getZhuti() {
        return zhuti;
    }

    public void setZhuti(String zhuti) {
        this.zhuti = zhuti;
    }

    public String getNeirong() {
        return neirong;
    }

    public void setNeirong(String neirong) {
        this.neirong = neirong;
    }

    /**
     * 你的血型
     */
    public String getNixuexing() {
        return nixuexing;
    }

    public void setNixuexing(String nixuexing) {
        this.nixuexing = nixuexing;
    }

    /**
     * 别人的血型
     */
    public String getTaxuexing() {
        return taxuexing;
    }

    public void setTaxuexing(String taxuexing) {
        this.taxuexing = taxuexing;
    }

    @Override
    public String produceContent() {
        // Utils receives the whole bean, so any of the five fields may feed the text.
        return Utils.getXueXingNeirong(this);
    }
}
