/*
 * Fresco declares ImageInfo as an interface, while this stub makes it a class holding fixed sizes.
 */
package com.facebook.imagepipeline.image;

/** Stand-in for Fresco's ImageInfo: size of a decoded picture. */
public class ImageInfo {
	private final int width;
	private final int height;

	public ImageInfo(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** 描述：这里只解码完整的图片，没有渐进的中间质量 */
	public QualityInfo getQualityInfo() {
		return QualityInfo.FULL_QUALITY;
	}

	public static final class QualityInfo {
		static final QualityInfo FULL_QUALITY = new QualityInfo();
	}
}
