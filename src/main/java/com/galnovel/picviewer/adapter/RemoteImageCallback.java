/*
 * Delivers remotely loaded images to the gallery page that requested them; progress reports are
 * ignored.
 */
package com.galnovel.picviewer.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.galnovel.publicutils.PublicImageLoader;

import ru.truba.touchgallery.TouchView.TouchImageView;

class RemoteImageCallback implements PublicImageLoader.ImageCallback
{
    final PicViewerAdapter adapter;

    RemoteImageCallback(PicViewerAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void imageLoaded(int position, Drawable imageDrawable, String imageUrl)
    {
        // The entry string at this position is the tag instantiateItem gave the page, so the
        // lookup finds it only while the page is still attached; otherwise the bitmap is
        // discarded.
        TouchImageView imgView = (TouchImageView) adapter.viewPager.findViewWithTag(adapter.getPicAt(position));
        if ((imgView != null) && (imageDrawable != null))
        {
            imgView.setImageBitmap(((BitmapDrawable) imageDrawable).getBitmap());
        }
    }

    @Override
    public void loadProgress(int position, String Url, String tag)
    {

    }
}
