package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

/** Stand-in for Fresco's BaseControllerListener: hears how a controller's load ends. */
public class BaseControllerListener<INFO> {
	public void onFinalImageSet(String id, INFO imageInfo, Animatable animatable) {
	}

	public void onIntermediateImageSet(String id, INFO imageInfo) {
	}

	public void onFailure(String id, Throwable throwable) {
	}
}
