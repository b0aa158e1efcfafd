/*
 * Hosts a PicViewerView in a title-less window for trying out the viewer. PublicUtils is
 * initialised before the view's init, which has to run after setContentView so the view exists.
 */
package com.galnovel.picviewer;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.galnovel.picviewer.view.PicViewerView;
import com.galnovel.publicutils.PublicUtils;

public class TestActivity extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.picviewer_temp);
        PublicUtils.init(this);
        PicViewerView piceViewerView = (PicViewerView) findViewById(R.id.picviewerview);
        piceViewerView.init();
    }

}
