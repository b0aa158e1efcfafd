/*
 * Writes the viewer's current bitmap as a PNG into the app's picture folder and shows a toast with
 * the result. The file is named after the current time, so two saves within the same second
 * replace the same file. Success shows the full path; a missing bitmap, a missing folder or a
 * write error shows the failure text.
 */
package com.galnovel.zyytarot;

import android.view.View;

import com.galnovel.publicutils.PublicUtils;
import com.galnovel.zyytarot.utils.Utils;
import com.tarot.tarotreading.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

class PicSaveClickListener implements View.OnClickListener {
	PicSaveClickListener(TarotPicViewerActivity tarotpicviewer) {
		owner = tarotpicviewer;
	}

	public void onClick(View view) {
		boolean flag = false;
		StringBuffer stringbuffer = new StringBuffer();
		if (owner.bitmap != null) {
			String s = Utils.getPicSaveDir(owner);
			if (s != null) {
				String s1;
				try {
					// The name is 14 digits, running from year to seconds; if formatting throws,
					// the raw epoch milliseconds are used instead.
					SimpleDateFormat simpledateformat = new SimpleDateFormat(
							"yyyyMMddHHmmss");
					s1 = simpledateformat.format(new Date(System
							.currentTimeMillis()));
				} catch (Exception exception1) {
					exception1.printStackTrace();
					s1 = (new StringBuilder(String.valueOf(System
							.currentTimeMillis()))).toString();
				}
				stringbuffer.append(s).append(File.separator).append(s1)
						.append(".png");
				File file = new File(stringbuffer.toString());
				if (file.exists()) {
					file.delete();
				}
				try {
					FileOutputStream fileoutputstream = new FileOutputStream(
							file);
					// PNG is lossless, so the quality value of 100 has no effect; flag becomes
					// true only if the compress, flush and close steps all finish without an
					// exception.
					owner.bitmap.compress(
							android.graphics.Bitmap.CompressFormat.PNG, 100,
							fileoutputstream);
					fileoutputstream.flush();
					fileoutputstream.close();
					flag = true;
				} catch (FileNotFoundException filenotfoundexception) {
					filenotfoundexception.printStackTrace();
				} catch (IOException ioexception) {
					ioexception.printStackTrace();
				}
			} else {
				flag = false;
			}
		} else {
			flag = false;
		}
		if (flag) {
			String s2 = owner.getResources().getString(
					R.string.tarot_savepic_succ);
			StringBuffer stringbuffer1 = new StringBuffer(s2);
			// The success toast shows the message, a newline, and then the saved path.
			stringbuffer1.append("\n").append(stringbuffer.toString());
			PublicUtils.toastInfo(owner, stringbuffer1.toString());
		} else {
			PublicUtils.toastInfo(owner, R.string.tarot_savepic_fail);
		}
	}

	final TarotPicViewerActivity owner;
}
