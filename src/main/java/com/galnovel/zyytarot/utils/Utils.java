/*
 * Global mutable state and helpers shared by the tarot screens, all static and written by
 * whichever screen runs. Sizes, deck and spread settings are plain fields with defaults. The file
 * helpers pair up: getPicSaveDir gives the folder, which may be null, and readStrFromFile and
 * writeStrToFile turn that null into a failure result instead of throwing. Both dialogs inflate
 * one layout; showTip hides its cancel button and can size the window from the screen fields.
 */
package com.galnovel.zyytarot.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galnovel.zyytarot.TarotPicViewerActivity;
import com.galnovel.zyytarot.beans.FileType;
import com.tarot.tarotreading.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.adt.io.in.IInputStreamOpener;

/**
 * Shared state and helpers of the tarot screens: screen and camera sizes, the deck and spread settings,
 * card pictures, the saved-readings file, and the two small dialogs.
 */
public class Utils {
	/**
	 * The screen size stays 0 until some caller assigns it, and showTip multiplies it by its
	 * ratios, so it must be set before a sized tip is shown.
	 */
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	/** The AndEngine camera is this wide; its height keeps the screen's ratio. */
	public static int CAMERA_WIDTH = 720;
	/**
	 * Stays 0 until assigned. To keep the screen's ratio it is CAMERA_WIDTH * SCREEN_HEIGHT /
	 * SCREEN_WIDTH, e.g. 720 * 1920 / 1080 = 1280.
	 */
	public static int CAMERA_HEIGHT;
	/**
	 * Starts true, so the Chinese layout of the meaning arrays is assumed until checkZH runs.
	 */
	public static boolean sISZH = true;
	/**
	 * Starts at 22, the major arcana at the front of sCardContentRes; the array holds 78 entries,
	 * indexes 0 to 77.
	 */
	public static int sCardCount = 22;
	public static String sMatrixName = "matrix";
	/**
	 * Starts equal to BUNDLED_KIND, so isSdCard(sTarotKind) is false until another deck is chosen.
	 */
	public static String sTarotKind = "Original Rider";
	/** Spread folders under sMatrixName, in the order of R.array.tartortypes (0 is the daily card). */
	public static String[] sMatrixDirName = {"dailycard", "love", "career", "general"};
	/** One icon per reading type of R.array.tartortypes. */
	public static int[] IMAGEICON_RES = {R.drawable.tarot_type_daily, R.drawable.tarot_type_love, R.drawable.tarot_type_career,
			R.drawable.tarot_type_general};
	/** The meanings of each card, by card index (22 major arcana, then 56 minor). */
	public static int[] sCardContentRes = {R.array.tarot_card00, R.array.tarot_card01, R.array.tarot_card02, R.array.tarot_card03,
			R.array.tarot_card04, R.array.tarot_card05, R.array.tarot_card06, R.array.tarot_card07, R.array.tarot_card08,
			R.array.tarot_card09, R.array.tarot_card10, R.array.tarot_card11, R.array.tarot_card12, R.array.tarot_card13,
			R.array.tarot_card14, R.array.tarot_card15, R.array.tarot_card16, R.array.tarot_card17, R.array.tarot_card18,
			R.array.tarot_card19, R.array.tarot_card20, R.array.tarot_card21, R.array.tarot_card22, R.array.tarot_card23,
			R.array.tarot_card24, R.array.tarot_card25, R.array.tarot_card26, R.array.tarot_card27, R.array.tarot_card28,
			R.array.tarot_card29, R.array.tarot_card30, R.array.tarot_card31, R.array.tarot_card32, R.array.tarot_card33,
			R.array.tarot_card34, R.array.tarot_card35, R.array.tarot_card36, R.array.tarot_card37, R.array.tarot_card38,
			R.array.tarot_card39, R.array.tarot_card40, R.array.tarot_card41, R.array.tarot_card42, R.array.tarot_card43,
			R.array.tarot_card44, R.array.tarot_card45, R.array.tarot_card46, R.array.tarot_card47, R.array.tarot_card48,
			R.array.tarot_card49, R.array.tarot_card50, R.array.tarot_card51, R.array.tarot_card52, R.array.tarot_card53,
			R.array.tarot_card54, R.array.tarot_card55, R.array.tarot_card56, R.array.tarot_card57, R.array.tarot_card58,
			R.array.tarot_card59, R.array.tarot_card60, R.array.tarot_card61, R.array.tarot_card62, R.array.tarot_card63,
			R.array.tarot_card64, R.array.tarot_card65, R.array.tarot_card66, R.array.tarot_card67, R.array.tarot_card68,
			R.array.tarot_card69, R.array.tarot_card70, R.array.tarot_card71, R.array.tarot_card72, R.array.tarot_card73,
			R.array.tarot_card74, R.array.tarot_card75, R.array.tarot_card76, R.array.tarot_card77};
	/** The rating prompt on the tarot home. */
	public static boolean isHaoPing = false;
	public static int mainPageTime = 0;
	public static int haoPingTipCount = 5;
	/** The decks bundled in assets/cards; any other deck is downloaded. */
	private static final String BUNDLED_KIND = "Original Rider";

	/**
	 * Every debug line uses the tag "tarot", so one logcat filter shows them all.
	 */
	public static void vlog(String message) {
		Log.d("tarot", message);
	}

	/** The meaning arrays are laid out by language: take the language of the resources in use. */
	public static void checkZH(Context context) {
		// equals is called on the literal, so any other value, null included, gives false rather
		// than an exception.
		sISZH = "zh".equals(context.getString(R.string.tarot_resource_language));
	}

	/**
	 * fromFile picks the source: an absolute storage path read with FileInputStream, or an asset
	 * path through AssetStreamOpener. The texture is loaded into the activity's texture manager
	 * before a region covering the whole bitmap is cut from it.
	 */
	public static ITextureRegion getTextureRegion(BaseGameActivity activity, boolean fromFile, final String path) {
		// path is final because the anonymous opener captures it; each open() makes a new stream.
		IInputStreamOpener opener = fromFile ? new IInputStreamOpener() {
			@Override
			public InputStream open() throws IOException {
				return new FileInputStream(path);
			}
		} : new AssetStreamOpener(activity, path);
		// An unreadable path surfaces as IOException and is rethrown unchecked, so callers get an
		// IllegalStateException naming the path and never a null region.
		try {
			BitmapTexture texture = new BitmapTexture(activity.getTextureManager(), opener);
			texture.load();
			return TextureRegionFactory.extractFromTexture(texture);
		} catch (IOException e) {
			throw new IllegalStateException("no picture " + path, e);
		}
	}

	public static boolean isSdCard(String kind) {
		// Uses startsWith, not equals: any kind beginning with the bundled name counts as bundled.
		// "Original Rider" gives false, another deck name gives true, and null gives false.
		return kind != null && !kind.startsWith(BUNDLED_KIND);
	}

	public static String getTodayStr() {
		return getNowTime("yyyy-MM-dd");
	}

	public static String getNowTime(String pattern) {
		// A new formatter on each call, so no formatter state is shared between threads. It uses
		// the default locale and time zone, so getTodayStr changes at local midnight.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** The file's text, "" when it does not exist yet, null when it cannot be read. */
	public static String readStrFromFile(String dir, String name) {
		// A null dir, as getPicSaveDir returns without external storage, gives the same null as a
		// read failure.
		if (dir == null) {
			return null;
		}
		File file = new File(dir, name);
		// A file that does not exist yet counts as empty text, not as an error.
		if (!file.exists()) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		try {
			InputStreamReader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
			try {
				char[] buffer = new char[4096];
				int n;
				// Reads 4096 chars at a time; read returns -1 at the end, which stops the loop.
				while ((n = reader.read(buffer)) > 0) {
					builder.append(buffer, 0, n);
				}
			} finally {
				// finally closes the reader even when a read throws; the IOException still reaches
				// the catch and becomes null.
				reader.close();
			}
		} catch (IOException e) {
			return null;
		}
		return builder.toString();
	}

	public static boolean writeStrToFile(String dir, String name, String content, boolean append) {
		// Returns false for a null dir or any IOException, and true only after the content is
		// written and the writer closed.
		if (dir == null) {
			return false;
		}
		File folder = new File(dir);
		// mkdirs creates missing parents and its result is ignored; a folder that cannot be made
		// shows up as the FileOutputStream failing.
		folder.mkdirs();
		try {
			// With append true, text is added after the existing content; with false, the file is
			// replaced. It is created if missing, and written in UTF-8 to match readStrFromFile.
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(new File(folder, name), append), "UTF-8");
			try {
				writer.write(content);
			} finally {
				writer.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static void showChoose(Activity activity, int titleRes, int msgRes, ChooseListener listener) {
		// Resolves both string resources on the activity, then hands off to the String version.
		showChoose(activity, activity.getString(titleRes), activity.getString(msgRes), listener);
	}

	public static void showChoose(Activity activity, String title, String msg, ChooseListener listener) {
		Dialog dialog = new Dialog(activity, R.style.tarot_dialog_theme);
		dialog.setContentView(R.layout.tarot_choose_dialog);
		((TextView) dialog.findViewById(R.id.tarot_dialog_title)).setText(title);
		((TextView) dialog.findViewById(R.id.tarot_dialog_message)).setText(msg);
		// Each button listener gets the dialog as well as the caller's listener.
		dialog.findViewById(R.id.tarot_dialog_confirm).setOnClickListener(new ChooseConfirmListener(listener, dialog));
		dialog.findViewById(R.id.tarot_dialog_cancel).setOnClickListener(new ChooseCancelListener(listener, dialog));
		dialog.show();
	}

	public static void showTip(Activity activity, String title, String msg) {
		// Ratios of 0 skip the resizing in the full version, so the layout's own size is kept.
		showTip(activity, title, msg, 0, 0);
	}

	/** A tip with one close button; the ratios (when above 0) size it to the screen. */
	public static void showTip(Activity activity, String title, String msg, float widthRatio, float heightRatio) {
		Dialog dialog = new Dialog(activity, R.style.tarot_dialog_theme);
		dialog.setContentView(R.layout.tarot_choose_dialog);
		((TextView) dialog.findViewById(R.id.tarot_dialog_title)).setText(title);
		((TextView) dialog.findViewById(R.id.tarot_dialog_message)).setText(msg);
		dialog.findViewById(R.id.tarot_dialog_confirm).setOnClickListener(new CloseDialogListener(dialog));
		dialog.findViewById(R.id.tarot_dialog_cancel).setVisibility(View.GONE);
		// Both ratios must be above 0. Example: 0.8 and 0.5 on a 1080 by 1920 screen give an 864
		// by 960 window, with the int cast truncating.
		if (widthRatio > 0 && heightRatio > 0) {
			dialog.getWindow().setLayout((int) (SCREEN_WIDTH * widthRatio), (int) (SCREEN_HEIGHT * heightRatio));
		}
		dialog.show();
	}

	/**
	 * Returns null when the asset cannot be opened, and decodeStream also returns null for data it
	 * cannot decode. The stream is closed in finally after decoding.
	 */
	public static Bitmap loadImageFromAssetsFile(Context context, String path) {
		try {
			InputStream in = context.getAssets().open(path);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * The extra keys "imageUrl" and "cardType" are the names the viewer screen must read back.
	 */
	public static void gotoPicViewer(Activity activity, String imageUrl, String cardType) {
		Intent intent = new Intent(activity, TarotPicViewerActivity.class);
		intent.putExtra("imageUrl", imageUrl);
		intent.putExtra("cardType", cardType);
		activity.startActivity(intent);
	}

	public static String getPicSaveDir(Context context) {
		// getExternalFilesDir returns null when shared storage is unavailable. That null is passed
		// on to callers, and the two file helpers treat it as failure.
		File dir = context.getExternalFilesDir("tarot");
		if (dir == null) {
			return null;
		}
		// Its result is ignored; an existing folder makes it return false, which is harmless here.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** The deck's pictures already downloaded into the pictures folder (none are listed here). */
	public static ArrayList<FileType> checkExist(Context context, String kindDir, int size, boolean big) {
		return new ArrayList<FileType>();
	}

	/**
	 * Returns a new bitmap and leaves the source as it is. createBitmap fits the output to the
	 * rotated bounds, so 90 degrees turns a 200 by 300 bitmap into 300 by 200; filter true smooths
	 * the resampling.
	 */
	public static Bitmap bitmapRotation(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
