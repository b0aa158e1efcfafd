/*
 * Holds one record of an int and two strings, filled through setters, and renders it as text by
 * passing itself to Utils.getJieMengNeirong.
 */
package com.galnovel.fortune.beans;

import com.galnovel.fortune.util.Utils;

/**
 * 解梦信息
 *
 */
public class JieMengBean implements OriginalBean {
	private int bianhao; // 编号
	private String neirong; // 内容
	private String hanyi; // 含义

	public int getBianhao() {
		return bianhao;
	}

	public void setBianhao(int bianhao) {
		this.bianhao = bianhao;
	}

	public String getNeirong() {
		return neirong;
	}

	public void setNeirong(String neirong) {
		this.neirong = neirong;
	}

	public String getHanyi() {
		return hanyi;
	}

	public void setHanyi(String hanyi) {
		this.hanyi = hanyi;
	}

	@Override
	public String produceContent() {
		// All formatting lives in Utils; callers use produceContent through the OriginalBean
		// interface.
		return Utils.getJieMengNeirong(this);
	}
}
