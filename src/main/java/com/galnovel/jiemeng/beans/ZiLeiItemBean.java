/*
 * Item bean holding a name, its category's leibieid and leibie, and its own id.
 * JieMengLeiBieListAdapter shows the name and sends the whole bean to ZiLeiItemsActivity.
 */
package com.galnovel.jiemeng.beans;

import java.io.Serializable;

public class ZiLeiItemBean extends OriginalBean implements Serializable{
	private int leibieid;
	/**
	 * This field is separate from OriginalBean's id; the overriding getId returns it, so
	 * OriginalBean.equals compares this value.
	 */
	private int id;
	private String name;
	private String leibie;
	
	public String getLeibie() {
		return leibie;
	}

	public void setLeibie(String leibie) {
		this.leibie = leibie;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLeibieid() {
		return leibieid;
	}

	public void setLeibieid(int leibieid) {
		this.leibieid = leibieid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
