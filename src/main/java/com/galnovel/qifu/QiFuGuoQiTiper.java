/*
 * Declares a callback that receives the id of an item.
 */
package com.galnovel.qifu;

public interface QiFuGuoQiTiper {
	 void guoQiTip(int itemId);
}
