/*
 * Shows a tapped image in the activity's picture viewer: it loads the PublicImageView's path and
 * brings the viewer in front of the other views.
 */
package com.galnovel.joy;

import android.view.View;

import com.galnovel.publicutils.views.PublicImageView;

class JoyDetailImageClickListener implements View.OnClickListener {
	final JoyDetailActivity activity;
	private final PublicImageView imageView;

	JoyDetailImageClickListener(JoyDetailActivity joyDetailActivity,
                                PublicImageView imageView) {
		this.activity = joyDetailActivity;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
        String imageUrl = "";
		// If reading the path throws, the empty string is passed to the viewer as the path.
		try {
            imageUrl = imageView.getPath();
		} catch (Exception e) {
			e.printStackTrace();
		}
        activity.picViewerView.loadContentLocal(imageUrl);
        activity.picViewerView.bringToFront();
	}
}
