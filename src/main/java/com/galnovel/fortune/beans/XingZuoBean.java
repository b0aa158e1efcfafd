/*
 * Holds one record of five strings, filled through setters, and renders it as text by passing the
 * whole bean to Utils.getXingZuoNeirong. It keeps xingzuo alongside the separate nixingzuo and
 * taxingzuo pair, so one bean can carry a single value or two side by side.
 */
package com.galnovel.fortune.beans;

import com.galnovel.fortune.util.Utils;

public class XingZuoBean implements OriginalBean {
	private String xingzuo; // 星座
	private String taxingzuo; // 别人的星座
	private String nixingzuo; // 你的星座
	private String neirong; // 解析
	/**
	 * Set and read only through its accessors; this class never uses it directly.
	 */
	private String youqing; // 友情

	/**
	 * 你的星座
	 */
	public String getNixingzuo() {
		return nixingzuo;
	}

	public void setNixingzuo(String nixingzuo) {
		this.nixingzuo = nixingzuo;
	}

	/**
	 * 别人的星座
	 */
	public String getTaxingzuo() {
		return taxingzuo;
	}

	public void setTaxingzuo(String taxingzuo) {
		this.taxingzuo = taxingzuo;
	}

	/**
	 * 星座
	 */
	public String getXingzuo() {
		return xingzuo;
	}

	public void setXingzuo(String xingzuo) {
		this.xingzuo = xingzuo;
	}

	public String getYouqing() {
		return youqing;
	}

	public void setYouqing(String youqing) {
		this.youqing = youqing;
	}

	public String getNeirong() {
		return neirong;
	}

	public void setNeirong(String neirong) {
		this.neirong = neirong;
	}

	@Override
	public String produceContent() {
		// The whole bean goes to Utils, so any of the five fields may feed the text.
		return Utils.getXingZuoNeirong(this);
	}

}
