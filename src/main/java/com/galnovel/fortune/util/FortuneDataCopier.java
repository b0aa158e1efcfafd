/*
 * Copies the app's raw fortune resource into destFile on whatever thread runs it, and does nothing
 * when destFile already exists. Bytes pass through an 8 KB buffer until read returns no more data.
 * Any exception during the copy is swallowed, and the file at fallbackPath is deleted if one is
 * there.
 */
package com.galnovel.fortune.util;

import android.content.Context;

import com.galnovel.fortune.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

class FortuneDataCopier implements Runnable {

    private final File destFile;
    private final Context context;
    private final String fallbackPath;

    FortuneDataCopier(File destFile, Context ctx, String fallbackPath) {
        this.destFile = destFile;
        this.context = ctx;
        this.fallbackPath = fallbackPath;
    }

    @Override
    public void run() {
        if (!destFile.exists()) {
            try {
                InputStream inputStream = context.getResources()
                        .openRawResource(R.raw.fortune);
                OutputStream outputStream = new FileOutputStream(
                        destFile);
                byte buffer[] = new byte[8192];
                int length;
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.close();
                inputStream.close();
            } catch (Exception e) {
                // The failure path removes only the fallbackPath file; destFile is left as it is,
                // and run still returns normally.
                File fallback = new File(fallbackPath);
                if (fallback.exists()) {
                    fallback.delete();
                }
            }
        }
    }
}
