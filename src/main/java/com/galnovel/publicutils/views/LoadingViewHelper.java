/*
 * Callback used on a LoadingView retry to start loading again.
 */
package com.galnovel.publicutils.views;

/**
 * 描述：LoadingView重试时的加载回调
 */
public interface LoadingViewHelper {
	void loadAction();
}
