/*
 * Holds one record of an int and seven strings, filled through setters, and renders it as text by
 * passing the whole bean to Utils.getShengXiaoNeirong. Besides shengxiao and four separate text
 * slots it keeps the nishengxiao and tashengxiao pair, so one bean can carry either a single value
 * or two side by side.
 */
package com.galnovel.fortune.beans;

import com.galnovel.fortune.util.Utils;

/**
 * 生肖信息
 * 
 */
public class ShengXiaoBean implements OriginalBean {
    private int bianhao; // 编号
    private String shengxiao; // 生肖
    /**
     * Four separate text slots; this class never fills or reads them itself, so which ones are set
     * and used depends on the caller and on Utils.
     */
    private String neirong1;
    private String neirong2;
    private String neirong3;
    private String neirong4;
    /**
     * Kept apart from shengxiao; setting this pair does not change shengxiao, and the reverse is
     * also true.
     */
    private String nishengxiao; // 你的生肖
    private String tashengxiao; // 对方的生肖

    public String getNishengxiao() {
        return nishengxiao;
    }

    public void setNishengxiao(String nishengxiao) {
        this.nishengxiao = nishengxiao;
    }

    public String getTashengxiao() {
        return tashengxiao;
    }

    public void setTashengxiao(String tashengxiao) {
        this.tashengxiao = tashengxiao;
    }

    public int getBianhao() {
        return bianhao;
    }

    public void setBianhao(int bianhao) {
        this.bianhao = bianhao;
    }

    public String getShengxiao() {
        return shengxiao;
    }

    public void setShengxiao(String shengxiao) {
        this.shengxiao = shengxiao;
    }

    public String getNeirong1() {
        return neirong1;
    }

    public void setNeirong1(String neirong1) {
        this.neirong1 = neirong1;
    }

    public String getNeirong2() {
        return neirong2;
    }

    public void setNeirong2(String neirong2) {
        this.neirong2 = neirong2;
    }

    public String getNeirong3() {
        return neirong3;
    }

    public void setNeirong3(String neirong3) {
        this.neirong3 = neirong3;
    }

    public String getNeirong4() {
        return neirong4;
    }

    public void setNeirong4(String neirong4) {
        this.neirong4 = neirong4;
    }

    @Override
    public String produceContent() {
        // The whole bean goes to Utils, so every field above may feed the text.
        return Utils.getShengXiaoNeirong(this);
    }
}
