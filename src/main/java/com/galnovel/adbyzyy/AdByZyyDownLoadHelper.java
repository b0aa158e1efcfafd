/*
 * Per-download record kept in AdByZyyDowloadService; isActived decides whether updates reach
 * handler, and the binder's bind and unbind calls toggle it.
 */
package com.galnovel.adbyzyy;

import android.os.Handler;

public class AdByZyyDownLoadHelper {
	public boolean isDownloading = false;
	public boolean isActived = false;
	public Handler handler = null;
	public int downLoadId;

	public AdByZyyDownLoadHelper(int downLoadId, boolean isDownloading) {
		this.downLoadId = downLoadId;
		this.isDownloading = isDownloading;
	}
}
