/*
 * Shows the current user's QiFu list as a column of MyQiFuItem cards inside the myqifu container.
 * On construction it inflates qf_my_view, adds five invisible placeholder cards behind a loading
 * view and starts QiFuUtils.loadQiFu with a Handler bound to this view. The reply reaches
 * handleMessage, which refills listItemBeans, rebuilds the cards through initView and may report
 * expired entries to a QiFuGuoQiTiper. Later calls change that same list through addQiFu,
 * updateQiFuStatus and updateQiXian; each card is tagged with tagPrefix plus its id so that a
 * single card can be found again.
 */
package com.galnovel.qifu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;

import java.util.ArrayList;

/**
 * 
 * @ClassName: MyQiFuView
 * @Description: 初始化首页的祈福的数据
 */
public class MyQiFuView extends LinearLayout implements Handler.Callback {

	/**
	 * addItemViews joins this with an item id to tag each card, and updateQiXian rebuilds the same
	 * string to find it.
	 */
	private final String tagPrefix = "myqifuview_";
	private Handler handler = null;
	private boolean initialized = false;
	private Context context = null;
	/**
	 * After initView it holds the loaded entries followed by one type -1 add item.
	 */
	public ArrayList<QiFuItem> listItemBeans = null;
	/**
	 * Optional; while it is null handleMessage skips the expired count, so a tiper set after the
	 * reply arrives misses that count.
	 */
	private QiFuGuoQiTiper guoQiTiper = null;

	public MyQiFuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyQiFuView(Context context) {
		super(context);
		init(context);
	}

	public MyQiFuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * @param guoQiTiper
	 *            the guoQiTiper to set
	 */
	public void initQiFuGuoQiTiper(QiFuGuoQiTiper guoQiTiper) {
		this.guoQiTiper = guoQiTiper;
	}

	private void init(Context context) {
		if (!initialized) {
			listItemBeans = new ArrayList<QiFuItem>();
			// 进行初始化
			this.context = context;
			initialized = true;
			// The Handler takes this view as its callback and binds to the constructing thread's
			// looper, so the load reply is handled on that thread.
			handler = new Handler(this);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.qf_my_view, null);
			// Added before the placeholders and the load request, because both the placeholders
			// and the reply's initView look up myqifu, myqifu_list and detail_loading inside it.
			addView(view);

			// 添加五个预设的view
			addPlaceholderItems();

			// 然后向网络请求我的祈福数据，如果有数据的话
			QiFuUtils.loadQiFu(
					UserInfoUtils.sUserInfo.getUserId(),
					UserInfoUtils.sUserInfo.getAuthCode(),
					this.context, 1, 0, 1,
					true, handler, 0);
		}
	}

	/**
	 * 
	 * @Title: addPlaceholderItems
	 * @Description: 添加五个预设的view
	 * @return: void
	 */
	private void addPlaceholderItems() {
		// 添加五个white_item
		for (int i = 0; i < 5; i++) {
			// Placeholders are invisible and never enter listItemBeans; initView's removeAllViews
			// discards them once data arrives.
			QiFuItem whiteQiFuItem = new QiFuItem();
			whiteQiFuItem.type = -1;

			LinearLayout layout = (LinearLayout) findViewById(R.id.myqifu);
			MyQiFuItem qifuItemView = new MyQiFuItem(context);
			qifuItemView.init(context, whiteQiFuItem);
			qifuItemView.setVisibility(View.INVISIBLE);
			layout.addView(qifuItemView);
		}

		// 隐藏列表，显示加载数据的视图
		View myLinearLayout = (View) findViewById(R.id.myqifu_list);
		View detail_loading = (View) findViewById(R.id.detail_loading);

		myLinearLayout.setVisibility(View.INVISIBLE);
		detail_loading.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * @Title: initView
	 * @Description: 初始化数据
	 * @return: void
	 */
	public void initView(ArrayList<QiFuItem> list) {
		// 显示列表，隐藏加载数据的视图
		View myLinearLayout = (View) findViewById(R.id.myqifu_list);
		View detail_loading = (View) findViewById(R.id.detail_loading);

		myLinearLayout.setVisibility(View.VISIBLE);
		detail_loading.setVisibility(View.INVISIBLE);

		LinearLayout layout = (LinearLayout) findViewById(R.id.myqifu);
		// Removes every existing card, placeholders included, before the rebuild.
		layout.removeAllViews();

		// 添加一个用于添加祈福的项
		QiFuItem whiteQiFuItem = new QiFuItem();
		whiteQiFuItem.type = -1;
		// The add item goes into listItemBeans itself, and handleMessage passes that same list as
		// list, so the add item is drawn last. For example, a status 3 reply with two entries
		// gives [a, b, add] and three cards.
		listItemBeans.add(whiteQiFuItem);

		// 添加我的祈福
		addItemViews(list);
	}

	/**
	 * 
	 * @Title: showToast
	 * @Description: 显示字符串资源的提示
	 * @param id
	 * @return: void
	 */
	private void showToast(int id) {
		PublicUtils.toastInfo(context, id);
	}

	/**
	 * 
	 * @Title: showToast
	 * @Description: 显示文字提示
	 * @param msg
	 * @return: void
	 */
	private void showToast(String msg) {
		PublicUtils.toastInfo(context, msg);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 我的祈福列表
		if (msg.what == 2) {
			QiFuList qifuList = (QiFuList) msg.obj;
			// The list is cleared for every status and refilled only on status 3. Status -1 shows
			// the network error toast, 1 and unknown statuses toast the server text, and 0 and 2
			// stay silent. initView runs in every case, so a failed load still swaps the
			// placeholders for just the add tile.
			listItemBeans.clear();
			if ("-1".equals(qifuList.getStatus())) {
				// 网络链接错误
				showToast(R.string.public_neterror_tip);
			} else if ("3".equals(qifuList.getStatus())) {
				listItemBeans.addAll(qifuList.itemBeans);
			} else if ("2".equals(qifuList
					.getStatus())) {
				// 不提示
			} else if ("1"
					.equals(qifuList.getStatus())) {
				showToast(qifuList.getStatusInfo());
			} else if ("0"
					.equals(qifuList.getStatus())) {
				// 不提示
			} else {
				showToast(qifuList.getStatusInfo());
			}

			initView(listItemBeans);

			// 非本地数据时统计过期的祈福
			if (!qifuList.isBenDi) {
				// Counts only non-local data: entries with type above 0 and liangDu at or below 0,
				// which leaves the add item out. A count of 0 is still reported.
				if (guoQiTiper != null) {
					int guoQiNum = 0;
					for (QiFuItem itemBean : listItemBeans) {
						if (itemBean.type > 0) {
							if (itemBean.liangDu <= 0) {
								// 过期的祈福
								guoQiNum++;
							}
						}
					}
					guoQiTiper.guoQiTip(guoQiNum);
				}
			}
		}
		return false;
	}

	/**
	 * 
	 * @Title: addQiFu
	 * @Description: 动态的添加祈福
	 * @param itemBean
	 * @return: void
	 */
	public void addQiFu(QiFuItem itemBean) {
		// New entries go to the front, ahead of the trailing add item, and all cards are then
		// rebuilt rather than one being inserted.
		listItemBeans.add(0, itemBean);
		updateView(listItemBeans);
	}

	/**
	 * @Title: updateView
	 * @Description: 更新我的祈福的视图
	 * @return: void
	 */
	public void updateView(ArrayList<QiFuItem> list) {
		// 显示列表，隐藏加载数据的视图
		View myLinearLayout = (View) findViewById(R.id.myqifu_list);
		View detail_loading = (View) findViewById(R.id.detail_loading);

		myLinearLayout.setVisibility(View.VISIBLE);
		detail_loading.setVisibility(View.INVISIBLE);

		LinearLayout layout = (LinearLayout) findViewById(R.id.myqifu);
		// Unlike initView, this appends no add item, so the list is drawn exactly as given.
		layout.removeAllViews();

		// 添加我的祈福
		addItemViews(list);
	}

	/**
	 * @Title: updateQiFuStatus
	 * @Description: 更新目标祈福的可加持的祈福状态
	 * @param qiFuBean
	 * @return: void
	 */
	public void updateQiFuStatus(QiFuItem qiFuBean) {
		// Changes only the data of the first entry with a matching id; no card is redrawn here.
		for (int i = 0; i < listItemBeans.size(); i++) {
			QiFuItem itemBean = listItemBeans.get(i);
			if (qiFuBean.id == itemBean.id) {
				itemBean.qiFuStatus = qiFuBean.qiFuStatus;
				break;
			}
		}

	}

	/**
	 * @Title: updateQiXian
	 * @Description: 实时更新倒计时
	 * @param qiFuBean
	 * @return: void
	 */
	public void updateQiXian(QiFuItem qiFuBean) {
		int size = listItemBeans.size();
		for (int i = 0; i < size; i++) {
			QiFuItem itemBean = listItemBeans.get(i);
			if (qiFuBean.id == itemBean.id) {
				itemBean.expireTime = qiFuBean.expireTime;
				itemBean.expireTimeStr = qiFuBean.expireTimeStr;
				// 更新界面展示
				String tag = tagPrefix + qiFuBean.id;
				LinearLayout layout = (LinearLayout) findViewById(R.id.myqifu);
				View itemView = layout.findViewWithTag(tag);
				if (itemView != null) {
					MyQiFuItem myQiFuItemView = (MyQiFuItem) itemView;
					myQiFuItemView.updateInfos(itemBean);
				}
				break;
			}
		}
	}

	/**
	 * 
	 * @Title: addItemViews
	 * @Description: 添加祈福项的内容
	 * @param list
	 * @return: void
	 */
	private void addItemViews(ArrayList<QiFuItem> list) {
		LinearLayout layout = (LinearLayout) findViewById(R.id.myqifu);
		int size = list.size();
		for (int index = 0; index < size; index++) {
			QiFuItem itemBean = list.get(index);
			MyQiFuItem qifuItemView = new MyQiFuItem(context);
			qifuItemView.setTag(tagPrefix + itemBean.id);
			qifuItemView.init(context, itemBean);
			layout.addView(qifuItemView);
		}
	}

}
