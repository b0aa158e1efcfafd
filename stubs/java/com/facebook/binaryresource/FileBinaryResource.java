package com.facebook.binaryresource;

import java.io.File;

/** Stand-in for Fresco's FileBinaryResource: a disk cache entry held in a file. */
public class FileBinaryResource implements BinaryResource {
	private final File file;

	public FileBinaryResource(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}
}
