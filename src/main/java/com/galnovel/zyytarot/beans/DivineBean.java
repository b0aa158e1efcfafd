/*
 * Holds one spread: its name, introduction, indexes, file names and the ordered list of card
 * positions. GameDataer sets the name and introduction and refills the card list from the server's
 * matrix object.
 */
package com.galnovel.zyytarot.beans;

import java.util.ArrayList;

public class DivineBean {
	private String fileName; //文件名
	private String name; //名称
	private String introduction; //简介
	private int index;
	private int matrixIndex;
	/**
	 * Starts as an empty list, and getCards hands out this same list, so GameDataer's clear and
	 * add calls change it in place; setCards swaps in a different list instead.
	 */
	private ArrayList<CardBean> cards = new ArrayList<CardBean>();
	private String matrixFileName; //阵型文件名
	public String getMatrixFileName() {
		return matrixFileName;
	}
	public void setMatrixFileName(String matrixFileName) {
		this.matrixFileName = matrixFileName;
	}
	public int getMatrixIndex() {
		return matrixIndex;
	}
	public void setMatrixIndex(int matrixIndex) {
		this.matrixIndex = matrixIndex;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public ArrayList<CardBean> getCards() {
		return cards;
	}
	public void setCards(ArrayList<CardBean> cards) {
		this.cards = cards;
	}
	public String getJianjie() {
		return introduction;
	}
	public void setJianjie(String introduction) {
		this.introduction = introduction;
	}
	
	
}
