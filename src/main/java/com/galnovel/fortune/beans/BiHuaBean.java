/*
 * Holds one record of an int and two strings, set through setters, and renders it as text by
 * passing the whole bean to Utils.getBiHuaNeirong.
 */
package com.galnovel.fortune.beans;

import com.galnovel.fortune.util.Utils;

public class BiHuaBean implements OriginalBean {
	private int bianhao;
	private String he;
	private String neirong;

	public int getBianhao() {
		return bianhao;
	}

	public void setBianhao(int bianhao) {
		this.bianhao = bianhao;
	}

	public String getHe() {
		return he;
	}

	public void setHe(String he) {
		this.he = he;
	}

	public String getNeirong() {
		return neirong;
	}

	public void setNeirong(String neirong) {
		this.neirong = neirong;
	}

	@Override
	public String produceContent() {
		// The text is whatever Utils returns for this bean; the bean adds no formatting itself.
		return Utils.getBiHuaNeirong(this);
	}
}
