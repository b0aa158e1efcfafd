/*
 * Only the status string is parsed, through StatusHandler.
 */
package com.galnovel.publicutils;

/**
 * 描述：任务状态，status "0" 未完成，"1" 已完成
 */
public class MissionConfig extends HttpRetBean {

	@Override
	public void analyseBean(byte[] bytes) {
		StatusHandler.parse(this, bytes);
	}
}
