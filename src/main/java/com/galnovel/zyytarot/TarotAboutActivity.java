/*
 * Shows the about screen: the app name with its installed version, a back button, and three rows
 * that open the app market, share a download text or start a feedback email. setupViews tags the
 * rows with 1, 2 and 3 and attaches one shared AboutClickListener, which picks the action from the
 * tapped row's tag.
 */
package com.galnovel.zyytarot;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;
import com.tarot.tarotreading.R;

public class TarotAboutActivity extends FatherActivity
{

	/**
	 * 当前界面创建时
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Requesting no title must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tarot_aboutus);

		setupViews();
	}

	/**
	 * 设置视图
	 */
	private void setupViews()
	{
		ImageView back = (ImageView) findViewById(R.id.tarot_back);
		back.setOnClickListener(new AboutCloseListener(this));

		TextView aboutusTip = (TextView) findViewById(R.id.tarot_about_tip);
		PackageManager pm = getPackageManager();
		PackageInfo packageInfo = null;
		try
		{
			// Looks up this app's own package; if that throws NameNotFoundException, packageInfo
			// stays null and the header shows only the app name.
			packageInfo = pm.getPackageInfo(getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		if (packageInfo != null)
		{
			// The header reads as the app name, a space, then the installed versionName.
			StringBuffer sb = new StringBuffer();
			sb.append(getResources().getString(R.string.tarot_app_name)).append(" ");
			sb.append(packageInfo.versionName);
			aboutusTip.setText(sb.toString());
		}
		else
		{
			aboutusTip.setText(R.string.tarot_app_name);
		}

		/*
		 * 标题栏部分
		 */
		TextView topTitle = (TextView) findViewById(R.id.tarot_top_title);
		topTitle.setText(R.string.tarot_aboutus_title);

		// One listener instance serves all three rows and tells them apart by tag.
		AboutClickListener listener = new AboutClickListener();

		/*
		 * 内容部分
		 */
		// 前往应用市场
		View itemView01 = findViewById(R.id.tarot_about_item01);
		// Tags are Integers because onClick unboxes them to int.
		itemView01.setTag(1);
		TextView itemText01 = (TextView) itemView01.findViewById(R.id.tarot_aboutus_textview);
		itemText01.setText(R.string.tarot_aboutus_item01);
		itemView01.setOnClickListener(listener);

		// 分享应用
		View itemView02 = findViewById(R.id.tarot_about_item02);
		itemView02.setTag(2);
		TextView itemText02 = (TextView) itemView02.findViewById(R.id.tarot_aboutus_textview);
		itemText02.setText(R.string.tarot_aboutus_item02);
		itemView02.setOnClickListener(listener);

		// 意见反馈
		View itemView03 = findViewById(R.id.tarot_about_item03);
		itemView03.setTag(3);
		TextView itemText03 = (TextView) itemView03.findViewById(R.id.tarot_aboutus_textview);
		itemText03.setText(R.string.tarot_aboutus_item03);
		itemView03.setOnClickListener(listener);
	}

	// 选项点击监听器
	class AboutClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			// The unboxing means the listener only works on views tagged with an Integer; a tag
			// other than 1, 2 or 3 does nothing.
			int id = (Integer) view.getTag();
			if (id == 1)
			{
				PublicUtils.gotoMarketAction(TarotAboutActivity.this);
			}
			else if (id == 2)
			{
				// 分享应用
				StringBuffer sb = new StringBuffer();
				// The shared text is the logo line, then the download line with the link appended
				// directly after it, with no trailing newline.
				sb.append(getResources().getString(R.string.tarot_share_logo)).append("\n");
				sb.append(getResources().getString(R.string.tarot_download_info));
				sb.append("http://download.example/app/");
				PublicUtils.sendText(TarotAboutActivity.this, sb.toString());
			}
			else if (id == 3)
			{
				// 意见反馈
				PublicUtils.gotoEmail(TarotAboutActivity.this,
						getResources().getString(R.string.tarot_feedback_title),
						getResources().getString(R.string.tarot_feedback_errortip));
			}
		}
	}
}
