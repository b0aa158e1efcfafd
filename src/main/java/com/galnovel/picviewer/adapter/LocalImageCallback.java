/*
 * Delivers locally loaded images to the gallery page that requested them; progress reports are
 * ignored.
 */
package com.galnovel.picviewer.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.galnovel.publicutils.PublicImageLoader;

import ru.truba.touchgallery.TouchView.TouchImageView;

class LocalImageCallback implements PublicImageLoader.ImageCallback
{
    final PicViewerAdapter adapter;

    LocalImageCallback(PicViewerAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void imageLoaded(int position, Drawable imageDrawable, String imageUrl)
    {
        // Pages are tagged with their entry string in instantiateItem, so looking up the entry for
        // this position finds the page while it is attached; a destroyed page gives null and the
        // result is dropped.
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
