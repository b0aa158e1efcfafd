/*
 * Serializable row bean with a biaoti, the zileiId it belongs to and a shoucangFlag starting at 0;
 * id and equals come from OriginalBean. MengListAdapter shows biaoti and passes the whole bean to
 * ItemDetailActivity under "mengbean".
 */
package com.galnovel.jiemeng.beans;

public class MengBean extends OriginalBean {
	private int zileiId;
	private String biaoti;
	private int shoucangFlag = 0;
	
	public int getShoucangFlag() {
		return shoucangFlag;
	}

	public void setShoucangFlag(int shoucangFlag) {
		this.shoucangFlag = shoucangFlag;
	}

	public int getZileiId() {
		return zileiId;
	}

	public void setZileiId(int zileiId) {
		this.zileiId = zileiId;
	}

	public String getBiaoti() {
		return biaoti;
	}

	public void setBiaoti(String biaoti) {
		this.biaoti = biaoti;
	}
}
