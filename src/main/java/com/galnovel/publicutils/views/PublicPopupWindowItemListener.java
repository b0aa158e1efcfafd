/*
 * Single callback for a tap on a popup menu item.
 */
package com.galnovel.publicutils.views;

/**
 * 描述：弹出菜单项的点击回调，windowId为菜单的种类，type为菜单项
 */
public interface PublicPopupWindowItemListener {
	void itemAction(int windowId, int type);
}
