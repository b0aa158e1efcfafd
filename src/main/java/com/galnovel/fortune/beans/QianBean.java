/*
 * Holds one record of twelve fields, an int and eleven strings, filled through setters. Its text
 * comes from Utils.getQianNeirong, which receives the bean and the qianleixing value as a separate
 * argument. toString prints only part of the record. equals treats two beans as the same record
 * whenever their bianhao matches, so list lookups and removals key on bianhao.
 */
package com.galnovel.fortune.beans;

import com.galnovel.fortune.util.Utils;

/*
 * 签表消息对应  实体类
 */
public class QianBean implements OriginalBean {
	private int bianhao;
	private String qianshu;
	private String mingzi;
	private String zhuti;
	private String shiju;
	private String neirong;

	/**
	 * These five strings and qianleixing below are left out of toString, so a printed bean does
	 * not show them.
	 */
	private String gongwei;
	private String shiyi;
	private String jieyun;
	private String xiongji;
	private String gushi;
	/**
	 * Passed to Utils as a second argument in produceContent; if it is never set, Utils receives
	 * null.
	 */
	private String qianleixing; // 签类型

	public String getQianleixing() {
		return qianleixing;
	}

	public void setQianleixing(String qianleixing) {
		this.qianleixing = qianleixing;
	}

	public String getGongwei() {
		return gongwei;
	}

	public void setGongwei(String gongwei) {
		this.gongwei = gongwei;
	}

	public String getShiyi() {
		return shiyi;
	}

	public void setShiyi(String shiyi) {
		this.shiyi = shiyi;
	}

	public String getJieyun() {
		return jieyun;
	}

	public void setJieyun(String jieyun) {
		this.jieyun = jieyun;
	}

	public String getXiongji() {
		return xiongji;
	}

	public void setXiongji(String xiongji) {
		this.xiongji = xiongji;
	}

	public String getGushi() {
		return gushi;
	}

	public void setGushi(String gushi) {
		this.gushi = gushi;
	}

	public int getBianhao() {
		return bianhao;
	}

	public void setBianhao(int bianhao) {
		this.bianhao = bianhao;
	}

	public String getQianshu() {
		return qianshu;
	}

	public void setQianshu(String qianshu) {
		this.qianshu = qianshu;
	}

	public String getMingzi() {
		return mingzi;
	}

	public void setMingzi(String mingzi) {
		this.mingzi = mingzi;
	}

	public String getZhuti() {
		return zhuti;
	}

	public void setZhuti(String zhuti) {
		this.zhuti = zhuti;
	}

	public String getShiju() {
		return shiju;
	}

	public void setShiju(String shiju) {
		this.shiju = shiju;
	}

	public String getNeirong() {
		return neirong;
	}

	public void setNeirong(String neirong) {
		this.neirong = neirong;
	}

	@Override
	public String toString() {
		// Prints bianhao, mingzi, neirong, qianshu, shiju and zhuti under the label "ItemBean";
		// all other fields are omitted.
		return "ItemBean [bianhao=" + bianhao + ", mingzi=" + mingzi
				+ ", neirong=" + neirong + ", qianshu=" + qianshu + ", shiju="
				+ shiju + ", zhuti=" + zhuti + "]";
	}

	@Override
	public boolean equals(Object object) {
		QianBean upd = (QianBean) object;
		// Only bianhao counts: two beans both with bianhao 12 are equal even if every string
		// differs.
		if (bianhao == upd.getBianhao()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String produceContent() {
		// The bean and its qianleixing field both go to Utils, which builds the text.
		return Utils.getQianNeirong(this, qianleixing);
	}
}
