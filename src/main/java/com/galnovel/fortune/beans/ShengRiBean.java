/*
 * Holds one record of an int and two strings, filled through setters, and renders it as text by
 * passing itself to Utils.getShengRiNeirong through the OriginalBean interface.
 */
package com.galnovel.fortune.beans;

import com.galnovel.fortune.util.Utils;

public class ShengRiBean implements OriginalBean {
	private int bianhao;
	private String shengri;
	private String neirong;

	public int getBianhao() {
		return bianhao;
	}

	public void setBianhao(int bianhao) {
		this.bianhao = bianhao;
	}

	public String getShengri() {
		return shengri;
	}

	public void setShengri(String shengri) {
		this.shengri = shengri;
	}

	public String getNeirong() {
		return neirong;
	}

	public void setNeirong(String neirong) {
		this.neirong = neirong;
	}

	@Override
	public String produceContent() {
		// Formatting is left entirely to Utils.
		return Utils.getShengRiNeirong(this);
	}
}
