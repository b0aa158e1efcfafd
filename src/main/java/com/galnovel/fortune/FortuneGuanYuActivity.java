/*
 * Shows an about screen. It reuses a shared top bar, setting its title, hiding its action button
 * and wiring the back button. It then shows the app's version name from the package manager and
 * attaches click listeners to the icon and the know-more row.
 */
package com.galnovel.fortune;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;

public class FortuneGuanYuActivity extends FatherActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fortune_guanyu);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.top_title)).setText(R.string.guanyu);
        ((Button) findViewById(R.id.action_button)).setVisibility(View.GONE);
        ((ImageButton) findViewById(R.id.back_imagebutton))
                .setOnClickListener(new GuanYuBackClickListener(this));

        // setup version name
        final PackageManager manager = getPackageManager();
        // Stays empty if the package lookup fails, so the version label shows nothing and the
        // screen still opens.
        String versionName = "";
        try {
            // Flags of 0 request only the basic package info, which already includes versionName.
            final PackageInfo info = manager.getPackageInfo(
                    this.getPackageName(), 0);
            versionName = info.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.banbenhao)).setText(versionName);

        ((ImageView) findViewById(R.id.guanyu_icon))
                .setOnClickListener(new GuanYuMarketClickListener(this));
        findViewById(R.id.knowmore_layout).setOnClickListener(
                new GuanYuKnowMoreClickListener(this));
    }

    /**
     * The pause and resume hooks forward to PublicUtils, as the other screens do.
     */
    @Override
    protected void onPause() {
        super.onPause();
        PublicUtils.onPauseAction(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PublicUtils.onResumeAction(this);
    }
}
