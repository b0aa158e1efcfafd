package com.galnovel.publicutils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.galnovel.publicutils.views.PublicPopupWindowItemListener;
import com.galnovel.publicutils.views.SlideBean;
import com.github.houbb.opencc4j.util.ZhConverterUtil;
import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 描述：公共工具类，保存全局设置（语言、字号、阅读模式、屏幕尺寸、好评任务参数）并提供文件、时间、对话框、分享等方法
 */
public class PublicUtils {
	/**显示语言：0繁体(文字经toLong转换) 1简体*/
	public static int YUYAN = 1;
	/**用户选择的语言：-1跟随系统 1简体 0繁体，保存在yyk*/
	public static int YUYAN_SHOUDONG = -1;
	public static boolean sIsChangedYuYan = false;
	/**当前显示的界面*/
	public static Context sCurrentContext;
	public static int screenWidth;
	public static int screenHeight;
	/**阅读字号(像素)，保存在worldsizekey905*/
	public static final float wordSizeMIN = 12f;
	public static final float wordSizeDIS = 20f;
	public static final float wordSizeDefault = 22f;
	public static float wordSize = wordSizeDefault;
	/**阅读模式：0夜间 1日间，保存在readmodekey*/
	public static int sReadMode = 1;
	/**图片目录，init时设置*/
	public static String PIC_DIR;
	public static int MAIN_COLOR = 0xff2f80c0;
	public static String WEIXIN_APPID = "wx0123456789abcdef";
	public static String sWebVersion = "1";
	public static int sUserId;
	public static int sThirdLogin = 1;
	public static boolean sPurchaseMenuFlag = true;
	/**好评任务：渠道号(-1关闭)、第几次进入界面时提示、奖励金币和积分、离开多久(毫秒)算完成*/
	public static int sGoodTipChannelKey = 1;
	public static int sGoodTipCount = 3;
	public static int sCalCount;
	public static int sGoodMoney = 20;
	public static int sGoodPoints = 10;
	public static long sGoodDelay = 10000;
	public static boolean sIsGooding;
	public static boolean sGoodTimeOn;
	public static boolean sIsGoodDialog;

	private static Context sAppContext;
	private static PublicImageLoader sImageLoader;

	public static void init(Activity activity) {
		sAppContext = activity.getApplicationContext();
		initScreenSize(activity);
		initYuYan(activity);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		sReadMode = preferences.getInt("readmodekey", 1);
		wordSize = preferences.getFloat("worldsizekey905", wordSizeDefault);
		PIC_DIR = getFilePath(activity, "pic");
		if (HttpUtils.sDomainName == null) {
			HttpUtils.sDomainName = activity.getString(R.string.domain_name);
		}
		if (HttpUtils.sDomainHelperName == null) {
			HttpUtils.sDomainHelperName = activity.getString(R.string.domain_helper_name);
		}
		RequestParams params = new RequestParams();
		params.put("channel", getChannel(activity));
		HttpUtils.post("http://" + HttpUtils.sDomainName + "/?main_page=ad_config", params, new AdConfigResponseHandler());
	}

	public static void initScreenSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/**
	 * 描述：跟随系统时台湾、香港、澳门显示繁体
	 */
	public static void initYuYan(Context context) {
		YUYAN_SHOUDONG = PreferenceManager.getDefaultSharedPreferences(context).getInt("yyk", -1);
		if (YUYAN_SHOUDONG == -1) {
			String country = Locale.getDefault().getCountry();
			YUYAN = "TW".equals(country) || "HK".equals(country) || "MO".equals(country) ? 0 : 1;
		} else {
			YUYAN = YUYAN_SHOUDONG;
		}
	}

	public static void onResumeAction(Activity activity) {
		sCurrentContext = activity;
	}

	public static void onPauseAction(Activity activity) {
	}

	public static void toastInfo(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void toastInfo(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**简体转繁体*/
	public static String toLong(String text) {
		return ZhConverterUtil.toTraditional(text);
	}

	public static String toSimple(String text) {
		return ZhConverterUtil.toSimple(text);
	}

	public static PublicImageLoader getImageLoader(Context context) {
		if (sImageLoader == null) {
			sAppContext = context.getApplicationContext();
			sImageLoader = new PublicImageLoader(sAppContext);
		}
		return sImageLoader;
	}

	public static String stringToMD5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 描述：应用存储下的目录(不存在则创建)，不带结尾分隔符
	 */
	public static String getFilePath(Context context, String dirName) {
		File dir = new File(checkSDCard() ? context.getExternalFilesDir(null) : context.getFilesDir(), dirName);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public static String getTempDir() {
		return ".temp";
	}

	/**
	 * 描述：网络图片在本地的缓存文件(.fortunepic目录下，文件名为地址最后一段)
	 */
	public static String getPath(String url) {
		return getFilePathByURL(sAppContext, ".fortunepic", url);
	}

	public static String getFilePathByURL(Context context, String url) {
		return getFilePathByURL(context, "apk", url);
	}

	public static String getFileTempPathByURL(Context context, String url) {
		return getFilePathByURL(context, "apk", url) + ".temp";
	}

	private static String getFilePathByURL(Context context, String dirName, String url) {
		return getFilePath(context, dirName) + File.separator + url.substring(url.lastIndexOf("/") + 1);
	}

	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void deleteFile(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	public static boolean writeFile(String path, String content, boolean append) {
		try {
			FileOutputStream out = new FileOutputStream(path, append);
			out.write(content.getBytes("UTF-8"));
			out.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**读文件，去掉换行；失败返回""*/
	public static String readFile(String path) {
		return read(null, path, "");
	}

	public static String readFileWithLineSeparator(String path) {
		return read(null, path, System.getProperty("line.separator"));
	}

	public static String readAssetsFile(Context context, String path) {
		return read(context, path, "\n");
	}

	/**context不为null时读assets里的文件*/
	private static String read(Context context, String path, String separator) {
		StringBuilder builder = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context == null ? new FileInputStream(path)
					: context.getAssets().open(path), "UTF-8"));
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				builder.append(line).append(separator);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return builder.toString();
	}

	public static Bitmap getBitmap(String path) {
		return decodeBitmap(path, 1024, 1024);
	}

	/**按2的幂缩小解码，结果不超过宽高的两倍*/
	private static Bitmap decodeBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (options.outWidth / options.inSampleSize > width * 2 || options.outHeight / options.inSampleSize > height * 2) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 描述：把图片缩小到宽高以内，存为临时目录下的jpg，返回其路径
	 */
	public static String compressPic(Activity activity, String path, int width, int height) {
		Bitmap bitmap = decodeBitmap(path, width, height);
		float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
		bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
		return saveJpeg(bitmap, new File(getFilePath(activity, getTempDir()), stringToMD5(path) + ".jpg"));
	}

	public static String compressPic(Activity activity, String path) {
		return compressPic(activity, path, 800, 800);
	}

	public static String saveBitmap(Activity activity, Bitmap bitmap) {
		return saveJpeg(bitmap, new File(getFilePath(activity, getTempDir()), System.currentTimeMillis() + ".jpg"));
	}

	/**
	 * 描述：把图片复制到系统相册目录(Pictures/albumName)，返回保存的路径，失败返回""
	 */
	public static String savePic(Context context, String path, String albumName) {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			FileInputStream in = new FileInputStream(path);
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			for (int len = in.read(buffer); len != -1; len = in.read(buffer)) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return file.getAbsolutePath();
	}

	private static String saveJpeg(Bitmap bitmap, File file) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static HashSet<String> getPreStringSet(SharedPreferences preferences, String key) {
		return new HashSet<String>(preferences.getStringSet(key, new HashSet<String>()));
	}

	public static void setPreStringSet(SharedPreferences preferences, String key, HashSet<String> values) {
		preferences.edit().putStringSet(key, values).commit();
	}

	/**列表按顺序存成JSON数组*/
	public static ArrayList<String> getPreStringList(SharedPreferences preferences, String key) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(preferences.getString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static void setPreStringList(SharedPreferences preferences, String key, ArrayList<String> values) {
		preferences.edit().putString(key, new JSONArray(values).toString()).commit();
	}

	/**
	 * 描述：PHP时间(秒)：一天内显示"刚刚"、"N分钟前"、"N小时前"，否则按pattern显示
	 */
	public static String getPrettyTimeForPHP(long time, String pattern) {
		long minutes = (System.currentTimeMillis() / 1000 - time) / 60;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		return transToTime(time * 1000, pattern);
	}

	public static String getPrettyTimeForPHP(long time) {
		return getPrettyTimeForPHP(time, "yyyy-MM-dd HH:mm");
	}

	/**一天到一个月内显示"N天前"，更早显示日期*/
	public static String getPrettyTimeForPHPSimple(long time) {
		long days = (System.currentTimeMillis() / 1000 - time) / (24 * 3600);
		return days >= 1 && days < 30 ? days + "天前" : getPrettyTimeForPHP(time, "yyyy-MM-dd");
	}

	public static String transToTime(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}

	public static String getTimeStr(String pattern) {
		return getTimeStr(pattern, 0);
	}

	/**今天加dayOffset天*/
	public static String getTimeStr(String pattern, int dayOffset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
		return transToTime(calendar.getTimeInMillis(), pattern);
	}

	public static void infoTipDialog(Context context, int title, int content, PublicDialogListener listener) {
		infoTipDialog(context, context.getString(title), context.getString(content), listener, true);
	}

	public static void infoTipDialog(Context context, int title, int content, PublicDialogListener listener, boolean outsideCancel) {
		infoTipDialog(context, context.getString(title), context.getString(content), listener, outsideCancel);
	}

	public static void infoTipDialog(Context context, String title, String content, PublicDialogListener listener) {
		infoTipDialog(context, title, content, listener, true);
	}

	/**
	 * 描述：确定/取消对话框，outsideCancel为点击外部是否关闭
	 */
	public static void infoTipDialog(Context context, String title, String content, PublicDialogListener listener, boolean outsideCancel) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(content)
				.setPositiveButton(R.string.pu_ok, null).setNegativeButton(R.string.pu_cancel, null).create();
		dialog.setCanceledOnTouchOutside(outsideCancel);
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogConfirmClickListener(listener, dialog));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogCancelClickListener(listener, dialog));
	}

	public static void tipDialog(Context context, int title, int content, PublicDialogListener listener) {
		tipDialog(context, context.getString(title), context.getString(content), listener);
	}

	/**
	 * 描述：只有确定按钮的提示框，listener可为null
	 */
	public static void tipDialog(Context context, String title, String content, PublicDialogListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(content)
				.setPositiveButton(R.string.pu_ok, null).create();
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogConfirmButtonListener(listener, dialog));
	}

	/**
	 * 描述：选择支付方式，支付宝回调itemAction(1, 1)，微信支付回调itemAction(1, 2)
	 */
	public static void showPayDialog(Activity activity, PublicPopupWindowItemListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.pu_pay_title)
				.setPositiveButton(R.string.pu_alipay, null).setNegativeButton(R.string.pu_wxpay, null).create();
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogItemClickListener(dialog, listener));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new PopupItemClickListener(dialog, listener));
	}

	/**渠道名，来自manifest的UMENG_CHANNEL*/
	public static String getChannel(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static void gotoMarketAction(Activity activity) {
		gotoMarketAction(activity, activity.getPackageName());
	}

	public static void gotoMarketAction(Activity activity, String packageName) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}

	public static void gotoEmail(Context context, String subject, String content) {
		Intent intent = new Intent(Intent.ACTION_SEND).setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, content);
		context.startActivity(Intent.createChooser(intent, subject));
	}

	public static void gotoApkInstall(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static PackageInfo getAppInfo(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**是否还有该应用的界面任务*/
	public static boolean isAppAlive(Context context, String packageName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningTaskInfo info : manager.getRunningTasks(100)) {
			if (packageName.equals(info.baseActivity.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	public static void sendText(Activity activity, String text) {
		share(activity, new Intent(Intent.ACTION_SEND).setType("text/plain"), text);
	}

	public static void sendTextAndPic(Activity activity, String text, String imagePath) {
		share(activity, new Intent(Intent.ACTION_SEND).setType("image/*")
				.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath))), text);
	}

	private static void share(Activity activity, Intent intent, String text) {
		activity.startActivity(Intent.createChooser(intent.putExtra(Intent.EXTRA_TEXT, text), activity.getString(R.string.pu_share)));
	}

	public static void copyText(Context context, String text) {
		((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
	}

	/**不为空且不全是空白*/
	public static boolean basicDetect(String text) {
		return text != null && text.trim().length() > 0;
	}

	public static boolean isLegalEmail(String email) {
		return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	public static boolean isNumeric(String text) {
		return text.matches("\\d+");
	}

	/**去掉四字节的UTF-8字符(如表情)*/
	public static String filterOffUtf8Mb4(String text) {
		return text.replaceAll("[^\\u0000-\\uFFFF]", "");
	}

	/**去掉开头的BOM，JSONObject才能解析*/
	public static String JSONTokener(String json) {
		return json.startsWith("\ufeff") ? json.substring(1) : json;
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceTag(Context context) {
		return stringToMD5(getDeviceId(context) + Build.MODEL);
	}

	/**如"45%"*/
	public static String getPercent(int done, int total) {
		return done * 100L / total + "%";
	}

	/**
	 * 描述：轮播图，先发本地缓存，再从服务器(slide_list)取并缓存，结果以SlideBean(what=1)发给handler
	 */
	public static void getSlideItems(Context context, Handler handler) {
		StringBuffer path = new StringBuffer(getFilePath(context, "databasesm"));
		path.append(File.separator).append(context.getPackageName()).append("-slideinfo.xml");
		if (new File(path.toString()).exists()) {
			sendResult(handler, readFile(path.toString()).getBytes(), true);
		}
		HttpUtils.post("http://" + HttpUtils.sDomainName + "/?main_page=slide_list", new RequestParams(),
				new FileSaveResponseHandler(handler, path));
	}

	static void sendResult(Handler handler, byte[] bytes, boolean isSucc) {
		SlideBean bean = new SlideBean();
		if (isSucc) {
			bean.analyseBean(bytes);
		} else {
			bean.setStatus("-1");
		}
		handler.sendMessage(handler.obtainMessage(SlideBean.TAG, bean));
	}

	/**
	 * 描述：手动检查更新，有新版本时提示去更新，否则提示已是最新版本
	 */
	public static void checkUpdate(Activity activity) {
		new Thread(new ConfigFetchTask(activity, new Handler(new UpdateCallback(activity)))).start();
	}

	static class UpdateCallback implements Handler.Callback, PublicDialogListener {
		private final Activity activity;
		private ConfigBean bean;

		UpdateCallback(Activity activity) {
			this.activity = activity;
		}

		@Override
		public boolean handleMessage(Message msg) {
			bean = (ConfigBean) msg.obj;
			if (msg.what == 1) {
				infoTipDialog(activity, R.string.pu_newversion_title, R.string.pu_newversion_tip, this);
			} else if (!bean.haveNewVersion()) {
				toastInfo(activity, R.string.pu_newest_tip);
			}
			return true;
		}

		@Override
		public void confirmAction() {
			String url = bean.getNewVersionUrl();
			if (url.startsWith("market")) {
				gotoMarketAction(activity);
			} else if (!"".equals(url)) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		}

		@Override
		public void cancelAction() {
		}
	}
}
