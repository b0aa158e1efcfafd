/*
 * Declares two callbacks, confirm and cancel, that an implementer must provide.
 */
package com.galnovel.zyytarot.utils;

public interface ChooseListener {
	public void confirm();
	public void cancel();
}
