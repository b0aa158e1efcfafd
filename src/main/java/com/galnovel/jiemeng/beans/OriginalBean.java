/*
 * Serializable base for the beans that gives them an int id and makes two beans equal when their
 * ids match.
 */
package com.galnovel.jiemeng.beans;

import java.io.Serializable;

public class OriginalBean implements Serializable {
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object o) {
		// This goes through getId(), so subclasses that override it are compared by their own id
		// field; o must be an OriginalBean.
		return ((OriginalBean)o).getId() == getId();
	}
	
	
}
