/*
 * Asynchronous image loader with a soft-reference memory cache keyed by tagKey. On a cache hit the
 * load methods pass the image to the callback at once; on a miss they queue a LoadTask in a
 * bounded pending list and wake a worker thread started by the constructor. loadTaskDrawable reads
 * a task's image from disk, or downloads it through a .temp file first, and decodes it.
 * currentTask, pendingTasks and drawableCache are shared with the worker and the handler through
 * package access. recycle drops a cached image and flags matching tasks so their downloads stop.
 */
package com.galnovel.publicutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

public class PublicImageLoader {
	/**
	 * Task being loaded now; recycle sets its isRecycle flag so an ongoing download stops.
	 */
	LoadTask currentTask = null; // 正在加载的任务
	/**
	 * Tasks waiting for the worker, held to maxCacheSize entries by dropping the oldest at index
	 * 0.
	 */
	ArrayList<LoadTask> pendingTasks; // 要加载的任务
	private final int defaultCacheSize = 25;
	/**
	 * Bounds the length of pendingTasks; both constructors replace this starting value.
	 */
	private int maxCacheSize = 10;
	/**
	 * Cached drawables by tagKey; the garbage collector may clear a soft reference, so a present
	 * key can still yield null.
	 */
	HashMap<String, SoftReference<Drawable>> drawableCache;
	boolean ready = false;
	private Context context = null;

	/**
	 * The fields are set before startWorker so the worker thread finds them ready; maxCacheDefault
	 * limits the pending queue.
	 */
	public PublicImageLoader(Context cxt, int maxCacheDefault) {
		pendingTasks = new ArrayList<LoadTask>();
		maxCacheSize = maxCacheDefault;
		this.drawableCache = new HashMap<String, SoftReference<Drawable>>();
		this.context = cxt;
		ready = true;
		startWorker();
	}

	/**
	 * Same as the other constructor, with a pending limit of defaultCacheSize, 25.
	 */
	public PublicImageLoader(Context cxt) {
		pendingTasks = new ArrayList<LoadTask>();
		maxCacheSize = defaultCacheSize;
		this.drawableCache = new HashMap<String, SoftReference<Drawable>>();
		this.context = cxt;
		ready = true;
		startWorker();
	}

	public interface ImageCallback {
		public void imageLoaded(int position, Drawable imageDrawable, String imageUrl);

		public void loadProgress(int position, String url, String progress);
	}

	/**
	 * One queued request; isRecycle is set by recycle and checked during download to abort it.
	 */
	class LoadTask {
		Drawable drawable;
		public String path;
		public boolean isSave = true;// 是否保存图片到本地
		public int position;
		public ImageCallback imageCallback;
		public boolean flag;
		public boolean isLocal;// 是否本地路径
		public String tagKey;// 缓存图片的键值
		public boolean isRecycle = false;// 是否需要释放

		public LoadTask(String path, int position, ImageCallback imageCallback, boolean flag, boolean isLocal, String tagKey, boolean isSave) {
			this.path = path;
			this.position = position;
			this.imageCallback = imageCallback;
			this.flag = flag;
			this.isLocal = isLocal;
			this.tagKey = tagKey;
			this.isSave = isSave;
		}

		/**
		 * Equal only when both tasks have matching non-empty tagKeys; a task with null or empty
		 * key equals nothing, so contains never finds it and remove never removes it.
		 */
		@Override
		public boolean equals(Object o) {
			LoadTask task = (LoadTask) o;
			if (tagKey != null && !"".equals(tagKey) && task != null && task.tagKey != null && !"".equals(task.tagKey)) {
				return task.tagKey.equals(tagKey);
			}
			return false;
		}
	}

	/**
	 * Returns the cached drawable and passes it to the callback when one is held. Otherwise it
	 * queues a remote task and returns null, so the image arrives later through the callback.
	 */
	public Drawable loadDrawable(int position, final String path, ImageCallback imageCallback, boolean flag, String tagKey) {
		if (this.drawableCache.containsKey(tagKey)) {
			SoftReference<Drawable> softReference = this.drawableCache.get(tagKey);
			Drawable drawable = softReference.get();
			if (drawable != null) {
				imageCallback.imageLoaded(position, drawable, path);
				return drawable;
			}
		}

		LoadTask t = new LoadTask(path, position, imageCallback, flag, false, tagKey, true);
		// A key already queued is neither added again nor wakes the worker; two calls with key "a"
		// give one task.
		if (!pendingTasks.contains(t)) {
			// When full, the oldest task is dropped; for example with limit 25 and 25 queued,
			// index 0 goes and the new task is added last.
			if (pendingTasks.size() >= this.maxCacheSize) {
				pendingTasks.remove(0);
				pendingTasks.add(t);
			} else {
				pendingTasks.add(t);
			}
			wakeWorker();
		}

		return null;
	}

	// 加载图片而且忽略缓存
	public Drawable loadDrawableIgnoreCache(int position, final String path, ImageCallback imageCallback, boolean flag, String tagKey) {
		LoadTask t = new LoadTask(path, position, imageCallback, flag, false, tagKey, true);
		// Removing any queued task with the same key first makes the check below pass, so the
		// request is re-added as the newest entry.
		pendingTasks.remove(t);
		if (!pendingTasks.contains(t)) {
			if (pendingTasks.size() >= this.maxCacheSize) {
				pendingTasks.remove(0);
				pendingTasks.add(t);
			} else {
				pendingTasks.add(t);
			}
			wakeWorker();
		}

		return null;
	}

	/**
	 * 
	 * Description: 新建任务时增加一个选项实现图片不缓存到本地 @param position @param path @param
	 * imageCallback @param flag @param tagKey @param isSave 是否缓存到本地
	 */

	public Drawable loadDrawable(int position, final String path, ImageCallback imageCallback, boolean flag, String tagKey, boolean isSave) {
		if (this.drawableCache.containsKey(tagKey)) {
			SoftReference<Drawable> softReference = this.drawableCache.get(tagKey);
			Drawable drawable = softReference.get();
			if (drawable != null) {
				imageCallback.imageLoaded(position, drawable, path);
				return drawable;
			}
		}

		LoadTask t = new LoadTask(path, position, imageCallback, flag, false, tagKey, isSave);
		if (!pendingTasks.contains(t)) {
			if (pendingTasks.size() >= maxCacheSize) {
				pendingTasks.remove(0);
				pendingTasks.add(t);
			} else {
				pendingTasks.add(t);
			}
			wakeWorker();
		}
		return null;
	}

	// 加载本地图片而且忽略缓存
	public Drawable loadLocalDrawableIgnoreCache(int position, final String path, ImageCallback imageCallback, boolean flag, String tagKey) {
		// isLocal true makes loadTaskDrawable use path as given instead of mapping it through
		// PublicUtils.getPath.
		LoadTask t = new LoadTask(path, position, imageCallback, flag, true, tagKey, true);
		pendingTasks.remove(t);
		if (!pendingTasks.contains(t)) {
			if (pendingTasks.size() >= this.maxCacheSize) {
				pendingTasks.remove(0);
				pendingTasks.add(t);
			} else {
				pendingTasks.add(t);
			}
			wakeWorker();
		}
		return null;
	}

	/**
	 * Cache lookup as in loadDrawable, queuing a local-path task on a miss.
	 */
	public Drawable loadLocalDrawable(int position, final String path, ImageCallback imageCallback, boolean flag, String tagKey) {
		if (this.drawableCache.containsKey(tagKey)) {
			SoftReference<Drawable> softReference = this.drawableCache.get(tagKey);
			Drawable drawable = softReference.get();
			if (drawable != null) {
				imageCallback.imageLoaded(position, drawable, path);
				return drawable;
			}
		}

		LoadTask t = new LoadTask(path, position, imageCallback, flag, true, tagKey, true);
		if (!pendingTasks.contains(t)) {
			if (pendingTasks.size() >= this.maxCacheSize) {
				pendingTasks.remove(0);
				pendingTasks.add(t);
			} else {
				pendingTasks.add(t);
			}
			wakeWorker();
		}
		return null;
	}

	/**
	 * Decodes an existing file through PublicUtils.getBitmap when flag is set, otherwise through
	 * Drawable.createFromPath. A missing file is downloaded to that path. Any exception or
	 * OutOfMemoryError is printed and null returned.
	 */
	Drawable loadTaskDrawable(LoadTask task) {
		Drawable drawable = null;
		String path = task.path;
		boolean flag = task.flag;
		boolean isLocal = task.isLocal;
		try {
			if (!isLocal) {
				path = PublicUtils.getPath(path);
			}

			File file = new File(path);
			if (file.exists()) {
				if (flag) {
					Bitmap bitmap = PublicUtils.getBitmap(path);
					if (bitmap != null)
						drawable = new BitmapDrawable(context.getResources(), bitmap);
				} else {
					drawable = Drawable.createFromPath(path);
				}
			} else {
				// For a local task the file path is used as a URL here, which throws and gives
				// null.
				drawable = downloadDrawable(task, path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
		}

		return drawable;
	}

	/**
	 * Decodes the file at path into a full-size bitmap and rewrites that file as PNG through
	 * saveBitmap. It returns the bitmap as a drawable, or null if decoding fails or anything
	 * throws.
	 */
	public Drawable decodeFile(String path) {
		Drawable drawable = null;

		try {
			File f = new File(path);

			FileInputStream fio = new FileInputStream(f);
			BufferedInputStream bio = new BufferedInputStream(fio, 1024 * 16);
			bio.mark(0);
			// decode result
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			bio.reset();
			Bitmap bitmap = BitmapFactory.decodeStream(bio, null, options);
			fio.close();
			bio.close();
			if (bitmap != null) {
				saveBitmap(bitmap, path);
			}
			if (bitmap != null) {
				drawable = new BitmapDrawable(bitmap);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		return drawable;
	}

	/**
	 * Builds the ".fortunepic" directory path plus the last segment of path plus ".temp"; a path
	 * ending in /b.jpg gives .../b.jpg.temp. Returns null when PublicUtils.getFilePath gives no
	 * directory.
	 */
	private String getTempFilePath(String path) throws IOException, NullPointerException {
		String cacheDir = PublicUtils.getFilePath(context, ".fortunepic");
		if (cacheDir != null) {
			StringBuffer sb = new StringBuffer(cacheDir);
			sb.append(File.separator);
			String fileName = path;
			fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
			sb.append(fileName);
			sb.append(".temp");
			cacheDir = sb.toString();
			return cacheDir;
		}
		return null;
	}

	/**
	 * Streams the URL into a temp file, renames it to filePath, then decodes filePath in the same
	 * way as loadTaskDrawable. Returns null if recycled mid-download, if the file is missing after
	 * the rename, or on any error.
	 */
	private Drawable downloadDrawable(LoadTask task, String filePath) {
		Drawable drawable = null;
		String path = task.path;
		boolean flag = task.flag;
		boolean isSave = task.isSave;
		try {
			URL url = new URL(path);
			URLConnection conn = url.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			// 获取文件大小
			int fileSize = conn.getContentLength();
			String tempPath = getTempFilePath(path);
			// getContentLength gives -1 when the length is unknown, so an unknown or zero length
			// skips the download and returns null.
			if (fileSize >= 1 && is != null) {
				FileOutputStream fos = new FileOutputStream(tempPath);
				byte[] buf = new byte[1024];
				int ch = -1;
				while ((ch = is.read(buf)) != -1) {
					fos.write(buf, 0, ch);
					// Checked after each 1 KB chunk, so a recycle call stops the download within
					// one buffer.
					if (task.isRecycle) {
						// 已被释放，放弃下载
						is.close();
						fos.close();
						return null;
					}
				}
				File tempFile = new File(tempPath);
				File realFile = new File(filePath);
				// Writing under a temp name means filePath appears only once complete, so the
				// exists check in loadTaskDrawable never sees a partial file.
				tempFile.renameTo(realFile);
				is.close();
				fos.close();

				File file = new File(filePath);
				if (file.exists()) {
					if (flag) {
						Bitmap bitmap = PublicUtils.getBitmap(filePath);

						if (bitmap != null)
							drawable = new BitmapDrawable(bitmap);
						else
							drawable = null;
					} else {
						drawable = Drawable.createFromPath(filePath);
					}
				} else {
					drawable = null;
					return drawable;
				}
				// With isSave false the file is removed after decoding, so the next load downloads
				// it again.
				if (!isSave)
					file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			drawable = null;
		} catch (Error e) {
			e.printStackTrace();
			drawable = null;
		}

		return drawable;
	}

	/**
	 * Writes bitmap to path as PNG, creating the file if needed; PNG is lossless, so the quality
	 * value 100 has no effect.
	 */
	public void saveBitmap(Bitmap bitmap, String path) {
		File file = new File(path);
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

		try {
			fileOutputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			fileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Field initializers run before the constructor body, so this is set when the constructors
	 * call startWorker.
	 */
	private Runnable workerRunnable = new ImageLoaderThread(this);

	private void startWorker() {
		Thread thread = new Thread(workerRunnable);
		thread.start();
	}

	private void wakeWorker() {
		// notify requires holding this object's monitor, and the worker must wait on this same
		// object to be woken.
		synchronized (workerRunnable) {
			workerRunnable.notify();
		}
	}

	// handle data from image load task
	Handler handler = new ImageLoaderHandler(this);

	// 释放图片
	public void recycle(String key) {
		if (drawableCache != null) {
			SoftReference<Drawable> softRef = drawableCache.remove(key);
			if (softRef != null) {
				Drawable drawable = softRef.get();
				if (drawable != null && drawable instanceof BitmapDrawable) {
					((BitmapDrawable) drawable).getBitmap().recycle();
				}
			}
		}

		if (currentTask != null && key != null && key.equals(currentTask.tagKey)) {
			currentTask.isRecycle = true;
		}

		for (int i = 0; i < pendingTasks.size(); i++) {
			LoadTask task = pendingTasks.get(i);
			if (key != null && key.equals(task.tagKey)) {
				task.isRecycle = true;
				// One match is enough, since loadDrawable keeps at most one queued task per
				// non-empty key.
				break;
			}
		}
	}
}
