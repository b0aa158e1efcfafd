package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineFactory;

/** Stand-in for Fresco's entry point: sets up the picture disk cache and builds controllers. */
public class Fresco {
	public static void initialize(Context context) {
		ImagePipelineFactory.initialize(context);
	}

	public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
		return new PipelineDraweeControllerBuilder();
	}
}
