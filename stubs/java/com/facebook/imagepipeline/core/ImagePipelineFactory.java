package com.facebook.imagepipeline.core;

import android.content.Context;

import com.facebook.cache.disk.FileCache;

import java.io.File;

/** Stand-in for Fresco's ImagePipelineFactory: holds the disk cache of fetched pictures. */
public class ImagePipelineFactory {
	private static ImagePipelineFactory instance;
	private final FileCache mainFileCache;

	private ImagePipelineFactory(File cacheDir) {
		mainFileCache = new FileCache(cacheDir);
	}

	public static void initialize(Context context) {
		instance = new ImagePipelineFactory(new File(context.getApplicationContext().getCacheDir(), "image_cache"));
	}

	/**
	 * Returns null before initialize, where Fresco throws.
	 */
	public static ImagePipelineFactory getInstance() {
		return instance;
	}

	public FileCache getMainFileCache() {
		return mainFileCache;
	}
}
