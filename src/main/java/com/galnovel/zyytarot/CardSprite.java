/*
 * An AndEngine sprite for one face-down card that carries the per-card state used by the spread
 * screen. That state is its CardType, the opened, chosen, placed and last flags, its position
 * before being chosen, the face-up Sprite built when it is opened, a title Text and a margin. It
 * also stores its position in the spread's card list. Equality goes by the entity tag rather than
 * by object identity.
 */
package com.galnovel.zyytarot;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CardSprite extends Sprite{

	//卡片的属性
	private CardType cardType = null;
	
	/**
	 * Set by DailyCardActivity.openCard, so a second tap on the card does not build another
	 * face-up sprite.
	 */
	private boolean opened = false;
	private boolean chosen = false;
	/**
	 * checkLayoutComplete waits until every card in the spread reports true here.
	 */
	private boolean placed = false;
	private boolean last = false;//是否是最后一张牌
	private float beforeChooseX;
	private float beforeChooseY;
	/**
	 * Holds the face-up image that openCard attaches above this card; it stays null until the card
	 * is opened.
	 */
	private Sprite openedCardSprite = null;
	
	private float cardMargin;
	private Text cardTitle;
	
	/**
	 * Written by moveCardsToLayout with the card's position in the sorted spread list.
	 */
	private int cardIndexInDivineBean;
	
	public CardSprite(float pX, float pY, float pWidth, float pHeight,
			ITextureRegion pTextureRegion,
			ISpriteVertexBufferObject pSpriteVertexBufferObject) {
		super(pX, pY, pWidth, pHeight, pTextureRegion, pSpriteVertexBufferObject);
	}

	public CardSprite(final float pX, final float pY,
			ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		// Sized from the texture region, with a STATIC draw type for the vertex buffer.
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBufferObjectManager, DrawType.STATIC);
	}

	public CardType getCardType() {
		return cardType;
	}

	public void setCardType(CardType cardType) {
		this.cardType = cardType;
	}

	
	public boolean isOpened() {
		return opened;
	}

	public void setOpened(boolean opened) {
		this.opened = opened;
	}

	
	public Sprite getOpenedCardSprite() {
		return openedCardSprite;
	}

	public void setOpenedCardSprite(Sprite openedCardSprite) {
		this.openedCardSprite = openedCardSprite;
	}

	/**
	 * The CardBiaoti accessors read and write the cardTitle field.
	 */
	public Text getCardBiaoti() {
		return cardTitle;
	}

	public void setCardBiaoti(Text cardBiaoti) {
		this.cardTitle = cardBiaoti;
	}

	public boolean isLast() {
		return last;
	}

	public void setLast(boolean last) {
		this.last = last;
	}

	public float getCardMargin() {
		return cardMargin;
	}

	public void setCardMargin(float cardMargin) {
		this.cardMargin = cardMargin;
	}
	
	public float getBeforeChooseX() {
		return beforeChooseX;
	}

	public void setBeforeChooseX(float beforeChooseX) {
		this.beforeChooseX = beforeChooseX;
	}

	public float getBeforeChooseY() {
		return beforeChooseY;
	}

	public void setBeforeChooseY(float beforeChooseY) {
		this.beforeChooseY = beforeChooseY;
	}

	public boolean isPlaced() {
		return placed;
	}

	public void setPlaced(boolean placed) {
		this.placed = placed;
	}

	public boolean isChoose() {
		return chosen;
	}

	public void setChoose(boolean choose) {
		this.chosen = choose;
	}
	
	/**
	 * Two sprites are equal when their tags match. DailyCardActivity tags each card with its
	 * creation index, so equality there is by that index.
	 */
	public boolean equals(Object o)
	{
		if(o instanceof CardSprite)
		{
			CardSprite sprite = (CardSprite)o;
			return sprite.getTag() == this.getTag(); 
		}
		return false;
	}

	public int getCardIndexInDivineBean() {
		return cardIndexInDivineBean;
	}

	public void setCardIndexInDivineBean(int cardIndexInDivineBean) {
		this.cardIndexInDivineBean = cardIndexInDivineBean;
	}
	
}
