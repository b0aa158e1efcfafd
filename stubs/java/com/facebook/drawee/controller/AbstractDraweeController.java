package com.facebook.drawee.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.cache.disk.FileCache;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for Fresco's drawee controller: fetches the picture of its URI on a worker thread (http into the
 * disk cache, or a local file), then shows it on the main thread and tells the listener.
 */
public class AbstractDraweeController {
	private final Uri uri;
	private final BaseControllerListener<ImageInfo> listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private SimpleDraweeView view;

	public AbstractDraweeController(Uri uri, BaseControllerListener<ImageInfo> listener) {
		this.uri = uri;
		this.listener = listener;
	}

	/** 描述：开始为view加载图片 */
	public void attach(SimpleDraweeView view) {
		this.view = view;
		// Uses a new thread per attach and no memory cache, unlike Fresco, which loads on executor
		// pools and keeps decoded images in memory.
		new Thread() {
			@Override
			public void run() {
				try {
					File file = fetch();
					Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
					if (bitmap == null) {
						throw new IOException("cannot decode " + uri);
					}
					deliver(bitmap, null);
				} catch (Exception e) {
					deliver(null, e);
				}
			}
		}.start();
	}

	private File fetch() throws IOException {
		if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
			// Any other scheme is read as a file path, so res, asset and content URIs, which
			// Fresco loads, fail here.
			return new File(uri.getPath());
		}
		FileCache cache = ImagePipelineFactory.getInstance().getMainFileCache();
		File file = cache.getFile(DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri.toString()), null));
		if (file.exists()) {
			return file;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode() + " " + uri);
		}
		long total = conn.getContentLength();
		File temp = File.createTempFile("fetch", ".tmp", file.getParentFile());
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(temp);
		byte[] buf = new byte[8192];
		long done = 0;
		for (int n; (n = in.read(buf)) != -1; ) {
			out.write(buf, 0, n);
			done += n;
			if (total > 0) {
				progress((int) (done * 10000 / total));
			}
		}
		out.close();
		in.close();
		conn.disconnect();
		if (!temp.renameTo(file)) {
			throw new IOException("cannot cache " + uri);
		}
		return file;
	}

	private void progress(final int level) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (view.getController() == AbstractDraweeController.this) {
					view.getHierarchy().setProgress(level);
				}
			}
		});
	}

	private void deliver(final Bitmap bitmap, final Throwable error) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (view.getController() != AbstractDraweeController.this) {
					return;
				}
				String id = AbstractDraweeController.this.toString();
				if (bitmap == null) {
					view.getHierarchy().setFailure();
					listener.onFailure(id, error);
				} else {
					view.getHierarchy().setImage(new BitmapDrawable(view.getResources(), bitmap));
					// Only onFailure or onFinalImageSet is called, with no animatable; Fresco also
					// calls onSubmit first.
					listener.onFinalImageSet(id, new ImageInfo(bitmap.getWidth(), bitmap.getHeight()), null);
				}
			}
		});
	}
}
