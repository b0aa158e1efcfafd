/*
 * Screen that lets the user pick an image and crop it. On creation it wires the back and confirm
 * buttons, then immediately launches FinderActivity with finder_type 1 to choose a picture. The
 * returned path is loaded into the CropImageView, either from the loader's direct result or later
 * through CropImageCallback. CropConfirmListener reads cropImageView to save and return the crop,
 * and onDestroy releases the cached image under the same tag used when loading.
 */
package com.galnovel.piccutter;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.galnovel.imagefinder.FinderActivity;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;

public class CutActivity extends FatherActivity
{
    /**
     * Path returned by the finder; null until a pick arrives, and the base of the loader cache
     * tag.
     */
    private String imagePath = null;
    /**
     * Package-visible so the listeners and callback can reach it; null until loadCropImage runs.
     */
    CropImageView cropImageView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.piccutter_main);
        setupViews();
    }


    private void setupViews()
    {
        ImageButton backButton = (ImageButton) findViewById(R.id.back_imagebutton);
        backButton.setOnClickListener(new BackButtonListener(this));
        TextView titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText(R.string.cutter_detail_title);

        Button actionButton = (Button) findViewById(R.id.action_button);
        actionButton.setText(R.string.public_confirm_tip);
        actionButton.setOnClickListener(new CropConfirmListener(this));

        // The picker is started from setupViews, so every creation of this screen opens it before
        // any image is shown.
        Intent cropIntent = new Intent();
        cropIntent.setClass(this, FinderActivity.class);
        cropIntent.putExtra("finder_type", 1);
        startActivityForResult(cropIntent, CutterUtils.FROM_CUTTER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results without data are ignored, which leaves the empty crop screen open; a null path
        // or the "noimage" marker closes the screen instead.
        if ((requestCode == CutterUtils.FROM_CUTTER) && (data != null))
        {
            imagePath = data.getStringExtra("data");
            if ((imagePath == null) || "noimage".equals(imagePath))
            {
                this.finish();
            }
            else
            {
                loadCropImage();
            }
        }
    }


    private void loadCropImage()
    {
        cropImageView = (CropImageView) findViewById(R.id.crop_imageView);
        cropImageView.setGuidelines(0);
        // The cache tag is the path with "CutActivity" appended, e.g. "a.jpg" becomes
        // "a.jpgCutActivity"; onDestroy rebuilds the same string to recycle it.
        StringBuffer cacheTag = new StringBuffer(imagePath).append("CutActivity");
        Drawable imgDrawable = PublicUtils.getImageLoader(this).loadLocalDrawable(0, imagePath, new CropImageCallback(this), false,
                cacheTag.toString());
        // A null return shows the placeholder; if the loader later calls CropImageCallback, its
        // bitmap replaces it.
        if (imgDrawable == null)
        {
            cropImageView.setImageResource(R.drawable.public_noimage);
        }
        else
        {
            cropImageView.setImageBitmap(((BitmapDrawable) imgDrawable).getBitmap());
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        PublicUtils.onPauseAction(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        PublicUtils.onResumeAction(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // With no picked path nothing was loaded, so there is no cache entry to recycle.
        if (imagePath != null)
        {
            StringBuffer cacheTag = new StringBuffer(imagePath).append("CutActivity");
            PublicUtils.getImageLoader(this).recycle(cacheTag.toString());
        }
    }

}
