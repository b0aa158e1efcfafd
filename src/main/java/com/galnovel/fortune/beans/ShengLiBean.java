/*
 * Holds one record of an int and four strings, filled through setters, and renders it as text by
 * passing the whole bean to Utils.getShengLiNeirong, so any of those fields may feed the result.
 */
package com.galnovel.fortune.beans;

import com.galnovel.fortune.util.Utils;

public class ShengLiBean implements OriginalBean {
	private int bianhao;
	private String buwei;
	private String shijian;
	private String zuoyou;
	private String neirong;

	public int getBianhao() {
		return bianhao;
	}

	public void setBianhao(int bianhao) {
		this.bianhao = bianhao;
	}

	public String getBuwei() {
		return buwei;
	}

	public void setBuwei(String buwei) {
		this.buwei = buwei;
	}

	public String getShijian() {
		return shijian;
	}

	public void setShijian(String shijian) {
		this.shijian = shijian;
	}

	public String getZuoyou() {
		return zuoyou;
	}

	public void setZuoyou(String zuoyou) {
		this.zuoyou = zuoyou;
	}

	public String getNeirong() {
		return neirong;
	}

	public void setNeirong(String neirong) {
		this.neirong = neirong;
	}

	@Override
	public String produceContent() {
		// Utils receives the whole bean; this class does no formatting of its own.
		return Utils.getShengLiNeirong(this);
	}

}
