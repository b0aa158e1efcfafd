/*
 * A serializable description of one tarot card: its resource index, a string tag, a display name
 * and an orientation. DailyCardActivity builds the card image file name from the tag and passes
 * the whole object to the detail screen in a Bundle.
 */
package com.galnovel.zyytarot;

import com.galnovel.zyytarot.beans.InfoBean;

import java.io.Serializable;

public class CardType implements Serializable{
	
	private int cardResIndex;
	private String strTag;
	private String typeName;
	
	//0 为逆位，1 为正位
	private int isUp = 1;
	
	/**
	 * Serialized along with the card when the object is put in a Bundle.
	 */
	public InfoBean infoBean = new InfoBean();
	
	
	public CardType() {
		
	}
	
	public CardType(int cardResIndex,int isUp,String strTag)
	{
		this.cardResIndex = cardResIndex;
		this.isUp = isUp;
		this.strTag = strTag;
	}
	
	public CardType(int cardResIndex,int isUp)
	{
		this.cardResIndex = cardResIndex;
		this.isUp = isUp;
	}
	
	public int getCardResIndex() {
		return cardResIndex;
	}

	public void setCardResIndex(int cardResIndex) {
		this.cardResIndex = cardResIndex;
	}
	
	public String getStrTag() {
		return strTag;
	}

	public void setStrTag(String strTag) {
		this.strTag = strTag;
	}

	
	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	
	public int getIsUp() {
		return isUp;
	}

	public void setIsUp(int isUp) {
		this.isUp = isUp;
	}
	
	/**
	 * Equality depends only on strTag. An instance whose tag is null equals nothing, not even
	 * itself.
	 */
	public boolean equals(Object o)
	{
		if(!(o instanceof CardType))
		{
			return false;
		}
		return strTag != null && strTag.equals(((CardType)o).strTag);
	}
	
	/**
	 * Produces index#orientation; for example, resource index 5 reversed gives "5#0".
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(cardResIndex).append("#").append(isUp);
		return buffer.toString();
	}

}
