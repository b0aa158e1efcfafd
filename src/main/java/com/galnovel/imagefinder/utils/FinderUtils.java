/*
 * Gathers images into per-folder groups in two passes that share one path set and one folder map.
 * The media store is read newest first, then DCIM and Pictures are walked recursively for files it
 * missed. addImage drops any path already seen. Folders are keyed by absolute path in a
 * LinkedHashMap, so they keep the order in which each folder's first image was found.
 */
package com.galnovel.imagefinder.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;

import com.galnovel.imagefinder.bean.FolderBean;
import com.galnovel.imagefinder.bean.ImageItemBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * 描述：查找手机里的图片，按所在目录分组
 */
public class FinderUtils {

	/**
	 * 描述：先查媒体库，再找DCIM、Pictures下媒体库还没收录的图片文件；结果(可能为空)总以消息0发给handler
	 */
	public static void scanImages(Context context, Handler handler) {
		LinkedHashMap<String, FolderBean> folders = new LinkedHashMap<String, FolderBean>();
		HashSet<String> paths = new HashSet<String>();
		// An exception stops the scan, but the folders gathered so far are still sent.
		try {
			Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					addImage(folders, paths, new File(cursor.getString(0)));
				}
				cursor.close();
			}
			scanDir(folders, paths, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
			scanDir(folders, paths, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Always sent as message 0, with an empty list when nothing was found.
		handler.sendMessage(handler.obtainMessage(0, new ArrayList<FolderBean>(folders.values())));
	}

	/**
	 * 描述：找目录及子目录(不含隐藏目录)下的图片文件
	 */
	private static void scanDir(LinkedHashMap<String, FolderBean> folders, HashSet<String> paths, File dir) {
		File[] files = dir.listFiles();
		// null when dir is missing, not a directory, or unreadable.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Directories whose names start with a dot are skipped along with everything under
				// them.
				if (!file.getName().startsWith(".")) {
					scanDir(folders, paths, file);
				}
			} else if (file.getName().toLowerCase().matches(".+\\.(jpg|jpeg|png|gif|bmp)")) {
				addImage(folders, paths, file);
			}
		}
	}

	/**
	 * 描述：把图片加到它所在目录的分组里，同一路径只加一次
	 */
	private static void addImage(LinkedHashMap<String, FolderBean> folders, HashSet<String> paths, File file) {
		if (!paths.add(file.getAbsolutePath())) {
			return;
		}
		File dir = file.getParentFile();
		FolderBean folder = folders.get(dir.getAbsolutePath());
		if (folder == null) {
			// Named by the last path segment only. Two folders both called Camera stay separate
			// because the map key is the full path.
			folder = new FolderBean(dir.getName());
			folders.put(dir.getAbsolutePath(), folder);
		}
		folder.getImageItemBeans().add(new ImageItemBean(file.getAbsolutePath()));
	}
}
