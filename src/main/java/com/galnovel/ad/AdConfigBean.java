/*
 * Holds one page's ad switch and per-run limits: a banner or interstitial may show while its
 * counter is below its maximum. With showMax 2, enableShow is true for counts 0 and 1, then false.
 */
package com.galnovel.ad;

/**
 * 描述：一个页面的广告配置，横幅与插屏各有本次运行的展示上限
 */
public class AdConfigBean {
	/**0 关闭广告*/
	int adOn = 1;
	int showMax = 0;
	int instMax = 0;
	private int showCount = 0;
	private int instCount = 0;

	public int getAdOn() {
		return adOn;
	}

	public boolean enableShow() {
		return showCount < showMax;
	}

	public void showOne() {
		showCount++;
	}

	public boolean instEnableShow() {
		return instCount < instMax;
	}

	public void instShowOne() {
		instCount++;
	}

	/**
	 * 插屏加载失败，退回 instShowOne 记的一次
	 */
	public void instFailShow() {
		instCount--;
	}
}
