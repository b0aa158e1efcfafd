/*
 * Shows a dream-interpretation screen with two panels, a scrollable keyword list and a text detail
 * view, and only one of them is visible at a time. The hard-coded keywords feed a KeywordAdapter
 * that binds each row and attaches a click listener built with the adapter and row position.
 * queryDream starts a JieMengTaskForList for a keyword, and updateContent, the OriginalActivity
 * callback, switches to the detail panel and shows the bean's text. The Back key returns from the
 * detail panel to the list before falling back to default handling.
 */
package com.galnovel.fortune;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnovel.ad.AdUtils;
import com.galnovel.fortune.beans.OriginalBean;
import com.galnovel.fortune.tasks.JieMengTaskForList;
import com.galnovel.fortune.util.Utils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;

public class JieMengActivity extends FatherActivity implements
		OriginalActivity {
	private ListView keywordList = null;
	/**
	 * The list panel and the detail panel are switched only through setPanelVisible, which keeps
	 * exactly one of them shown.
	 */
	private View listContainer = null;
	private View detailContainer = null;
	private TextView contentText = null;

	private ImageView searchButton = null;

	/**
	 * Each entry becomes one row in array order; repeated strings such as "战争" or "学校" show up as
	 * separate rows.
	 */
	private String[] keywords = { "父母", "老师", "情人异性", "朋友", "性爱、做爱、春梦", "小孩、婴儿",
			"兄弟姐妹", "祖父母", "亲戚、邻居", "医生", "警察", "名人", "护士", "皇后", "和尚、尼姑", "疯子",
			"清洁工、保洁", "野蛮人", "小贩", "烈士", "队伍、游行", "英雄", "男孩", "铁公鸡、守财奴、吝啬", "人群",
			"军队、部队", "女人", "婴儿", "王子公主", "丈夫", "导师", "同学", "上司、领导", "同事、工作伙伴",
			"贼、小偷", "告白、表白", "恋人、爱人", "通奸", "爱情", "接吻", "妻子", "少女", "发誓", "遗弃",
			"提议", "私奔", "抛弃", "情人与别人显得很亲密", "巧克力", "金钱", "婚礼派对", "学校", "赞扬、表扬",
			"惩罚、处罚", "打架被盗", "强盗", "强奸", "犯罪", "比赛", "侮辱", "地狱", "战争", "监狱", "年青",
			"战争", "财富、财产", "报纸", "写信写作", "诗歌", "哑剧", "绘画", "画", "谜语", "音乐", "学校",
			"图书馆", "法律", "游行", "演说", "天堂", "解救", "导游", "航海", "家具工具", "家务事", "交通工具",
			"警察", "庆典", "日常生活", "时装 服装", "洗浴 洗澡", "饮食", "葬礼 坟墓", "报复", "厕所", "喝茶",
			"唱歌", "车祸", "吃饭", "挨打", "罚款", "赌博", "盗窃、偷", "打鼾、打呼噜", "出家", "冲突", "交税",
			"奖金", "饥饿", "划船", "喝水、饮水", "喝酒", "旅行", "理发", "流产", "砍头", "开除", "解雇",
			"叫喊", "野餐", "宴请", "血", "孕妇、怀孕", "钟、敲钟", "自杀", "纵火", "租金", "做饭", "脱衣服",
			"诬陷、栽赃", "发怒", "危险", "逃跑", "水淹、溺水", "自助餐厅", "跑步", "跳舞", "百货公司、商场、超市",
			"出国", "爬山", "衣服", "钱包", "行李", "家具", "被子", "帽子", "钥匙", "剃刀", "纸", "笔",
			"地图", "拐杖", "扇子", "床铺", "袜子", "衬衣", "拖鞋", "鞋", "丝绸", "伞", "梯子", "针",
			"烟斗", "罐子", "镜子", "刺", "剪刀", "首饰", "吉他", "剑", "风筝", "飞机", "香水", "布娃娃",
			"钻石", "匕首、刀", "手", "脚", "牙齿、拔牙", "流泪", "裸体", "身体", "脸", "头发", "肚子",
			"中风、瘫痪", "疼、疼痛", "乳房", "头、脑袋", "胳膊、肩膀", "嘴、舌头", "鼻子、鼻孔", "耳朵", "心脏、胸口",
			"眼、眼睛", "喉咙、咽喉", "指甲", "脉搏、号脉、把脉", "脸色", "臀部、屁股", "脖子", "狗", "蚊子",
			"猫", "老鼠", "乌龟", "老虎", "兔子", "蚂蚁", "花", "家畜", "乌鸦", "蛇", "蜘蛛", "草", "幻想",
			"昆虫", "鸟类", "爬行类", "树木", "水生物", "鸭子、兔子、老鼠", "野生动物", "斑马", "鹦鹉", "狼", "鸽子",
			"猫头鹰", "狮子", "松树", "蛇蝎", "海龟", "青蛙", "猴子", "蜗牛", "麻雀", "鲨鱼", "豺狼", "天鹅",
			"玫瑰花", "忏悔、苦行", "供品、祭品", "牺牲、献身、祭品", "朝圣、巡礼", "祈祷", "仙女", "神", "恶魔",
			"鬼、鬼怪", "地狱", "天堂", "阴间", "死人", "天使", "女神", "幽灵", "巫婆", "投胎转世", "祭神",
			"房子、高楼", "铁路", "田地、稻谷、收割", "学校、教室", "水池、洗澡", "城市、乡村", "桥", "路、同行",
			"戏剧、剧院", "寺庙", "陵园、墓地、公墓", "断头台、绞架", "港口、码头", "宫殿、城堡", "庭院、院子", "塔",
			"学校", "公园", "海", "江河", "火", "喷泉泉水", "山", "水", "雨", "悬崖", "水灾", "森林",
			"彩虹", "风", "雷", "月亮", "飞蝶 宇宙", "露霜", "泥土", "太阳", "天空", "星星", "雪", "岩石",
			"云", "水库", "海洋", "冰", "闪电" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title request must come before setContentView, because Android rejects window
		// features once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fortune_jiemeng);
		initViews();
	}

	private void initViews() {
		AdUtils.initZyyAdView(this.getClass().getName(), this);
		listContainer = findViewById(R.id.jiemenglistview);
		detailContainer = findViewById(R.id.jiemengview);
		contentText = (TextView) findViewById(R.id.contenttextview);
		// Assigned here although the field is declared further down; updateContent uses it to
		// reset the scroll position.
		contentScrollView = (ScrollView) findViewById(R.id.contentscrollview);

		searchButton = (ImageView) findViewById(R.id.jiemeng_search);
		searchButton.setOnClickListener(new JieMengSearchClickListener(this));

		initList(keywords);
	}

	private ScrollView contentScrollView;

	/**
	 * A flag of 1 shows the list and hides the detail, and 2 does the reverse. Any other value
	 * does nothing, and so does a call made while either panel view is null.
	 */
	private void setPanelVisible(int flag) {
		if (1 == flag) {
			if (listContainer == null || detailContainer == null) {
				return;
			}
			listContainer.setVisibility(View.VISIBLE);
			detailContainer.setVisibility(View.GONE);
		} else if (2 == flag) {
			if (listContainer == null || detailContainer == null) {
				return;
			}
			listContainer.setVisibility(View.GONE);
			detailContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The ListView is looked up again on every call, and its adapter is replaced, so a new array
	 * fully swaps the rows shown.
	 */
	public void initList(String[] keywords) {
		keywordList = (ListView) findViewById(R.id.ceshilist);
		KeywordAdapter adapter = new KeywordAdapter(this, keywords);
		keywordList.setAdapter(adapter);
	}

	class KeywordAdapter extends BaseAdapter {
		final JieMengActivity activity = JieMengActivity.this;

		String[] items;
		private Context context = null;
		private LayoutInflater inflater;

		class ViewHolder {
			TextView label;
			ImageView icon;
		}

		public KeywordAdapter(Context context, String[] keywords) {
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.items = keywords;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position as a boxed Integer rather than the keyword string, so callers
			// must index the array themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = null;
			ViewHolder holder = null;
			// A row is inflated only when there is no recycled view, and its holder is stored as
			// the tag so later binds skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				// The cast requires the item layout's root to be a LinearLayout, or this throws
				// ClassCastException.
				rowView = (LinearLayout) inflater.inflate(R.layout.fortune_jiemeng_list_item,
						null);
				holder.label = (TextView) rowView.findViewById(R.id.textview);
				holder.icon = (ImageView) rowView.findViewById(R.id.imageview);
				rowView.setTag(holder);
			} else {
				rowView = convertView;
				holder = (ViewHolder) rowView.getTag();
			}
			// When PublicUtils.YUYAN is 0 the label text is passed through Utils.toLong, and
			// otherwise the raw keyword is shown.
			if (PublicUtils.YUYAN == 0) {
				holder.label.setText(Utils.toLong(items[position]));
			} else {
				holder.label.setText(items[position]);
			}
			// Runs on every bind because a recycled row may come from an earlier bind.
			Utils.changeWordSize(holder.label);
			// A fresh listener is attached on every bind so that a recycled row reports its
			// current position, not the one it was first created for.
			rowView.setOnClickListener(new JieMengItemClickListener(this,
					position));

			return rowView;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && detailContainer != null
				&& listContainer != null) {
			// A GONE list means the detail panel is showing, so Back is consumed here to return to
			// the list instead of leaving the screen.
			if (listContainer.getVisibility() == View.GONE) {
				flag = true;
				setPanelVisible(1);
			}
		}
		if (!flag) {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	void queryDream(String keyword) {
		Utils.vlog("meng--->" + keyword);
		// The two string resource ids are handed to the task along with the activity, which the
		// task receives as its owner.
		JieMengTaskForList task = new JieMengTaskForList(this,
				R.string.jiemenging, R.string.jiemengfail);
		task.execute(keyword);
	}

	@Override
	public void updateContent(OriginalBean bean) {
		// Switching panels first means the detail view is visible even if producing the content
		// takes time.
		setPanelVisible(2);
		String content = bean.produceContent();
		Utils.changeWordSize(contentText);
		/*
		 * 内容末尾补充空行
		 */
		contentText.setText(content + "\n\n\n\n\n\n\n\n\n\n\n\n\n");
		// Resets to the top so a new result does not open at the scroll offset left by the
		// previous one.
		contentScrollView.scrollTo(0, 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// PublicUtils pause and resume hooks are paired with the lifecycle calls and run after the
		// superclass call.
		PublicUtils.onPauseAction(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PublicUtils.onResumeAction(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
