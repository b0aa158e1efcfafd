/*
 * Receives the zero-based page position selected in QiFuAllDengView.
 */
package com.galnovel.qifu;

public interface QiFuChooseListener {
	public void onChoose(int position);
}
