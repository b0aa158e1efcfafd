package com.facebook.cache.disk;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Stand-in for Fresco's disk cache: one file per cache key in a directory. */
public class FileCache {
	private final File dir;

	public FileCache(File dir) {
		this.dir = dir;
	}

	/** 描述：缓存文件，不存在时返回null */
	public BinaryResource getResource(CacheKey key) {
		File file = getFile(key);
		return file.exists() ? new FileBinaryResource(file) : null;
	}

	/** 描述：key对应的缓存文件位置（可能还不存在） */
	public File getFile(CacheKey key) {
		dir.mkdirs();
		return new File(dir, UUID.nameUUIDFromBytes(key.toString().getBytes(StandardCharsets.UTF_8)) + ".cnt");
	}
}
