/*
 * Full-screen image gallery: a LinearLayout that inflates a pager with a circle indicator and a
 * save button, shows images passed to the loadContent methods, and hides itself when a page is
 * tapped. init must run before any loadContent or recycle call, since it creates the handler,
 * pager, adapter and indicator they use. Saving runs on a thread started by SaveClickListener,
 * which posts its outcome back through this view's Handler; handleMessage then shows the tip and
 * dismisses the progress dialog.
 */
package com.galnovel.picviewer.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.galnovel.picviewer.R;
import com.galnovel.picviewer.adapter.PicViewerAdapter;
import com.galnovel.publicutils.PublicUtils;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

public class PicViewerView extends LinearLayout implements Handler.Callback, View.OnClickListener
{
    /**
     * These fields are package-visible so SaveClickListener and SaveRunnable can use them.
     */
    Context context = null;
    /**
     * Created in init on the calling thread's looper, so SaveRunnable's messages are handled on
     * that thread.
     */
    Handler handler = null;
    GalleryViewPager pager = null;
    PicViewerAdapter adapter = null;
    private PageIndicator indicator;
    /**
     * Created by SaveClickListener for each save and dismissed when the result message arrives.
     */
    ProgressDialog progressDialog = null;

    public PicViewerView(Context context)
    {
        super(context);
        this.context = context;
    }

    public PicViewerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public PicViewerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void init()
    {
        handler = new Handler(this);
        View view = LayoutInflater.from(context).inflate(R.layout.picviewer_content, null);
        addView(view);
        pager = (GalleryViewPager) view.findViewById(R.id.pager);
        adapter = new PicViewerAdapter(context, pager, this);
        pager.setAdapter(adapter);
        // ViewPagerIndicator
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // Looked up on this view after addView, so it is found inside the inflated content.
        ImageButton saveButton = (ImageButton) findViewById(R.id.picviewer_savebutton);
        saveButton.setOnClickListener(new SaveClickListener(this));
    }

    /**
     * Replaces the whole list and jumps to index without animation before the pager and indicator
     * are told to rebuild.
     */
    public void loadContent(ArrayList<String> pics, int index)
    {
        setVisibility(View.VISIBLE);
        adapter.setPics(pics);
        pager.setCurrentItem(index, false);
        indicator.setCurrentItem(index);
        adapter.notifyDataSetChanged();
        indicator.notifyDataSetChanged();
    }

    /**
     * Shows a single remote entry; the current item is not set.
     */
    public void loadContent(String pic)
    {
        setVisibility(View.VISIBLE);
        adapter.setPics(pic);
        adapter.notifyDataSetChanged();
        indicator.notifyDataSetChanged();
    }

    /**
     * Shows a single local path, which switches the adapter to loadLocalDrawable.
     */
    public void loadContentLocal(String pic)
    {
        setVisibility(View.VISIBLE);
        adapter.setPics(pic, true);
        adapter.notifyDataSetChanged();
        indicator.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v)
    {
        // Every page uses this view as its click listener, so tapping any image hides the viewer.
        setVisibility(View.GONE);
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        int what = msg.what;
        switch (what)
        {
        // Message 0 carries the save tip String as obj.
        case 0:
            // save result
            String tip = (String) msg.obj;
            PublicUtils.toastInfo(context, tip);
            break;
        }
        // The dialog is dismissed for every message, not only what 0.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        return false;
    }

    /**
     * Releases the adapter's cached images; needs init to have run.
     */
    public void recycle()
    {
        adapter.recycle();
    }

}
