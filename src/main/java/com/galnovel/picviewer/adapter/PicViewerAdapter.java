/*
 * Pager adapter that builds one zoomable TouchImageView page per entry in a list of image sources.
 * Entries are loaded through the image loader's loadDrawable, or with loadLocalDrawable when
 * localSource is set, which only the single-path setter does. Each page is tagged with its entry
 * string, which is also the loader cache ID, so the callbacks can find the page and recycle can
 * release every cached image. getItemPosition returns POSITION_NONE so notifyDataSetChanged
 * rebuilds all pages after the list changes.
 */
package com.galnovel.picviewer.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnovel.picviewer.R;
import com.galnovel.publicutils.PublicUtils;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.TouchView.TouchImageView;

public class PicViewerAdapter extends PagerAdapter implements IconPagerAdapter
{
    private final String tag = "PicViewerAdapter";
    /**
     * setPics(ArrayList) adopts the caller's list, so the single-pic setters later clear and
     * refill that same list object.
     */
    private ArrayList<String> pics = new ArrayList<String>();
    /**
     * Package-visible so the image callbacks can search it for tagged pages.
     */
    ViewPager viewPager = null;
    private View.OnClickListener clickListener = null;
    private Context context = null;
    /**
     * Set through setPics(String, boolean); the other setters reset it so their entries are read
     * as remote.
     */
    private boolean localSource = false;

    public PicViewerAdapter(Context context, ViewPager viewPager, View.OnClickListener listener)
    {
        this.context = context;
        this.viewPager = viewPager;
        this.clickListener = listener;
    }

    public void setPics(ArrayList<String> pics)
    {
        this.pics = pics;
        this.localSource = false;
    }

    /**
     * Returns the entry to save: the raw string for a local source, otherwise the path
     * PublicUtils.getPath derives from it. An index past the end, or an exception from getPath,
     * yields the empty string.
     */
    public String getOnePic(int index)
    {
        String url = "";
        if (pics.size() > index)
        {
            if (localSource)
            {
                url = pics.get(index);
            }
            else
            {
                try
                {
                    url = PublicUtils.getPath(pics.get(index));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return url;
    }

    public ArrayList<String> getPics()
    {
        return pics;
    }

    public void setPics(String pic)
    {
        this.localSource = false;
        // Clears rather than replaces, so a list handed in earlier through setPics(ArrayList) is
        // emptied too.
        pics.clear();
        pics.add(pic);
    }

    public void setPics(String pic, boolean localSource)
    {
        this.localSource = localSource;
        pics.clear();
        pics.add(pic);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(View arg0)
    {
    }

    @Override
    public int getCount()
    {
        return pics.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        TouchImageView view = new TouchImageView(container.getContext());
        view.setOnClickListener(clickListener);
        view.setScaleType(ImageView.ScaleType.MATRIX);
        // position is within range here, so cacheID equals pic; the tag lets the callbacks find
        // this page later.
        String cacheID = getPicAt(position);
        String pic = pics.get(position);
        view.setTag(cacheID);
        // A null entry shows the placeholder without starting any load.
        if (pic != null)
        {
            Drawable imgDrawable = null;
            if (localSource)
            {
                imgDrawable = PublicUtils.getImageLoader(context).loadLocalDrawable(position, pic, new LocalImageCallback(this), false, cacheID);
            }
            else
            {
                imgDrawable = PublicUtils.getImageLoader(context).loadDrawable(position, pic, new RemoteImageCallback(this), false, cacheID);
            }
            // A null result from the loader shows the placeholder; a later callback with the
            // bitmap can replace it.
            if (imgDrawable == null)
            {
                view.setImageResource(R.drawable.public_noimage);
            }
            else
            {
                view.setImageBitmap(((BitmapDrawable) imgDrawable).getBitmap());
            }
        }
        else
        {
            view.setImageResource(R.drawable.public_noimage);
        }
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    String getPicAt(int position)
    {
        // Out-of-range positions give "" instead of throwing, so a late callback after the list
        // shrank does not fail.
        String pic = (position >= getCount()) ? "" : pics.get(position);
        return pic;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1)
    {
        return arg0 == arg1;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1)
    {
    }

    @Override
    public Parcelable saveState()
    {
        return null;
    }

    @Override
    public void startUpdate(View arg0)
    {
    }

    @Override
    public int getItemPosition(Object object)
    {
        // Makes the pager destroy and recreate every page on notifyDataSetChanged, so replaced
        // entries appear.
        return POSITION_NONE;
    }

    @Override
    public int getIconResId(int index)
    {
        return 0;
    }

    /**
     * Marks the primary page as the current view of the gallery pager.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        // Assumes the container is a GalleryViewPager and the object is a page made by
        // instantiateItem; either cast throws otherwise.
        super.setPrimaryItem(container, position, object);
        ((GalleryViewPager) container).mCurrentView = (TouchImageView) object;
    }

    public void recycle()
    {
        // Releases the cache entry of each current entry, using the same IDs instantiateItem
        // passed to the loader.
        for (int i = 0; i < pics.size(); i++)
        {
            PublicUtils.getImageLoader(context).recycle(getPicAt(i));
        }
    }

}
