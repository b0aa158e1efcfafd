/*
 * Holds a text, an int id and a success flag; unlike the other OriginalBean types here it returns
 * its own text without calling Utils.
 */
package com.galnovel.fortune.beans;

/**
 * 生肖运势
 */
public class ShengXiaoYunShiBean implements OriginalBean {
	private String neirong;
	private int shengXiaoId;
	/**
	 * Starts true and changes only through setSuccess.
	 */
	private boolean success = true;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getNeirong() {
		return neirong;
	}

	public int getShengXiaoId() {
		return shengXiaoId;
	}

	public void setShengXiaoId(int shengXiaoId) {
		this.shengXiaoId = shengXiaoId;
	}

	public void setNeirong(String neirong) {
		this.neirong = neirong;
	}

	@Override
	public String produceContent() {
		// Returns neirong unchanged, or null if it was never set.
		return neirong;
	}

}
