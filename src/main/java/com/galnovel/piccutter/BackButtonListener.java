/*
 * Click handler that closes the owning CutActivity, so the back button ends the crop screen
 * without calling setResult.
 */
package com.galnovel.piccutter;

import android.view.View;

class BackButtonListener implements View.OnClickListener
{
    final CutActivity activity;

    BackButtonListener(CutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
