/*
 * Carries one download status update from AdByZyyDowloadService to a UI handler. Each constructor
 * fills the fields its status needs: sizes for DOWNLOAD_ING progress and apkPath for DOWNLOAD_OK,
 * leaving the others at 0 or null.
 */
package com.galnovel.adbyzyy;

public class AdByZyyDownLoadInfo {
	public static final int DOWNLOAD_ERROR = -1;
	public static final int DOWNLOAD_PREPARE = 0;
	public static final int DOWNLOAD_ING = 1;
	public static final int DOWNLOAD_OK = 2;
	public static final int DOWNLOAD_FORCESTOPED = -2;

	public int downloadStatus = 0;
	public int fileSize = 0;
	public int downloadSize = 0;
	public String apkPath = null;

	public AdByZyyDownLoadInfo(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public AdByZyyDownLoadInfo(int downloadStatus, int fileSize, int downloadSize) {
		this.downloadStatus = downloadStatus;
		this.fileSize = fileSize;
		this.downloadSize = downloadSize;
	}

	public AdByZyyDownLoadInfo(int downloadStatus, String apkPath) {
		this.downloadStatus = downloadStatus;
		this.apkPath = apkPath;
	}

}
