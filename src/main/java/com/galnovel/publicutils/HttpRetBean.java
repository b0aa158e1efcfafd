/*
 * Subclasses fill status and statusInfo from the response bytes in analyseBean, and callers then
 * read getStatus. Both strings start as "" until set, and refreshType starts at 0, which matches
 * none of the listed kinds.
 */
package com.galnovel.publicutils;

/**
 * 描述：服务器返回结果的基类，子类在analyseBean中解析返回的XML
 * status: "-1" 网络错误, "-2" 解析错误, 其它为服务器返回的status
 */
public abstract class HttpRetBean {
	private String status = "";
	private String statusInfo = "";
	/**请求的类型，1首次加载 2下拉刷新 3上拉加载*/
	private int refreshType = 0;

	/**
	 * Implementations set status themselves, including the -2 parse error.
	 */
	public abstract void analyseBean(byte[] bytes);

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusInfo() {
		return statusInfo;
	}

	public void setStatusInfo(String statusInfo) {
		this.statusInfo = statusInfo;
	}

	public int getRefreshType() {
		return refreshType;
	}

	public void setRefreshType(int refreshType) {
		this.refreshType = refreshType;
	}
}
