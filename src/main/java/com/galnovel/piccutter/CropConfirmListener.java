/*
 * Confirm-button handler that saves the cropped region of CutActivity's crop view through
 * PublicUtils.saveBitmap. It returns the saved path to the caller under the "data" extra with
 * RESULT_OK, then closes the activity.
 */
package com.galnovel.piccutter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galnovel.publicutils.PublicUtils;

class CropConfirmListener implements View.OnClickListener
{
    final CutActivity activity;

    CropConfirmListener(CutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // cropImageView stays null until an image has been picked and loaded, so a click before
        // that does nothing.
        if ((activity.cropImageView != null) && (activity.cropImageView.getCroppedImage() != null))
        {
            String imagePath = PublicUtils.saveBitmap(activity, activity.cropImageView.getCroppedImage());
            Intent resultIntent = activity.getIntent();
            resultIntent.putExtra("data", imagePath);
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        }
    }
}
