/*
 * Holds a text, an id and a type, with both ints starting at -1 until set; unlike most beans here
 * it has no produceContent.
 */
package com.galnovel.fortune.beans;

/**
 * 九星bean
 */
public class JiuXingBean {

	private String neirong; // 内容
	/**
	 * Both defaults of -1 mean "not set yet", so two unset beans still compare equal under equals.
	 */
	private int id = -1; // 九星序号
	private int type = -1; // 吉凶

	public String getNeirong() {
		return neirong;
	}

	public void setNeirong(String neirong) {
		this.neirong = neirong;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public boolean equals(Object object) {
		// Equality rests on id alone, e.g. beans with id 3 but different neirong or type are
		// equal.
		JiuXingBean anotherItem = (JiuXingBean) object;
		if (anotherItem.id == id) {
			return true;
		} else {
			return false;
		}
	}

}
