/*
 * Category holder with a name (mingzi), an id and a list of ZiLeiItemBean children. The list
 * starts empty, so getItems() is non-null unless setItems(null) is called.
 */
package com.galnovel.jiemeng.beans;

import java.util.ArrayList;

public class LeiBieBean extends OriginalBean{
	private String mingzi;
	private ArrayList<ZiLeiItemBean> items = new ArrayList<ZiLeiItemBean>();
	private int id; 
	
	public LeiBieBean(){
		
	}
	
	public LeiBieBean(String mingzi){
		// A bean built from a name alone gets Integer.MAX_VALUE as its id, so equals() treats
		// every bean built this way as equal to the others.
		this.id = Integer.MAX_VALUE;
		this.mingzi = mingzi;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMingzi() {
		return mingzi;
	}

	public void setMingzi(String mingzi) {
		this.mingzi = mingzi;
	}

	public ArrayList<ZiLeiItemBean> getItems() {
		return items;
	}

	public void setItems(ArrayList<ZiLeiItemBean> items) {
		this.items = items;
	}

	@Override
	public boolean equals(Object o) {
		// Only ids are compared, and o is cast straight to LeiBieBean, so it must be one.
		return ((LeiBieBean)o).id == this.id;
	}
	
	
}
