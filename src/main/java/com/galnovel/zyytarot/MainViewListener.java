/*
 * Declares two argument-less callbacks, updateTitle and buyAction.
 */
package com.galnovel.zyytarot;

public interface MainViewListener
{
	public void updateTitle();

	public void buyAction();
}
