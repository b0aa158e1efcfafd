package com.db.ta.sdk;

/** Stand-in for the Tuia ad SDK: no ad server here; every ad reports that none came. */
public class TmSize {
	public static final TmSize BANNER = new TmSize(640, 100);
	public static final TmSize LANDER_BANNER = new TmSize(640, 150);
	private final int width;
	private final int height;

	private TmSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
