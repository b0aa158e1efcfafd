/*
 * Holds app-wide static flags, storage keys and status codes, plus helpers for refresh-time text,
 * external storage checks and a picture cache at the ".fortunepic" path given by
 * PublicUtils.getFilePath. processPics sizes that cache with getDirSizeMb and, once it is above
 * MAX_PICS_TEMP_SIZE, gathers its image and temp files through processPicTemp and deletes them.
 * getAllTempFiles gathers the same files without deleting. The public static fields are mutable
 * state shared across the app with no synchronization.
 */
package com.galnovel.fortune.util;

import android.content.Context;
import android.os.Environment;

import com.galnovel.publicutils.PublicUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

public class DataUtils {

	// Members ------------------------------------------------------------------
	public static long zuihao = 0;
	
	// Development Data------------------------------------------------------------------
	public static boolean isRefreshTaoLun = false;
	
	public static String FANGGE_SOUND_KEY = "fanggekey";
	public static boolean fanggeSound = true;

	public static final String FEEDBACK_EMAIL_ID = "email";
	public static final String FEEDBACK_CONTENT_ID = "content";
	public static final String ZUIHAO_CHNEGJI_ID = "zci";
	public static final String DO_DISK_KEY = "ddk";
	
	/**
	 * These result codes are negative, and their values also appear in other groups
	 * (GET_PINGLUNS_SUCCSS is also -4), so compare a code only with its own group.
	 */
	public static int TAOLUN_GET_SUCCESS = -1;
	public static int TAOLUN_GET_SEVER_ERROR = -2;
	public static int TAOLUN_GET_NET_ERROR = -3;
	public static int TAOLUN_GET_SERVER_NOT_OPEN = -4;

	public static boolean isLoading = false;
	public static boolean isUpdateConments = true;

	// Constants ------------------------------------------------------------------
    public static final int TIME_OUT = 20000;
    
	public static final int POST_PINGLUN_NET_ERRO = -1;
	public static final int POST_PINGLUN_SERVER_ERRO = 0;
	public static final int POST_PINGLUN_SUCCSS = 1;
	public static final int POST_PINGLUN_ERROR = -7;
	public static final int POST_PINGLUN_ERROR_DIS_DIALOG = -8;
	
	public static final int GET_PINGLUNS_SUCCSS = -4;
	public static final int GET_PINGLUNS_SERVER_ERRO = -5;
	public static final int GET_PINGLUNS_NET_ERRO = -6;
	
	/**
	 * Compared with getDirSizeMb, so the unit is whole megabytes after truncation; a cache of 51
	 * MB triggers cleanup, while 50 MB does not.
	 */
	public static final long MAX_PICS_TEMP_SIZE = 50;

	
	public static final int NICHENG_SUCCSS = -5;
	public static final int NICHENG_SERVER_ERRO = -3;
	public static final int NICHENG_NET_ERRO = -4;
	public static final int NICHENG_YICUNZAI = -2;
	
	
	// test------------------------------------------------------------------
	public static int test = 0;

	public static final String KONGGE = "\n\n\n\n\n\n\n\n\n\n\n\n\n";
	
	

	/**
	 * The pattern puts a fixed prefix before month-day hour:minute in the default time zone; if
	 * formatting throws, the text "now" is returned instead.
	 */
	public static String getRefreshTime(long sysTime) {
		String returnTime = "now";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("更新于：MM-dd HH:mm");
			Date dt = new Date(sysTime);
			returnTime = sdf.format(dt);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnTime;
	}
	
	/**
	 * 检测SDCard
	 * 
	 * @return 是否可用
	 */
	public static boolean checkSDCard() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Adds the length of each plain file in dir and the recursive result for each subdirectory,
	 * then divides by 1024*1024 with truncation, so 3,500,000 bytes gives 3; any exception,
	 * including files.length on a null listing, yields -1.
	 */
	private static long getDirSizeMb(File dir) {
		long dirSize = -1;
		try {
			File[] files = dir.listFiles();// 读取
			for (int i = 0; i < files.length; i++) {// 判断是否文件还是目录
				if (files[i].isDirectory()) {// 若是目录则递归计算其内容的总大小
					dirSize = dirSize + getDirSizeMb(files[i]);
				} else {// 若是文件则直接累加其字节大小
					dirSize = dirSize + files[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			dirSize = -1;
		}

		if (dirSize != -1) {
			return dirSize / (1024 * 1024);
		}

		return -1;

	}
	
	
	/**
	 * Returns an empty list, never null, when the cache path is null or does not exist.
	 */
	public static ArrayList<File> getAllTempFiles(Context c) {
		ArrayList<File> list = new ArrayList<File>();
		String temFileStr = PublicUtils.getFilePath(c , ".fortunepic");
		if(temFileStr == null) {
			return list;
		}
		
		File firstFile = new File(temFileStr);
		if(!firstFile.exists()) {
			return list;
		}
		
		processPicTemp(firstFile , list);
		
		
		return list;
	}
	public static ArrayList<File> getAllFile(File firstFile) {
		ArrayList<File> list = new ArrayList<File>();
		
		return null;
	}
	
	/**
	 * Nothing happens unless the size is above the limit; a size of 0 or -1 also returns early,
	 * and when cleanup runs every matching file is deleted, not only the oldest.
	 */
	public static void processPics(Context c) {
		String temFileStr = PublicUtils.getFilePath(c , ".fortunepic");
		if(temFileStr == null) {
			return ;
		}
		
		File firstFile = new File(temFileStr);
		if(!firstFile.exists()) {
			return;
		}
		long sizeFile = getDirSizeMb(firstFile);
		
		Utils.vlog("222-->" + sizeFile);
		if(sizeFile <=0) {
			return;
		}
		
		if(sizeFile <= MAX_PICS_TEMP_SIZE) {
			return;
		}
		ArrayList<File> list = new ArrayList<File>();
		processPicTemp(firstFile , list);
		
		for(int i = 0 ; i < list.size() ; i++) {
			if(list.get(i) == null) {
				continue;
			}
			
			// The boolean result of delete is ignored, so a file that cannot be removed is skipped
			// silently.
			if(list.get(i).exists()) {
				list.get(i).delete();
			}
		}
		
	}
	
	/**
	 * Walks the tree depth-first and appends matches to the caller's list. The suffix test on the
	 * absolute path is case-sensitive: "a.JPEG" and "a.jpeg" match, while "a.PNG" does not.
	 */
	public static void processPicTemp(File f , ArrayList<File> list) {
		File[] files = f.listFiles();
		if(files == null) {
			return ;
		}
		for(int i = 0 ; i < files.length ;i++) {
			if(files[i] == null) {
				continue;
			}
			if(!files[i].exists()) {
				continue;
			}
			
			if(files[i].isDirectory()) {
				processPicTemp(files[i] , list);
			} else {
				String fname = files[i].getAbsolutePath();
				if(fname.endsWith(".jpg") ||  fname.endsWith(".png") ||  fname.endsWith(".gif") ||
						fname.endsWith(".temp") ||  fname.endsWith(".jpeg") ||  fname.endsWith(".JPEG")) {
					list.add(files[i]);
				}
			}
		}
	}
	

	/**
	 * Returns the external storage root path only when checkSDCard reports it mounted, otherwise
	 * null.
	 */
	public static String getPicSaveDir(Context c) {
		String picSaveDir = null;
		if(checkSDCard()) {
			picSaveDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			picSaveDir = null;
		}
		
		return picSaveDir;
	}

	
	
	
	
	
	
	/**
	 * Orders files by the integer before the first '-' in their names, so "12-a.jpg" sorts before
	 * "30-b.jpg"; a name with no '-' or a non-numeric prefix throws inside the try, and compare
	 * then returns 1.
	 */
	private static class FileNameComparator implements Comparator<File> {

		@Override
		public int compare(File file1, File file2) {
			int ret = 1;

			try {
				String name1 = file1.getName();
				String name2 = file2.getName();
				int time1 = Integer.parseInt(name1.substring(0, name1.indexOf("-")));
				int time2 = Integer.parseInt(name2.substring(0, name2.indexOf("-")));
				int result = time1 - time2;
				if (result > 0) {
					ret = 1;
				} else if (result < 0) {
					ret = -1;
				} else {
					ret = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return ret;
		}

	}
}
