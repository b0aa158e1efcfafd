/*
 * Holds a type string, a name and a saved flag that starts false.
 */
package com.galnovel.zyytarot.beans;

public class FileType {
	public String type;
	public String name;
	public boolean isSaved = false;
	public FileType(String type) {
		this.type = type;
	}
}
