/*
 * Shows one QiFu entry as a card by inflating qf_my_item into itself once, then binding a QiFuItem
 * in init. An item with type -1 becomes an "add" tile that shows only add_tip. Any other type
 * shows the info area, which updateInfos fills with the DengView, five flame images driven by
 * liangDu, a user label and name, coloured content and count texts, and a remaining-time line.
 * init stores the Context that updateInfos later reads, so init must run first on an instance;
 * MyQiFuView calls updateInfos again on an existing card to refresh its time.
 */
package com.galnovel.qifu;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 
 * @ClassName: MyQiFuItem
 * @Description: 我的祈福的初始化和更新的数据视图
 */
public class MyQiFuItem extends LinearLayout {

	/**
	 * Makes inflateLayout add the layout only once per instance; each constructor calls it once,
	 * so any later call does nothing.
	 */
	private boolean initialized = false;
	/**
	 * Null until init runs; updateInfos reads it for colours and format strings.
	 */
	Context context = null;

	public MyQiFuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
	}

	public MyQiFuItem(Context context) {
		super(context);
		inflateLayout(context);
	}

	public MyQiFuItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout(context);
	}

	private void inflateLayout(Context context) {
		if (!initialized) {
			// 进行初始化
			initialized = true;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so the XML root's layout_ attributes are not applied;
			// the view then becomes this layout's child, and every findViewById in this class
			// searches it.
			View view = inflater.inflate(R.layout.qf_my_item, null);
			addView(view);
		}
	}

	/**
	 * The DengView is set up here for every type, including the add tile; for other types
	 * updateInfos sets it up a second time.
	 */
	public void init(Context context, QiFuItem itemBean) {
		this.context = context;
		// 初始化灯的颜色
		DengView dengView = (DengView) findViewById(R.id.dengview);
		dengView.init(this.context, itemBean);

		ImageView line_imageview01 = (ImageView) findViewById(R.id.line_imageview);
		TextView add_tip = (TextView) findViewById(R.id.add_tip);
		View info_layout = (View) findViewById(R.id.info_layout);
		// INVISIBLE rather than GONE, so the hidden divider and info area still keep their space
		// and add tiles stay the same size as filled cards.
		if (itemBean.type == -1) {
			// 添加祈福
			line_imageview01.setVisibility(View.INVISIBLE);
			add_tip.setVisibility(View.VISIBLE);
			info_layout.setVisibility(View.INVISIBLE);
		} else {
			// 显示祈福
			line_imageview01.setVisibility(View.VISIBLE);
			add_tip.setVisibility(View.INVISIBLE);
			info_layout.setVisibility(View.VISIBLE);

			// 更新视图
			updateInfos(itemBean);
		}

		// The bean goes both into item_layout's tag and into the click listener with this view,
		// whatever its type.
		View item_layout = (View) findViewById(R.id.item_layout);
		item_layout.setTag(itemBean);
		MyQiFuItemClickListener listener = new MyQiFuItemClickListener(this,
				itemBean);
		item_layout.setOnClickListener(listener);
	}

	/**
	 * 更新祈福信息的显示
	 * 
	 * @param itemBean
	 */
	public void updateInfos(QiFuItem itemBean) {
		// 初始化灯的颜色
		DengView dengView = (DengView) findViewById(R.id.dengview);
		// Uses the context field stored by init, so init must already have run on this instance.
		dengView.init(context, itemBean);

		// 更新剩余时间
		itemBean.updateTime();

		ImageView huoyan01_imageview = (ImageView) findViewById(R.id.huoyan01);
		ImageView huoyan02_imageview = (ImageView) findViewById(R.id.huoyan02);
		ImageView huoyan03_imageview = (ImageView) findViewById(R.id.huoyan03);
		ImageView huoyan04_imageview = (ImageView) findViewById(R.id.huoyan04);
		ImageView huoyan05_imageview = (ImageView) findViewById(R.id.huoyan05);
		// Every flame is reset to lit first because the branch below only ever switches flames
		// off; without the reset, a refresh with a higher liangDu would keep flames put out by an
		// earlier call.
		huoyan01_imageview.setBackgroundResource(R.drawable.qifu_huoyan);
		huoyan02_imageview.setBackgroundResource(R.drawable.qifu_huoyan);
		huoyan03_imageview.setBackgroundResource(R.drawable.qifu_huoyan);
		huoyan04_imageview.setBackgroundResource(R.drawable.qifu_huoyan);
		huoyan05_imageview.setBackgroundResource(R.drawable.qifu_huoyan);
		// 亮度越低，熄灭的火焰越多
		if (itemBean.liangDu == 4) {
			// Flames go out from huoyan05 downward: liangDu 4 puts out one, 3 two, 2 three, 1 four
			// and 0 all five. For example, liangDu 2 leaves only huoyan01 and huoyan02 lit. Any
			// other value, such as 5 or -1, matches no branch and leaves all five lit.
			huoyan05_imageview
					.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
		} else if (itemBean.liangDu == 3) {
			huoyan05_imageview
					.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			huoyan04_imageview
					.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
		} else if (itemBean.liangDu == 2) {
			huoyan05_imageview
					.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			huoyan04_imageview
					.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			huoyan03_imageview
					.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
		} else if (itemBean.liangDu == 1) {
			huoyan05_imageview
					.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			huoyan04_imageview
					.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			huoyan03_imageview
					.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			huoyan02_imageview
					.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
		} else if (itemBean.liangDu == 0) {
			// 全部熄灭
			huoyan05_imageview
					.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			huoyan04_imageview
					.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			huoyan03_imageview
					.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			huoyan02_imageview
					.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
			huoyan01_imageview
					.setBackgroundResource(R.drawable.qifu_huoyan_ximie);
		}

		TextView username_tip = (TextView) findViewById(R.id.username_tip);
		TextView username_textview = (TextView) findViewById(R.id.username);
		// userSex 1 selects qf_xinshi; any other value, including 0, selects qf_xinnv.
		if (itemBean.userSex == 1) {
			username_tip.setText(R.string.qf_xinshi);
		} else {
			username_tip.setText(R.string.qf_xinnv);
		}
		username_textview.setText(itemBean.userName);

		TextView qiyuan_textview = (TextView) findViewById(R.id.qiyuan);
		StringBuffer stringBuffer = new StringBuffer();
		String qiyuan_tip = getResources().getString(R.string.qf_qiyuan);
		// The qf_qiyuan label is prepended so the span below can colour exactly its characters,
		// from index 0 to qiyuan_tip.length(), leaving the content uncoloured.
		stringBuffer.append(qiyuan_tip).append(itemBean.content);

		// If building or applying the span throws, the catch shows the same text uncoloured.
		try {
			SpannableStringBuilder style = new SpannableStringBuilder(
					stringBuffer.toString());
			style.setSpan(new ForegroundColorSpan(context.getResources()
							.getColor(R.color.qf_mytip_color)), 0,
							qiyuan_tip.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			qiyuan_textview.setText(style);
		} catch (Exception e) {
			e.printStackTrace();
			qiyuan_textview.setText(stringBuffer.toString());
		}

		String jiaChiZhuFuTip = String.format(getResources().getString(
						R.string.qf_myjiachi_zhifu_tip),
						itemBean.jiaChiNum, itemBean.zhuFuNum);
		// Span bounds come from the formatted text. The first span runs from 0 to the first 人, and
		// the second from just after the first ， to the last 人, so text shaped like N人…，M人… gets N
		// and M coloured. With no 人, indexOf returns -1, setSpan throws and the catch shows plain
		// text; with no ， the second span starts at 0.
		int firstRenIndex = jiaChiZhuFuTip.indexOf("人");
		int jiaChiEndIndex = jiaChiZhuFuTip.indexOf("，") + 1;
		int zhuFuNumEndIndex = jiaChiZhuFuTip.lastIndexOf("人");
		TextView jiachi_zhifu_tip = (TextView) findViewById(R.id.jiachi_zhifu_tip);
		try {
			SpannableStringBuilder jiiachiNumSpan = new SpannableStringBuilder(
					jiaChiZhuFuTip);
			jiiachiNumSpan.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.qf_infotip_color)), 0, firstRenIndex,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			jiiachiNumSpan.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.qf_infotip_color)), jiaChiEndIndex,
					zhuFuNumEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			jiachi_zhifu_tip.setText(jiiachiNumSpan);
		} catch (Exception e) {
			e.printStackTrace();
			jiachi_zhifu_tip.setText(jiaChiZhuFuTip);
		}

		TextView timetip = (TextView) findViewById(R.id.timetip);
		// expireTime -1 means no expiry, and the remaining-time fields are then not consulted.
		if (itemBean.expireTime == -1) {
			// 永久祈福
			timetip.setTextColor(context.getResources().getColor(R.color.qf_mytip_color));
			timetip.setText(R.string.qf_forever_tip);
		} else {
			// A remainMillis of zero or below is treated as expired.
			if (itemBean.remainMillis > 0) {
				// 还没有到期
				String remainTip = null;
				// Under one day only the hour count is shown, in qf_daoqitip_color; from one day
				// up, both days and hours go into qf_expireday_tip in qf_mytip_color.
				if (itemBean.remainDays < 1) {
					// 剩余的小时
					timetip.setTextColor(context.getResources().getColor(
									R.color.qf_daoqitip_color));
					remainTip = String.format(
							context.getResources().getString(
									R.string.qf_expirehour_tip),
							(int) itemBean.remainHours);
				} else {
					// 剩余的天数
					timetip.setTextColor(context.getResources().getColor(
									R.color.qf_mytip_color));
					remainTip = String.format(
							context.getResources().getString(
									R.string.qf_expireday_tip),
							(int) itemBean.remainDays,
							(int) itemBean.remainHours);
				}
				timetip.setText(remainTip);

			} else {
				// 已经到期了
				timetip.setText(R.string.qf_yidaoqi_tip);
				timetip.setTextColor(context.getResources().getColor(
						R.color.qf_daoqitip_color));
			}
		}

	}

}
