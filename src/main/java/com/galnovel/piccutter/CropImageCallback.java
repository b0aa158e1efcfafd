/*
 * Receives asynchronous results from the image loader for the crop screen and puts the decoded
 * bitmap into CutActivity's crop view; progress reports are ignored.
 */
package com.galnovel.piccutter;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.galnovel.publicutils.PublicImageLoader;

class CropImageCallback implements PublicImageLoader.ImageCallback
{
    final CutActivity activity;

    CropImageCallback(CutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void imageLoaded(int position, Drawable imageDrawable, String imageUrl)
    {
        // Skips the update when the crop view is not yet set or the load gave no drawable; the
        // drawable is cast to BitmapDrawable.
        if ((activity.cropImageView != null) && (imageDrawable != null))
        {
            activity.cropImageView.setImageBitmap(((BitmapDrawable) imageDrawable).getBitmap());
        }
    }

    @Override
    public void loadProgress(int position, String Url, String tag)
    {

    }
}
