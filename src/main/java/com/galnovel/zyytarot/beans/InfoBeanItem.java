/*
 * Serializable title-and-content pair; either part may stay null, and the info dialog hides the
 * matching text view when it is.
 */
package com.galnovel.zyytarot.beans;

import java.io.Serializable;

public class InfoBeanItem implements Serializable{
	private String title = null;
	private String content = null;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

	
}
