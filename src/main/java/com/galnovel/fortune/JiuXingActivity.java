/*
 * Runs a nine-type personality questionnaire screen with five panes: a menu, two reading lists,
 * the question list and a result list, and showPage keeps at most one of them visible. On creation
 * the saved answer indices are read from the default SharedPreferences, the question strings are
 * parsed into beans, and an adapter is bound to each list. The question rows both show and record
 * which indices are in the shared selected list. computeResult counts the selected questions by
 * type, loads the string array of the most frequent type and switches to the result pane, and the
 * selection list is written back to preferences on every pause.
 */
package com.galnovel.fortune;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovel.ad.AdUtils;
import com.galnovel.fortune.beans.JiuXingBean;
import com.galnovel.fortune.util.Utils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;

import java.util.ArrayList;
import java.util.Collections;

public class JiuXingActivity extends FatherActivity {
	
	/**
	 * Preference key under which saveSelections stores the ticked indices as a comma-joined string
	 * and loadSelections reads them back.
	 */
	private final String selectionKey="xuanzeskey";
	
	/**
	 * Zero-based positions in questions (and rows of ceshiList) that are currently ticked; shared
	 * by the question adapter, computeResult and the save/load pair, and showPage sorts it in
	 * place.
	 */
	ArrayList<Integer> selected=new ArrayList<Integer>();
	
	private ListView muluList=null;
	private ListView rumengList=null;
	private ListView zhidaoList=null;
	ListView ceshiList=null;
	private ListView jieguoList=null;
	
	private View muluLayout=null;
	private View rumengLayout=null;
	private View zhidaoLayout=null;
	private View ceshiLayout=null;
	private View jieguoLayout=null;
	
	/**
	 * Body texts are filled from string-array resources in initList and indexed by the same
	 * position as their title arrays, so each resource needs at least as many entries as its
	 * titles.
	 */
	private String[] rumengContents=null;
	private String[] zhidaoContents=null;
	/**
	 * Stays null until computeResult picks a type; ResultAdapter is only created after it has been
	 * set.
	 */
	private String[] resultContents=null;
	
	/**
	 * Parsed form of questionData in the same order, so a bean's id equals both its array index
	 * and its row position in the question list.
	 */
	private ArrayList<JiuXingBean> questions=new ArrayList<JiuXingBean>();
	
	/**
	 * Page keys for showPage besides the three menu titles; the result pane and the menu pane are
	 * chosen by these two.
	 */
	private String resultState="jieguo";
	private String muluState="mulu";
	
	TimuAdapter timuAdapter=null;
	private RumengAdapter rumengAdapter=null;
	private ZhidaoAdapter zhidaoAdapter=null;
	
	/**
	 * Each entry is also the page key its menu row carries under tag_one, so showPage compares
	 * against these exact strings.
	 */
	private String[] muluTitles={
			"开始测试",
			"入门学习",
			"指导帮助"
	};
	
	private String[] zhidaoTitles={
			"第一型 完美型",
			"第二型 助人型",
			"第三型 成就型",
			"第四型 感觉型",
			"第五型 思想型",
			"第六型 忠诚型",
			"第七型 活泼型",
			"第八型 领袖型",
			"第九型 和平型",
			"\ufeff\ufeff九型人格对自我修炼的启示",
			"\ufeff每个型格的局限和提升方向"
	};
	
	private String[] rumengTitles={
			"\ufeff九型人格的起源",
			"为什么使用九型人格",
			"九型人格入门",
			"九型人格的简单描述",
			"学习九型人格的禁忌"
	};
	
	/**
	 * Each entry is the question text, a dash, then a type digit; initList splits on the dash and
	 * parses the second part, so the text itself must contain no dash.
	 */
	private String[] questionData={
			"我很容易迷惑。-9",
			"我不想成为一个喜欢批评的人，但很难做到。-1",
			"我喜欢研究宇宙的道理、哲理。-5",
			"我很注意自己是否年轻，因为那是找乐子的本钱。-7",
			"我喜欢独立自主，一切都靠自己。-8",
			"当我有困难时，我会试着不让人知道。-2",
			"被人误解对我而言是一件十分痛苦的事。-4",
			"施比受会给我更大的满足感。-2",
			"我常常设想最糟的结果而使自己陷入苦恼中。-6",
			"我常常试探或考验朋友、伴侣的忠诚。-6",
			"我看不起那些不像我一样坚强的人，有时我会用种种方式羞辱他们。-8",
			"身体上的舒适对我非常重要。-9",
			"我能触碰生活中的悲伤和不幸。-4",
			"别人不能完成他的分内事，会令我失望和愤怒。-1",
			"我时常拖延问题，不去解决。-9",
			"我喜欢戏剧性、多彩多姿的生活。-7",
			"我认为自己非常的不完善。-4",
			"我对感官的需求特别强烈，喜欢美食、服装、身体的触觉刺激，并纵情享乐。-7",
			"当别人请教我一些问题，我会巨细无遗地分析得很清楚。-5",
			"我习惯推销自己，从不觉得难为情。-3",
			"有时我会放纵和做出僭越的事。-7",
			"帮助不到别人会让我觉得痛苦。-2",
			"我不喜欢人家问我关于广泛、笼统的问题。-5",
			"在某方面我有放纵的倾向（例如食物、药物等）。-8",
			"我宁愿适应别人，包括我的伴侣，而不会反抗他们。-9",
			"我最不喜欢的一件事就是虚伪。-6",
			"我知错能改，但由于执著好强，周围的人还是感觉到压力。-8",
			"我常觉得很多事情都很好玩，很有趣，人生真是快乐。-7",
			"我有时很欣赏自己充满权威，有时却又优柔寡断，依赖别人。-6",
			"我习惯付出多于接受。-2",
			"面对威胁时，我一是变得焦虑，一是对抗迎面而来的危险。-6",
			"我通常是等别人来接近我，而不是我去接过他们。-5",
			"我喜欢当主角，希望得到大家的注意。-3",
			"别人批评我，我也不会回应和辩解，因为我不想发生任何争执与冲突。-9",
			"我有时期待别人的指导，有时却忽略别人的忠告径直去做我想做的事。-6",
			"我经常忘记自己的需要。-9",
			"在重大危机中，我通常能克服我对自己的质疑和内心的焦虑。-6",
			"我是一个天生的推销员，说服别人对我来说是一件轻易的事。-3",
			"我不相信一个我一直都无法了解的人。-9",
			"我爱依惯例行事，不大喜欢改变。-8",
			"我很在乎家人，在家中表现得忠诚和包容。-9",
			"我被动而优柔寡断。-5",
			"我很有包容力，彬彬有礼，但跟人的感情互动不深。-5",
			"我沉默寡言，好像不会关心别人似的。-8",
			"当沉浸在工作或我擅长的领域时，别人会觉得我冷酷无情。-6",
			"我常常保持警觉。-6",
			"我不喜欢要对人尽义务的感觉。-5",
			"如果不能完美地表态，这宁愿不说。-5",
			"我的计划比我实际完成的还要多。-7",
			"我野心勃勃，喜欢挑战和登上高峰的经验。-8",
			"我倾向于独断行并自己解决问题。-5",
			"我很多时候感到被遗弃。-4",
			"我常常表现得十分忧郁的样子，充满痛苦而且内向。-4",
			"初见陌生人时，我会表现得很冷漠、高傲。-4",
			"我的面部表情严肃而生硬。-1",
			"我很飘忽，常常不知自己下一刻想要什么。-4",
			"我常对自己挑剔，期望不断改善自己的缺点，以成为一个完美的人。-1",
			"我感受特别深刻，并怀疑那些总是很快乐的人。-4",
			"我做事有效率，也会找捷径，模仿力特强。-3",
			"我讲理、重实用。-1",
			"我有很强的创造天分和想象力，喜欢将事情重新整合。-4",
			"我不要求得到很多的注意力。-9",
			"我喜欢每件事都井然有序，但别人会认为我过分执着。-1",
			"我渴望拥有完美的心灵伴侣。-4",
			"我常夸耀自己，对自己的能力十分有信心。-3",
			"如果周遭的人行为太过分时，我准会让他难堪。-8",
			"我外向、精力充沛，喜欢不断追求成就，这使我的自我感觉十分良好。-3",
			"我是一位忠实的朋友和伙伴。-6",
			"我知道如何让别人喜欢我。-2",
			"我很少看到别人的功劳和好处。-3",
			"我很容易知道别人的功劳和好处。-2",
			"我嫉妒心强，喜欢跟别人比较。-3",
			"我对别人做的事总是不放心，批评一番后，自己会动手再做。-1",
			"别人会说我常带着面具做人。-3",
			"有时我会激怒对方，引来慕名其妙的吵架，其实是想试探对方爱不爱我。-6",
			"我会极力保护我所爱的人。-8",
			"我常常刻意保持兴奋的情绪。-3",
			"我只喜欢与有趣的人为友，对一些闷蛋却懒得交往，即使他们看来很有深度。-7",
			"我常往外跑，四处帮助别人。-2",
			"有时我会讲求效率而牺牲完美和原则。-3",
			"我似乎不太懂得幽默，没有弹性。-1",
			"我待人热情而有耐性。-2",
			"在人群中我时常感到害羞和不安。-5",
			"我喜欢效率，讨厌拖泥带水。-8",
			"帮助别人达致快乐和成功是我重要的成就。-2",
			"付出时，别人若不欣然接纳，我便会挫折感。-2",
			"我的肢体硬梆梆的，不习惯别人热情的付出。-1",
			"我对大部分的社交集会不太有兴趣，除非那是我熟识的和喜爱的人。-5",
			"很多时我会有强烈的寂寞感。-2",
			"人们很乐意向我表白他们所遭遇的问题。-2",
			"我不但不会说甜言蜜语，而且别人会觉得我唠叨不停。-1",
			"我常担心自由被剥夺，因此不爱作承诺。-7",
			"我喜欢告诉别人我所做的事和所知的一切。-3",
			"我很容易认同别人我所做的事和所知的一切。-9",
			"我要求光明正大，为此不异与人发生冲突。-8",
			"我很有正义感，有时会支持不利的一方。-8",
			"我注重小节而效率不高。-1",
			"我容易感到沮丧和麻木更多于愤怒。-9",
			"我不喜欢那些侵略性或过度情绪化的人。-5",
			"我非常情绪化，一天的喜怒哀乐多变。-4",
			"我不想别人知道我的感受与想法，除非我告诉他们。-5",
			"我喜欢刺激和紧张的关系，而不是稳定和依赖的关系。-1",
			"我很少用心去听别人的心情，只喜欢说说俏皮话和笑话。-7",
			"我是循规蹈矩的人，秩序对我十分有意义。-1",
			"我很难找到一种我真正感到被爱的关系。-4",
			"假如我想要结束一段关系，我不是直接告诉对方就是激怒他来让他离开我。-1",
			"我温和平静，不自夸，不爱与人竞争。-9",
			"我有时善良可爱，有时又粗野暴躁，很难捉摸。-9",
	};
	
	/**
	 * Headings for the result pane, paired by position with the entries of the chosen type's
	 * resultContents array.
	 */
	private String[] resultTitles={
			"测试结果",
			"\ufeff性格特征",
			"行为特点",
			"性格解析",
			"性格变化"
	};
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title-less window must be requested before setContentView, because Android rejects
		// window features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fortune_jiuxing);
		initViews();
	}
	
	private void initViews() {
		// 初始化自有广告
		AdUtils.initZyyAdView(this.getClass().getName(), this);
		
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText(R.string.suanming_jiuxing);
		
		((Button) findViewById(R.id.action_button)).setVisibility(View.GONE);
		
		ImageButton backImageButton = (ImageButton) findViewById(R.id.back_imagebutton);
		backImageButton.setOnClickListener(new CloseClickListener(this));
		
		// Selections are loaded before the question adapter exists, so the first rendering already
		// shows the ticks; a malformed stored entry is only logged, and any indices parsed before
		// it are kept.
		try{
			loadSelections();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// These are looked up before initList runs; showPage still null-checks each one and skips
		// any pane whose layout is missing.
		muluLayout=findViewById(R.id.mulu_layout);
		rumengLayout=findViewById(R.id.rumeng_layout);
		zhidaoLayout=findViewById(R.id.zhidao_layout);
		ceshiLayout=findViewById(R.id.ceshilayout);
		jieguoLayout=findViewById(R.id.jieguo_layout);
		
		initList();
	}
	
	public void initList(){
		muluList=(ListView)findViewById(R.id.mululist);
		MuluAdapter muluAdapter=new MuluAdapter(this,muluTitles);
		muluList.setAdapter(muluAdapter);
		
		rumengContents=getResources().getStringArray(R.array.rumengneirongs);
		
		rumengAdapter=new RumengAdapter(this);
		rumengList=(ListView)findViewById(R.id.rumenglist);
		rumengList.setAdapter(rumengAdapter);
		
		zhidaoContents=getResources().getStringArray(R.array.zhidaoneirongs);
		
		zhidaoAdapter=new ZhidaoAdapter(this);
		zhidaoList=(ListView)findViewById(R.id.zhidaolist);
		zhidaoList.setAdapter(zhidaoAdapter);
		
		timuAdapter=new TimuAdapter(this);
		ceshiList=(ListView)findViewById(R.id.ceshilist);
		ceshiList.setAdapter(timuAdapter);
		
		// Example: the first entry, ending in "-9", becomes a bean with id 0, the text before the
		// dash, and type 9.
		for(int i=0;i<questionData.length;i++){
			String tmp=questionData[i];
			String[] tmpParts=tmp.split("-");
			JiuXingBean bean=new JiuXingBean();
			bean.setId(i);
			bean.setNeirong(tmpParts[0]);
			// The type must lie within 0 to 9 to index the ten-slot tally in computeResult.
			bean.setType(Integer.parseInt(tmpParts[1]));
			questions.add(bean);
		}
		
		TextView chongzhitextview=(TextView)findViewById(R.id.chongzhitextview);
		TextView tijiaotextview=(TextView)findViewById(R.id.tijiaotextview);
		
		ClearListClickListener clearListClickListener=new ClearListClickListener(this);
		chongzhitextview.setOnClickListener(clearListClickListener);
		JiuXingActionClickListener jiuxingActionListener=new JiuXingActionClickListener(this);
		tijiaotextview.setOnClickListener(jiuxingActionListener);
		
	}
	
	final void computeResult() {
		int[] raises=new int[10];//其实是raiseCounts 
		// Each selected index is looked up in questions to get its type; ticks on rows of types 3,
		// 5 and 3 give raises[3]=2 and raises[5]=1.
		for(int i=0;i<selected.size();i++){
			int tmpIdx=selected.get(i);
			JiuXingBean bean=questions.get(tmpIdx);
			int type=bean.getType();
			raises[type]++;
		}
		
		int raiseCount=0;
		int flag=0;
		
		// The strict less-than keeps the lowest type on a tie: with raises[3]=2 and raises[5]=2,
		// flag ends as 3.
		for(int i=0;i<raises.length;i++){
			if(raiseCount<raises[i]){
				raiseCount=raises[i];
				flag=i;
			}
		}
		
		// Flag stays 0 only when nothing is ticked, since every tally is then 0 and never exceeds
		// the starting raiseCount; the user gets a short centred notice and the page does not
		// change.
		if(flag==0){
			Toast mytoast=Toast.makeText(this, R.string.ceshi_weiwancheng, Toast.LENGTH_SHORT);
			mytoast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			mytoast.show();
			return;
		}
		
		// Each type from 1 to 9 maps to its own string array, whose entries fill the result pane
		// beneath resultTitles.
		switch (flag) {
			case 1:
				resultContents=getResources().getStringArray(R.array.rengge1);
				break;
			case 2:
				resultContents=getResources().getStringArray(R.array.rengge2);
				break;
			case 3:
				resultContents=getResources().getStringArray(R.array.rengge3);
				break;
			case 4:
				resultContents=getResources().getStringArray(R.array.rengge4);
				break;
			case 5:
				resultContents=getResources().getStringArray(R.array.rengge5);
				break;
			case 6:
				resultContents=getResources().getStringArray(R.array.rengge6);
				break;
			case 7:
				resultContents=getResources().getStringArray(R.array.rengge7);
				break;
			case 8:
				resultContents=getResources().getStringArray(R.array.rengge8);
				break;
			case 9:
				resultContents=getResources().getStringArray(R.array.rengge9);
				break;
			default:
				break;
		}
		
		// A fresh adapter is attached on every computation, so the list shows the newly loaded
		// resultContents.
		ResultAdapter resultAdapter=new ResultAdapter(this);
		jieguoList=(ListView)findViewById(R.id.jieguolist);
		jieguoList.setAdapter(resultAdapter);
		
		showPage(resultState);
	}
	
	/**
	 * Hides all five panes, then shows the one matching currentPage, which is either a menu title
	 * from muluTitles or one of the resultState and muluState keys; an unknown key leaves every
	 * pane hidden.
	 */
	final void showPage(String currentPage){

		if(muluLayout!=null){
			muluLayout.setVisibility(View.GONE);
		}
		if(rumengLayout!=null){
			rumengLayout.setVisibility(View.GONE);
		}
		if(zhidaoLayout!=null){
			zhidaoLayout.setVisibility(View.GONE);
		}
		if(ceshiLayout!=null){
			ceshiLayout.setVisibility(View.GONE);
		}
		if(jieguoLayout!=null){
			jieguoLayout.setVisibility(View.GONE);
		}
		
		// For the test pane the rows are refreshed, selected is sorted in place, and the list
		// scrolls to the lowest ticked question: ticks [40, 7] become [7, 40] and row 7 is shown.
		// With no ticks it scrolls to the top. The sort also sets the order that saveSelections
		// later writes.
		if(muluTitles[0].equals(currentPage)){

			if(ceshiLayout!=null){
				if(timuAdapter!=null){
					timuAdapter.notifyDataSetChanged();
					if(ceshiList!=null){
						Collections.sort(selected);
						if(selected.size()>0){
							ceshiList.setSelection(selected.get(0));
						}else if(selected.size()==0){
							ceshiList.setSelection(0);
						}
					}
				}
				ceshiLayout.setVisibility(View.VISIBLE);
			}
		}else if(muluTitles[1].equals(currentPage)){

			if(rumengLayout!=null){
				rumengLayout.setVisibility(View.VISIBLE);
				if(rumengAdapter!=null){
				}
			}
		}else if(muluTitles[2].equals(currentPage)){

			if(zhidaoLayout!=null){
				if(zhidaoAdapter!=null){
				}
				zhidaoLayout.setVisibility(View.VISIBLE);
			}
			
		}else if(resultState.equals(currentPage)){

			if(jieguoLayout!=null){
				jieguoLayout.setVisibility(View.VISIBLE);
			}
		}else if(muluState.equals(currentPage)){

			if(muluLayout!=null){
				muluLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Menu list adapter; the displayed text may be converted, but the raw muluTitles entry goes
	 * under tag_one so the page key still matches the strings in showPage.
	 */
	class MuluAdapter extends BaseAdapter{
		final JiuXingActivity activity = JiuXingActivity.this;
		private Context context = null;
		private LayoutInflater inflater = null;
		private String[] titles=null;
		
		public MuluAdapter(Context context,String[] titles) {
			this.context = context;
			this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.titles=titles;
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MuluHolder holder = null;
			if (null == convertView) {
				holder = new MuluHolder();
				convertView = (LinearLayout) inflater.inflate(R.layout.fortune_jiuxing_mulu_item, null);
				holder.titleView = (TextView)convertView.findViewById(R.id.textview);
				convertView.setTag(holder);
			} else {
				holder = (MuluHolder)convertView.getTag();
			}
				
			// When PublicUtils.YUYAN is 0 the text passes through Utils.toLong before display,
			// otherwise it is shown as stored; every adapter here follows the same rule.
			holder.titleView.setText(PublicUtils.YUYAN==0?Utils.toLong(titles[position]):titles[position]);
				
			convertView.setTag(R.id.tag_one, muluTitles[position]);
			// A new listener is attached on every bind because a recycled row may now stand for a
			// different position.
			convertView.setOnClickListener(new JiuXingItemTagClickListener(this));
			
			return convertView;
		}
		
		class MuluHolder {
			TextView titleView = null;
		}
		
	}
	
	/**
	 * Intro reading list: rumengTitles paired by position with the rumengneirongs array.
	 */
	private class RumengAdapter extends BaseAdapter{
		private Context context = null;
		private LayoutInflater inflater = null;
		
		public RumengAdapter(Context context) {
			this.context = context;
			this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return rumengTitles.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			RumengHolder holder = null;
			if (null == convertView) {
				holder = new RumengHolder();
				// The intro, guidance and result lists share this row layout; the holder caches
				// its two text views so that recycled rows skip findViewById.
				convertView = (LinearLayout) inflater.inflate(R.layout.fortune_jiuxing_neirong_item, null);
				holder.titleView = (TextView)convertView.findViewById(R.id.textview_title);
				holder.contentView = (TextView)convertView.findViewById(R.id.textview_content);
				convertView.setTag(holder);
			} else {
				holder = (RumengHolder)convertView.getTag();
			}
				
			holder.titleView.setText(PublicUtils.YUYAN==0?Utils.toLong(rumengTitles[position]):rumengTitles[position]);
			holder.contentView.setText(PublicUtils.YUYAN==0?Utils.toLong(rumengContents[position]):rumengContents[position]);
			Utils.changeWordSizeBigger(holder.titleView);
			Utils.changeWordSize(holder.contentView);
			return convertView;
		}
		
		class RumengHolder {
			TextView titleView = null;
			TextView contentView = null;
		}
		
	}
	
	/**
	 * Guidance list: zhidaoTitles paired by position with the zhidaoneirongs array.
	 */
	private class ZhidaoAdapter extends BaseAdapter{
		private Context context = null;
		private LayoutInflater inflater = null;
		
		public ZhidaoAdapter(Context context) {
			this.context = context;
			this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return zhidaoTitles.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ZhidaoHolder holder = null;
			if (null == convertView) {
				holder = new ZhidaoHolder();
				convertView = (LinearLayout) inflater.inflate(R.layout.fortune_jiuxing_neirong_item, null);
				holder.titleView = (TextView)convertView.findViewById(R.id.textview_title);
				holder.contentView = (TextView)convertView.findViewById(R.id.textview_content);
				convertView.setTag(holder);
			} else {
				holder = (ZhidaoHolder)convertView.getTag();
			}
			
			holder.titleView.setText(PublicUtils.YUYAN==0?Utils.toLong(zhidaoTitles[position]):zhidaoTitles[position]);
			holder.contentView.setText(PublicUtils.YUYAN==0?Utils.toLong(zhidaoContents[position]):zhidaoContents[position]);
			Utils.changeWordSizeBigger(holder.titleView);
			Utils.changeWordSize(holder.contentView);
			return convertView;
		}
		
		class ZhidaoHolder {
			TextView titleView = null;
			TextView contentView = null;
		}
		
	}
	
	/**
	 * Question list adapter; each row reads its tick from the activity's selected list rather than
	 * from its own state.
	 */
	class TimuAdapter extends BaseAdapter{
		final JiuXingActivity activity = JiuXingActivity.this;
		private Context context = null;
		private LayoutInflater inflater = null;
		
		public TimuAdapter(Context context) {
			this.context = context;
			this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return questions.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Displayed numbers are one-based, so row 0 is labelled "1.".
			int idx=position+1;
			
			TimuHolder holder = null;
			if (null == convertView) {
				holder = new TimuHolder();
				convertView = (LinearLayout) inflater.inflate(R.layout.fortune_jiuxingtimu_list_item, null);
				holder.titleView = (TextView)convertView.findViewById(R.id.textview);
				holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);
				convertView.setTag(holder);
			} else {
				holder = (TimuHolder)convertView.getTag();
			}
			
			JiuXingBean bean=questions.get(position);
			holder.titleView.setText(PublicUtils.YUYAN==0?idx+"."+Utils.toLong(bean.getNeirong()):idx+"."+bean.getNeirong());
			
			// Both branches are needed because a recycled row keeps the tick state of the row it
			// last showed.
			if(selected.contains(position)){
				holder.checkBox.setChecked(true);
			}else{
				holder.checkBox.setChecked(false);
			}
			
			Utils.changeWordSize(holder.titleView);
			// The row position is stored under tag_one for the click listener; it is the same
			// index that selected holds.
			convertView.setTag(R.id.tag_one, position);
			convertView.setOnClickListener(new SelectToggleClickListener(this));
			
			return convertView;
		}
		
		class TimuHolder {
			TextView titleView = null;
			CheckBox checkBox=null;
		}
		
	}
	
	/**
	 * Result list adapter, created only by computeResult after resultContents has been loaded.
	 */
	private class ResultAdapter extends BaseAdapter{
		private Context context = null;
		private LayoutInflater inflater = null;
		
		public ResultAdapter(Context context) {
			this.context = context;
			this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return resultTitles.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ResultHolder holder = null;
			if (null == convertView) {
				holder = new ResultHolder();
				convertView = (LinearLayout) inflater.inflate(R.layout.fortune_jiuxing_neirong_item, null);
				holder.titleView = (TextView)convertView.findViewById(R.id.textview_title);
				holder.contentView = (TextView)convertView.findViewById(R.id.textview_content);
				convertView.setTag(holder);
			} else {
				holder = (ResultHolder)convertView.getTag();
			}
				
			holder.titleView.setText(PublicUtils.YUYAN==0?Utils.toLong(resultTitles[position]):resultTitles[position]);
			holder.contentView.setText(PublicUtils.YUYAN==0?Utils.toLong(resultContents[position]):resultContents[position]);
			Utils.changeWordSizeBigger(holder.titleView);
			Utils.changeWordSize(holder.contentView);
			return convertView;
		}
		
		class ResultHolder {
			TextView titleView = null;
			TextView contentView = null;
		}
		
	}
	
	/**
	 * Parses the stored comma-joined string into selected: spaces are stripped, empty pieces are
	 * skipped and repeats are added once, so "3, 17,3," yields [3, 17]. A non-numeric piece makes
	 * parseInt throw, and the pieces before it stay added.
	 */
	private void loadSelections(){
		SharedPreferences uiState=PreferenceManager.getDefaultSharedPreferences(this);
		String str=uiState.getString(selectionKey, "");
		String[] tmpsStrings=str.split(",");
		for(String itemStr:tmpsStrings){
			if(itemStr==null){continue;}
			itemStr=itemStr.replace(" ", "");
			if("".equals(itemStr)){continue;}
			Integer item=Integer.parseInt(itemStr);
			if(!selected.contains(item))
				selected.add(item);
		}
	}
	
	/**
	 * Writes each index followed by a comma, so [7, 40] becomes "7,40,"; on loading, split drops
	 * the trailing empty piece. commit() writes synchronously before returning.
	 */
	private void saveSelections(){
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<selected.size();i++){
			sb.append(selected.get(i)).append(",");
		}
		PreferenceManager.getDefaultSharedPreferences(this).edit()
			.putString(selectionKey, sb.toString())
			.commit();
		Utils.vlog("saveXuanZes-->"+sb.toString());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(muluLayout!=null&&muluLayout.getVisibility()==View.GONE){
				showPage(muluState);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PublicUtils.onPauseAction(this);
		// Saved on pause, which always comes before destroy, so the selections survive the
		// process being killed without onDestroy.
		saveSelections();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PublicUtils.onResumeAction(this);
	}
	
}
