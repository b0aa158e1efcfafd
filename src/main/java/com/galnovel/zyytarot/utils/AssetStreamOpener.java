/*
 * Lets AndEngine load one asset on demand: the activity and path are kept at construction, and
 * each open() call opens that path through the activity's AssetManager.
 */
package com.galnovel.zyytarot.utils;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.adt.io.in.IInputStreamOpener;

class AssetStreamOpener implements IInputStreamOpener {
    private final BaseGameActivity activity;
    private final String assetPath;
    AssetStreamOpener(BaseGameActivity activity,final String assetPath){
        this.activity = activity;
        this.assetPath = assetPath;
    }
    @Override
    public InputStream open() throws IOException {
        // A missing asset surfaces here as an IOException.
        return this.activity.getAssets().open(assetPath);
    }
}
