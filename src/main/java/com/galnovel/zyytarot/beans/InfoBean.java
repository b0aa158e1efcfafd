/*
 * Serializable data for the card detail dialog: card type, orientation, title, an optional image
 * URL, share settings and an ordered list of title-and-content items. InfoShowUtils.showInfo draws
 * a header image only when imageUrl is set and a share button only when shared is true.
 */
package com.galnovel.zyytarot.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class InfoBean implements Serializable{

	private String cardType;
	/**
	 * Starts at 1; showInfo passes it to the card image view together with the card type.
	 */
	private int isUp = 1; //正位还是逆位
	private String title = null; //名称
	private String imageUrl = null;
	private boolean shared = true;
	private String shareContent = null;
	/**
	 * Starts empty rather than null, so callers can add items straight to the list returned by
	 * getInfoItems.
	 */
	private ArrayList<InfoBeanItem> infoItems = new ArrayList<InfoBeanItem>();
	
	public boolean isShared() {
		return shared;
	}
	public void setShared(boolean shared) {
		this.shared = shared;
	}

	public String getShareContent() {
		return shareContent;
	}
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}


	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public int getIsUp() {
		return isUp;
	}
	public void setIsUp(int isUp) {
		this.isUp = isUp;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<InfoBeanItem> getInfoItems() {
		return infoItems;
	}
	public void setInfoItems(ArrayList<InfoBeanItem> infoItems) {
		this.infoItems = infoItems;
	}
}
