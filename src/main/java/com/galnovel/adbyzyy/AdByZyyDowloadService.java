/*
 * Runs APK downloads on background threads and sends their progress to UI handlers, keyed by
 * download id. A client binds and calls DownloadBinder.startDownloadWithHandler, which stores an
 * AdByZyyDownLoadHelper in downloadHelpers, starts a DownloadRunnable thread and then attaches the
 * handler. notifyDownloadInfo posts an update only while that helper is active and has a handler.
 * unbindHandler only deactivates the helper, so the entry stays until removeDownload or onDestroy
 * clears it.
 */
package com.galnovel.adbyzyy;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.util.HashMap;

public class AdByZyyDowloadService extends Service {
	// ==========================================
	// Fields
	// ==========================================
	private final IBinder binder = new DownloadBinder();
	/**
	 * AdDetailActivity uses the ad bean id as the key here.
	 */
	HashMap<Integer, AdByZyyDownLoadHelper> downloadHelpers = new HashMap<Integer, AdByZyyDownLoadHelper>();

	int downloadCount = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onStart(Intent intent, int startId) {
	}

	@Override
	public void onDestroy() {
		downloadHelpers.clear();
	}

	/**
	 * Messages carry what 0, the only code AdDetailActivity.handleMessage acts on; an unknown or
	 * inactive id drops the update without error.
	 */
	void notifyDownloadInfo(int downloadId, AdByZyyDownLoadInfo info) {
		if (downloadHelpers.containsKey(downloadId)) {
			if (downloadHelpers.get(downloadId).isActived) {
				if (downloadHelpers.get(downloadId).handler != null) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = info;
					downloadHelpers.get(downloadId).handler.sendMessage(msg);
				}
			}
		}
	}

	private void startDownload(int downloadId, String urlPath) {
		// The helper is stored before the thread starts; a repeated id replaces the earlier helper
		// and so drops its handler until bindHandler runs again.
		downloadHelpers.put(downloadId, new AdByZyyDownLoadHelper(downloadId, true));
		new Thread(new DownloadRunnable(this, downloadId, urlPath)).start();
	}

	public class DownloadBinder extends Binder {
		AdByZyyDowloadService getService() {
			return AdByZyyDowloadService.this;
		}

		void bindHandler(int downloadId, Handler handler) {
			if (downloadHelpers.containsKey(downloadId)) {
				downloadHelpers.get(downloadId).handler = handler;
				downloadHelpers.get(downloadId).isActived = true;
			}
		}

		void unbindHandler(int downloadId) {
			if (downloadHelpers.containsKey(downloadId)) {
				downloadHelpers.get(downloadId).isActived = false;
			}
		}

		/**
		 * startDownload must run first because bindHandler only updates an existing entry; in the
		 * other order the handler would never be attached.
		 */
		void startDownloadWithHandler(int downloadId, String urlPath, Handler handler) {
			startDownload(downloadId, urlPath);
			bindHandler(downloadId, handler);
		}

		void removeDownload(int downloadId) {
			downloadHelpers.remove(downloadId);
		}

		boolean hasDownload(int downloadId) {
			return downloadHelpers.containsKey(downloadId);
		}
	}
}
