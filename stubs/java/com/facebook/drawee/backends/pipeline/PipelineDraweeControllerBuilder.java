package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/** Stand-in for Fresco's controller builder: collects what a controller loads and whom it tells. */
public class PipelineDraweeControllerBuilder {
	private Uri uri;
	private BaseControllerListener<ImageInfo> listener;

	public PipelineDraweeControllerBuilder setUri(Uri uri) {
		this.uri = uri;
		return this;
	}

	public PipelineDraweeControllerBuilder setControllerListener(BaseControllerListener<ImageInfo> listener) {
		this.listener = listener;
		return this;
	}

	/** 描述：这里图片只解码第一帧，动画不播放 */
	public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlay) {
		// The flag is ignored here, unlike Fresco, where true starts animated pictures playing.
		return this;
	}

	public AbstractDraweeController build() {
		return new AbstractDraweeController(uri, listener);
	}
}
