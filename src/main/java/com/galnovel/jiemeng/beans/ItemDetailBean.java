/*
 * Serializable holder for one detail entry: biaoti, neirong, an id and a shoucangFlag that starts
 * at 0. OriginalBean.equals calls getId(), which here returns this class's own id field.
 */
package com.galnovel.jiemeng.beans;

public class ItemDetailBean extends OriginalBean {

	private String biaoti;
	private String neirong;
	private int id;
	private int shoucangFlag = 0;
	


	public int getShoucangFlag() {
		return shoucangFlag;
	}

	public void setShoucangFlag(int shoucangFlag) {
		this.shoucangFlag = shoucangFlag;
	}

	public String getBiaoti() {
		return biaoti;
	}

	public void setBiaoti(String biaoti) {
		this.biaoti = biaoti;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNeirong() {
		return neirong;
	}

	public void setNeirong(String neirong) {
		this.neirong = neirong;
	}
}
