/*
 * Describes one position in a spread: its index, screen coordinates, a title, tip content, a name,
 * a confirmed flag and an optional sprite. GameDataer fills the index, title, content, coordinates
 * and flag from each entry of the matrix's cards array.
 */
package com.galnovel.zyytarot.beans;

import com.galnovel.zyytarot.CardSprite;

public class CardBean {

	private int cardIndex;  //第几张牌
	private float locationX = 0;
	private float locationY = 0;
	/**
	 * Starts at -1; GameDataer overwrites it with the integer parsed from the entry's remark
	 * string.
	 */
	private int confirmed = -1; //是否需要确定
	private String title; //标题
	private String content; //内容
	private String name; //名称
	
	/**
	 * Null until a sprite is attached with setCardSprite.
	 */
	private CardSprite cardSprite = null; //动画精灵
	
	public int getQueding() {
		return confirmed;
	}
	
	public void setQueding(int confirmed) {
		this.confirmed = confirmed;
	}
	
	public String getBiaoti() {
		return title;
	}
	
	public void setBiaoti(String title) {
		this.title = title;
	}
	
	public CardSprite getCardSprite() {
		return cardSprite;
	}

	public void setCardSprite(CardSprite cardSprite) {
		this.cardSprite = cardSprite;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCardIndex() {
		return cardIndex;
	}
	public void setCardIndex(int cardIndex) {
		this.cardIndex = cardIndex;
	}
	public float getLocationX() {
		return locationX;
	}
	public void setLocationX(float locationX) {
		this.locationX = locationX;
	}
	public float getLocationY() {
		return locationY;
	}
	public void setLocationY(float locationY) {
		this.locationY = locationY;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	
}
