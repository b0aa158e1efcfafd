/*
 * Shows one advertised app, passed in as a serialized AdByZyyBean, with its icon, screenshots,
 * reward offer and a download button whose label follows the download and install state. The
 * activity binds AdByZyyDowloadService during creation. Download updates arrive on handler, and
 * handleMessage turns them into button text; on DOWNLOAD_OK it refreshes state and opens the
 * installer. refreshRewardView recomputes the bean's exist, install and upgrade flags on create,
 * on resume and after a completed download, so coming back from the installer updates the label.
 * onDestroy detaches the handler and unbinds the service.
 */
package com.galnovel.adbyzyy;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovel.fortune.extend.UpdateInfo;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.HorizontalListView;

import java.io.File;

public class AdDetailActivity extends FatherActivity implements Handler.Callback {

	private LayoutInflater layoutInflater = null;
	HorizontalListView imageList = null;
	private ScreenshotAdapter imageAdapter = null;
	AdByZyyBean bean = null;
	/**
	 * The handler is created on the main thread with this activity as its callback, so service
	 * messages are handled on the UI thread.
	 */
	Handler handler = null;
	// 开启下载服务
	AdByZyyDowloadService.DownloadBinder downloadBinder = null;
	/**
	 * bindService at the end of initViews uses this connection, and unbindService in
	 * releaseDownloadService must be given the same object.
	 */
	private ServiceConnection serviceConnection = new DownloadConnection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.adbyzyy_detail);
		initViews();
	}

	private void initViews() {
		handler = new Handler(this);

		// Every later step reads bean, so the extra named item must be present.
		bean = (AdByZyyBean) this.getIntent().getSerializableExtra("item");

		layoutInflater = getLayoutInflater();

		// 标题行
		((TextView) findViewById(R.id.public_top_title)).setText(R.string.adbyzyy_detail_title);
		((ImageButton) findViewById(R.id.public_back_imagebutton)).setOnClickListener(new CloseClickListener(
				this));

		// 图标、名称、大小、简介
		ImageView detail_icon = (ImageView) findViewById(R.id.detail_icon);

		String url = bean.getTuBiao();
		// loadDrawable returns a drawable or null, and it is handed detail_icon through
		// DetailBackgroundCallback; on null the icon gets a transparent background here.
		Drawable cachedImage = PublicUtils.getImageLoader(this).loadDrawable(0, url,
				new DetailBackgroundCallback(this, detail_icon), false, url);
		if (cachedImage == null) {
			detail_icon.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
					android.R.color.transparent)));
		} else {
			detail_icon.setBackgroundDrawable(cachedImage);
		}
		((TextView) findViewById(R.id.detail_name)).setText(bean.getAppName());
		((TextView) findViewById(R.id.detail_size)).setText(bean.getAppSize());
		((TextView) findViewById(R.id.detail_info)).setText(bean.getXiangXi());

		Intent service = new Intent();
		service.setClass(this, AdByZyyDowloadService.class);
		// This runs before the click listener is set, so the button label already matches the file
		// and install state.
		refreshRewardView();
		((TextView) findViewById(R.id.detail_download)).setOnClickListener(new DownloadClickListener(this,
				service));

		imageList = (HorizontalListView) findViewById(R.id.detail_imagelist);
		imageAdapter = new ScreenshotAdapter(this);
		imageList.setAdapter(imageAdapter);

		// BIND_AUTO_CREATE creates the service if needed; the connection callback comes later, not
		// during this call.
		bindService(service, serviceConnection, BIND_AUTO_CREATE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recomputed on every resume so the label shows an install or a reward that happened while
		// the activity was in the background.
		refreshRewardView();
	}

	/**
	 * Logged-in users see the reward row: the rewarded tip when getIsReward is 1, otherwise +money
	 * and +points, such as +5 and +10 with the bean defaults. Logged-out users see the star string
	 * instead.
	 */
	final void refreshRewardView() {
		TextView detail_xing = (TextView) findViewById(R.id.detail_xing);
		View rewardTip = (View) findViewById(R.id.reward_tip);
		ImageView adzyy_money_icon = (ImageView) findViewById(R.id.adzyy_money_icon);
		TextView adzyy_money = (TextView) findViewById(R.id.adzyy_money);
		ImageView adzyy_points_icon = (ImageView) findViewById(R.id.adzyy_points_icon);
		TextView adzyy_points = (TextView) findViewById(R.id.adzyy_points);
		if (UserInfoUtils.isLogined()) {
			rewardTip.setVisibility(View.VISIBLE);
			detail_xing.setVisibility(View.GONE);
			// 是否已经领取
			if (bean.getIsReward() == 1) {
				adzyy_money.setVisibility(View.VISIBLE);
				adzyy_money.setText(R.string.adbyzyy_rewarded_tip);
				adzyy_money_icon.setVisibility(View.GONE);
				adzyy_points_icon.setVisibility(View.GONE);
				adzyy_points.setVisibility(View.GONE);
			} else {
				adzyy_money.setVisibility(View.VISIBLE);
				adzyy_money_icon.setVisibility(View.VISIBLE);
				adzyy_points_icon.setVisibility(View.VISIBLE);
				adzyy_points.setVisibility(View.VISIBLE);
				adzyy_money.setText("+" + bean.getRewardMoney());
				adzyy_points.setText("+" + bean.getRewardPoints());
			}
		} else {
			rewardTip.setVisibility(View.GONE);
			detail_xing.setVisibility(View.VISIBLE);
			detail_xing.setText(bean.getAppLevelXing());
		}
		
		// The apk path becomes the local file location that is checked for existence; any
		// exception leaves apkLocation null, which counts as not downloaded.
		try {
			bean.apkLocation = PublicUtils.getFilePathByURL(this, bean.getApkPath());
		} catch (Exception e) {
			e.printStackTrace();
			bean.apkLocation = null;
		}
		bean.isExist = false;
		if (bean.apkLocation != null) {
			File f = new File(bean.apkLocation);
			bean.isExist = f.exists();
		}else{
			bean.isExist = false;
		}
		TextView detail_download = (TextView) findViewById(R.id.detail_download);
		// No local file gives the download label and a file whose package is not installed gives
		// the install tip. For an installed package, a negative result from
		// UpdateInfo.compareVersion(installed versionName, bean version) gives the upgrade tip;
		// otherwise the installed tip is shown.
		if (bean.isExist) {
			PackageInfo appInfo = PublicUtils.getAppInfo(this, bean.getAppPackage());
			if (appInfo == null) {
				bean.isInstall = false;
				detail_download.setText(R.string.adbyzyy_detail_installtip);
			} else {
				//先判断当前版本和已经安装版本谁的大小
				bean.isInstall = true;
				if(UpdateInfo.compareVersion(appInfo.versionName, bean.getAppVersion())<0){
					bean.needUpgrad = true;
					detail_download.setText(R.string.adbyzyy_detail_upgradetip);
				}else{
					bean.needUpgrad = false;
					detail_download.setText(R.string.adbyzyy_detail_installedtip);
				}
			}
		} else {
			detail_download.setText(R.string.adbyzyy_detail_download);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseDownloadService();
	}

	/**
	 * The handler is deactivated before unbinding so the service stops posting to this activity,
	 * while the download entry stays in downloadHelpers.
	 */
	private void releaseDownloadService() {
		if (downloadBinder != null) {
			downloadBinder.unbindHandler(bean.getId());
		}
		unbindService(serviceConnection);
		finish();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only what 0 is handled, the code notifyDownloadInfo sends; DOWNLOAD_PREPARE and
		// DOWNLOAD_FORCESTOPED pass through with no effect.
		if (msg.what == 0) {
			AdByZyyDownLoadInfo info = (AdByZyyDownLoadInfo) msg.obj;
			if (info.downloadStatus == AdByZyyDownLoadInfo.DOWNLOAD_ERROR) {
				PublicUtils.toastInfo(AdDetailActivity.this, R.string.adbyzyy_downloaderror_tip);
			} else if (info.downloadStatus == AdByZyyDownLoadInfo.DOWNLOAD_ING) {
				// 显示下载进度
				TextView detail_download = (TextView) findViewById(R.id.detail_download);
				// This uses downloadBinder. Progress text is shown only while the service still
				// holds an entry for this bean id; after removeDownload the label returns to
				// download. The percentage comes from PublicUtils.getPercent(downloadSize,
				// fileSize).
				if (downloadBinder.hasDownload(bean.getId())) {
					detail_download.setText(String.format(getResources().getString(
							R.string.adbyzyy_downloadint_tip), PublicUtils.getPercent(info.downloadSize, info.fileSize)));
				} else {
					detail_download.setText(R.string.adbyzyy_detail_download);
				}
			} else if (info.downloadStatus == AdByZyyDownLoadInfo.DOWNLOAD_OK) {
				// The refresh runs first so the new file is found and the label updated before the
				// installer opens info.apkPath.
				refreshRewardView();
				// 触发安装
				PublicUtils.gotoApkInstall(this, info.apkPath);
			}
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	/**
	 * Supplies one image view per screenshot URL to the horizontal list; its constructor sets the
	 * activity's layoutInflater from the system service, replacing the one initViews assigned.
	 */
	class ScreenshotAdapter extends BaseAdapter {

		final AdDetailActivity activity = AdDetailActivity.this;
		private Context context = null;

		public ScreenshotAdapter(Context context) {
			this.context = context;
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// 没有截图时返回0
			return bean.getJieTus() == null ? 0 : bean.getJieTus().length;
		}

		@Override
		public Object getItem(int position) {
			// getItem always returns null, and getItemId is just the position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View v = null;
			// Rows are recycled through the ViewHolder tag, so a reused row keeps its ImageView
			// and only its image and tag change.
			if (convertView == null) {
				holder = new ViewHolder();
				v = layoutInflater.inflate(R.layout.adbyzyy_detail_imagelistitem, null);
				holder.imageView = (ImageView) v.findViewById(R.id.item_imageview);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				v = convertView;
			}
			// 设置图片地址
			StringBuffer sb = new StringBuffer();
			// With resRoot img/ and screenshot s1.png at position 2, the URL is img/s1.png and the
			// key is adbyzyydetail2img/s1.png; the key is both the ImageView tag and
			// loadDrawable's last argument, so a recycled row's tag always names its latest
			// request.
			sb.append(bean.getResRoot()).append(bean.getJieTus()[position]);
			StringBuffer sb2 = new StringBuffer();
			sb2.append("adbyzyydetail").append(position).append(sb.toString());
			holder.imageView.setTag(sb2.toString());
			Drawable cachedImage = PublicUtils.getImageLoader(context).loadDrawable(position, sb.toString(),
					new DetailTagImageCallback(this), false, sb2.toString());
			// When loadDrawable returns null, the row shows a transparent background.
			if (cachedImage == null) {
				holder.imageView.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(
						android.R.color.transparent)));
			} else {
				holder.imageView.setBackgroundDrawable(cachedImage);
			}
			return v;
		}

		class ViewHolder {
			ImageView imageView = null;
		}
	}
}
