/*
 * Runs one psychology test taken from the intent's "item" extra and shows it as one of several
 * pages chosen by the "style" extra: answering sub-questions, showing saved content, a preview, or
 * an editor for the saved text. Every page method clears content_layout and rebuilds it, and each
 * of showContent and showEditor also resets style, so style always names the page now on screen.
 * Answers live as isSelected flags on the option beans inside tiBean. updateProgress and
 * showResult read those flags, and resetAnswers clears them. Result buttons and menu entries end
 * in onActionSelected through integer action codes. A favorite toggle goes out through PsyUtils
 * with this activity's handler, and its reply comes back in handleMessage.
 */
package com.galnovel.fortunepsy;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galnovel.ad.AdUtils;
import com.galnovel.fortunepsy.beans.DaAnBean;
import com.galnovel.fortunepsy.beans.ShouCangBean;
import com.galnovel.fortunepsy.beans.TiBean;
import com.galnovel.fortunepsy.beans.XuanXiangBean;
import com.galnovel.fortunepsy.beans.ZiTiBean;
import com.galnovel.publicsocial.ShareItem;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.PublicPopListWindow;
import com.galnovel.share.ShareFatherActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class TiActivity extends ShareFatherActivity implements Handler.Callback{
	/**
	 * The test being shown. Its option beans carry the answer state, which is changed in place
	 * while the user answers.
	 */
	TiBean tiBean = null;
	
	private ActionClickListener actionListener = null;
	/**
	 * Reassigned by showContent and showEditor, so it tracks the current page rather than only the
	 * launch mode; showMenu, the back button and onKeyDown all branch on it.
	 */
	int style = 0;//0-测试首页 2-保存页 3-预览页 4-编辑页
	private Handler handler = null;
	//测试内容是否发生变化
	boolean isEdited = false;
	/**
	 * Keeps postErrorTi to at most one call per activity instance, however many times showResult
	 * fails to find an answer.
	 */
	private boolean errorReported = false;
	/** The answers' own texts, before the score is put in front of them. */
	private final HashMap<Integer, String> daanTexts = new HashMap<Integer, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.psy_ti_main);
		initView();
	}
	private void initView(){
		AdUtils.initZyyAdView(this.getClass().getName(), this);
		handler = new Handler(this);
		actionListener = new ActionClickListener();
		Intent intent = getIntent();
		// The caller must supply the test under "item"; every page, including the title on the
		// next lines, dereferences it.
		this.tiBean = (TiBean) intent.getSerializableExtra("item");
		this.style = intent.getIntExtra("style", 0);
		TextView top_title = (TextView) this.findViewById(R.id.public_top_title);
		if(this.style == 3){
			top_title.setText(R.string.psy_begin_yulan_tip);
		}else{
			top_title.setText((CharSequence) tiBean.biaoti);
		}
		ImageButton public_back_imagebutton = (ImageButton) this.findViewById(R.id.public_back_imagebutton);
		public_back_imagebutton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Like the Back key: only the edit page goes back to the content, other pages close.
				if(style == 4){
					handleBack();
				}else{
					finish();
				}
			}
			
		});
		View menu_view = this.findViewById(R.id.public_menu_view);
		menu_view.setVisibility(View.VISIBLE);
		menu_view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showMenu();
			}
		});
		// Only style 0 builds content here, and it needs a non-empty zitiList; a launch with any
		// other style value leaves content_layout as inflated.
		if(style == 0){
			//先按题号排序
			Collections.sort(tiBean.zitiList, new ZiTiIdComparator(this));
			ZiTiBean currentItem = tiBean.zitiList.get(0);
			this.showZiTi(currentItem);
		}else if(this.style == 2){
			this.showContent();
		}else if(this.style == 3){
			this.showYuLan();
		}
	}
	private void showYuLan(){
		// The preview text comes whole from PsyUtils; no answer state is read or changed.
		String content = PsyUtils.getYuLanContent(this, tiBean);
		LinearLayout content_layout = (LinearLayout) this.findViewById(R.id.content_layout);
		int layout_left_right  = this.getResources().getDimensionPixelSize(R.dimen.public_09);
		int layout_top_bottom  = this.getResources().getDimensionPixelSize(R.dimen.public_03);
		content_layout.setPadding(layout_left_right, layout_top_bottom, layout_left_right, layout_top_bottom);
		// Each page method clears the container first, so views from the previous page never stay
		// behind.
		content_layout.removeAllViews();
		ProgressBar jindu = (ProgressBar) this.findViewById(R.id.jindu);
		jindu.setVisibility(View.GONE);
		TextView neirongTxt = new TextView(this);
		neirongTxt.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		int txtV_top_bottom  = this.getResources().getDimensionPixelSize(R.dimen.public_03);
		neirongTxt.setPadding(0, txtV_top_bottom, 0, txtV_top_bottom);
		neirongTxt.setTextColor(getResources().getColor(R.color.public_textcolor));
		neirongTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, PublicUtils.wordSize);
		neirongTxt.setText(content);
		content_layout.addView(neirongTxt);
		View adView = this.findViewById(R.id.ad_layout);
		adView.setVisibility(View.VISIBLE);
	}
	
	final void showContent(){
		// Style is set before anything else so the menu and back handling treat this as the
		// content page even when it is reached from the editor.
		this.style = 2;//测试内容页
		// Re-read from storage on every call, so after saveEdit the page shows what was stored,
		// not the editor's in-memory text.
		tiBean.saveNeirong = PsyUtils.readCeShi(this, tiBean);
		LinearLayout content_layout = (LinearLayout) this.findViewById(R.id.content_layout);
		int layout_left_right  = this.getResources().getDimensionPixelSize(R.dimen.public_09);
		int layout_top_bottom  = this.getResources().getDimensionPixelSize(R.dimen.public_03);
		content_layout.setPadding(layout_left_right, layout_top_bottom, layout_left_right, layout_top_bottom);
		
		content_layout.removeAllViews();
		ProgressBar jindu = (ProgressBar) this.findViewById(R.id.jindu);
		jindu.setVisibility(View.GONE);
		
		TextView neirongTxt = new TextView(this);
		neirongTxt.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		int txtV_top_bottom  = this.getResources().getDimensionPixelSize(R.dimen.public_03);
		neirongTxt.setPadding(0, txtV_top_bottom, 0, txtV_top_bottom);
		neirongTxt.setTextColor(getResources().getColor(R.color.public_textcolor));
		neirongTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, PublicUtils.wordSize);
		neirongTxt.setText((CharSequence) tiBean.saveNeirong);
		content_layout.addView(neirongTxt);
		View adView = this.findViewById(R.id.ad_layout);
		adView.setVisibility(View.VISIBLE);
	}
	private void showEditor(){
		// Marks the editor page, which makes the Back key and the back button go through
		// handleBack.
		this.style = 4;//编辑页
		LinearLayout content_layout = (LinearLayout) this.findViewById(R.id.content_layout);
		int layout_left_right  = this.getResources().getDimensionPixelSize(R.dimen.public_09);
		int layout_top_bottom  = this.getResources().getDimensionPixelSize(R.dimen.public_03);
		content_layout.setPadding(layout_left_right, layout_top_bottom, layout_left_right, layout_top_bottom);
		
		content_layout.removeAllViews();
		ProgressBar jindu = (ProgressBar) this.findViewById(R.id.jindu);
		jindu.setVisibility(View.GONE);
		LinearLayout saveEdit_ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.psy_save_edit, null);
		EditText neirongEdit = (EditText) saveEdit_ll.findViewById(R.id.timuedit);
		// The watcher is attached before setText, so it also receives the initial fill on the next
		// lines.
		neirongEdit.addTextChangedListener(new NeirongTextWatcher(this));
		// saveEdit finds this field by the same tag; the two strings must stay equal.
		neirongEdit.setTag("saveedit");
		neirongEdit.setText((CharSequence) tiBean.saveNeirong);
		content_layout.addView(saveEdit_ll);
	}
	/**
	 * The parameter shadows the tiBean field, so inside this method tiBean means the sub-question
	 * being shown, not the whole test.
	 */
	void showZiTi(ZiTiBean tiBean){
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout content_layout = (LinearLayout) findViewById(R.id.content_layout);
		int layout_left_right  = this.getResources().getDimensionPixelSize(R.dimen.public_06);
		int layout_top_bottom  = this.getResources().getDimensionPixelSize(R.dimen.public_03);
		content_layout.setPadding(layout_left_right, layout_top_bottom, layout_left_right, layout_top_bottom);
		
		content_layout.removeAllViews();
		LinearLayout.LayoutParams wrapParam = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		TextView neirongTxt = new TextView(this);
		neirongTxt.setLayoutParams(wrapParam);
		int txtV_top_bottom  = this.getResources().getDimensionPixelSize(R.dimen.public_03);
		neirongTxt.setPadding(0, txtV_top_bottom, 0, txtV_top_bottom);
		neirongTxt.setTextColor(getResources().getColor(R.color.public_textcolor));
		neirongTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, PublicUtils.wordSize);
		neirongTxt.setText((CharSequence) tiBean.neirong);
		content_layout.addView(neirongTxt);
		
		RadioGroup rg = new RadioGroup(this);
		//先按选项Id(选项序号)排序
		Collections.sort(tiBean.xxList, new XuanXiangIdComparator(this));
		LinearLayout.LayoutParams rprams = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);
		// Each button's id is its index in the just-sorted xxList, so a checked id can be used
		// directly as an index into that list.
		for(int i=0;i<tiBean.xxList.size();i++){
			//初始状态是未选中
			RadioButton r = (RadioButton) inflater.inflate(
					R.layout.psy_ti_radiobutton, null);
			int radio_icon_size = this.getResources().getDimensionPixelSize(R.dimen.public_60);
			Drawable drawable = this.getResources().getDrawable(R.drawable.psy_radiobutton_bg);
			// setCompoundDrawables uses the drawable's own bounds, so they must be set here or the
			// icon would not size to public_60.
			drawable.setBounds(0, 0, radio_icon_size,radio_icon_size);
			r.setCompoundDrawables(drawable, null, null, null);
			r.setTextColor(getResources().getColor(R.color.public_textcolor));
			r.setId(i);
			r.setText((CharSequence) tiBean.xxList.get(i).neirong);
			r.setTextSize(TypedValue.COMPLEX_UNIT_PX, PublicUtils.wordSize);
			rg.addView(r, rprams);
		}
		// The listener is set after all buttons are added and none is checked, so building the
		// group fires no selection.
		rg.setOnCheckedChangeListener(new OptionCheckedListener(this,tiBean));
		content_layout.addView(rg);
	}
	
	/**
	 * Finds the answer for the option just chosen. Either that option names its answer order
	 * directly, or a daanOrder of -1 means the answer is picked by total score across all
	 * sub-questions.
	 */
	void showResult(XuanXiangBean xxBean){
		ProgressBar jindu = (ProgressBar) this.findViewById(R.id.jindu);
		jindu.setVisibility(View.GONE);
		int zongfen = 0;
		int fenshu = 0;
		DaAnBean daan = null;
		// Example: two sub-questions with option scores {1,3} and {2,5}, with 3 and 2 selected,
		// give zongfen = 3+5 = 8 and fenshu = 3+2 = 5.
		if(xxBean.daanOrder == -1){
			//如果有辅助测试的时候，再计算
			for(ZiTiBean ziti:tiBean.zitiList){
				// Starting at 0 means a sub-question whose options all score below zero adds
				// nothing to the maximum total.
				int maxValue = 0;
				for(XuanXiangBean xuanxiang:ziti.xxList){
					if(xuanxiang.fenZhi>maxValue){
						maxValue = xuanxiang.fenZhi;
					}
					// Every selected option is added, so the sum depends on each sub-question
					// having at most one selected option.
					if(xuanxiang.isSelected){
						fenshu += xuanxiang.fenZhi;
					}
				}
				zongfen += maxValue;
			}
			Collections.sort(tiBean.daanList, new DaAnScoreComparator(this));
			// Picks the first band, in the comparator's order, whose maxFen is at least the score;
			// with bands of maxFen 4 then 8, a score of 5 picks the second. If no band matches,
			// tiBean.daanOrder keeps whatever value it had before.
			for(DaAnBean da:tiBean.daanList){
				if(fenshu<=da.maxFen){
					tiBean.daanOrder = da.daanOrder;
					break;
				}
			}
			// A null from this lookup skips the text building below and falls through to the
			// error-report branch.
			daan = tiBean.daans.get(tiBean.daanOrder);
			// The format receives the maximum possible total first and the user's score second.
			String fenshu_tip = String.format(this.getResources().
					getString(R.string.psy_ceshifenshu_tip), zongfen,fenshu);
			StringBuffer neirong = new StringBuffer();
			if(daan!=null){
				// This writes the score prefix into daan.neirong itself, in front of the answer's own text.
				if(!daanTexts.containsKey(daan.daAnId)){
					daanTexts.put(daan.daAnId, daan.neirong);
				}
				neirong.append(fenshu_tip).append("\n\n").append(daanTexts.get(daan.daAnId));
				daan.neirong = neirong.toString();
			}
		}else{
			// Non-scored options name their answer directly, and the answer text is shown without
			// a score prefix.
			tiBean.daanOrder = xxBean.daanOrder;
			daan = tiBean.daans.get(tiBean.daanOrder);
		}
		
		LinearLayout content_layout = (LinearLayout) this.findViewById(R.id.content_layout);
		if(daan!=null){
			//找到一个有内容的答案做答案结果
			
			PsyUtils.chooseDaAn(daan);
			LayoutInflater inflater = LayoutInflater.from(this);
			// The result layout brings its own spacing, so the page padding set by the other pages
			// is cleared.
			content_layout.setPadding(0, 0, 0, 0);
			content_layout.removeAllViews();
			LinearLayout result = (LinearLayout) inflater.inflate(R.layout.psy_ti_result, null);
			content_layout.addView(result);
			TextView resultTxt = (TextView) result.findViewById(R.id.result);
			Button save = (Button) result.findViewById(R.id.save);
			Button share = (Button) result.findViewById(R.id.share);
			Button begin = (Button) result.findViewById(R.id.begin);
			//1-保存 2-分享 3-重新开始
			save.setTag(1);
			share.setTag(2);
			begin.setTag(3);
			// One shared listener serves all three buttons and tells them apart only by the
			// Integer tags above.
			save.setOnClickListener(this.actionListener);
			share.setOnClickListener(this.actionListener);
			begin.setOnClickListener(this.actionListener);
			resultTxt.setText((CharSequence) daan.neirong);
			View adView = this.findViewById(R.id.ad_layout);
			adView.setVisibility(View.VISIBLE);
			// resetAnswers puts the test title back when the user starts again.
			TextView top_title = (TextView) this.findViewById(R.id.public_top_title);
			top_title.setText(R.string.psy_ceshiresult_tip);
		}else{
			if(!errorReported){
				//找不到答案时上传到服务器
				content_layout.removeAllViews();
				this.errorReported = true;
				// Builds one line of ids and scores separated by ">>>" that describes why no
				// answer was found.
				StringBuffer errorStatus = new StringBuffer("");
				try {

					if(tiBean!=null){
						errorStatus.append("tiid:").append(tiBean.tiId).append(">>>");
					}
					errorStatus.append("zongFen:").append(zongfen).append(">>>");
					errorStatus.append("fenShu:").append(fenshu).append(">>>");
					if(xxBean!=null){
						errorStatus.append("xxBean.daanOrder:").append(xxBean.daanOrder).append(">>>");
					}
					if(tiBean!=null){
						errorStatus.append("currentItem.daanOrder:").append(tiBean.daanOrder).append(">>>");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				PsyUtils.postErrorTi(errorStatus.toString());
			}
		}
	}
	/**
	 * Clears isSave as well as the selections, so a new result can be saved again. The progress
	 * bar is redrawn at 0 and shown.
	 */
	private void resetAnswers(){
		tiBean.isSave = false;
		for(ZiTiBean ziti:tiBean.zitiList){
			for(XuanXiangBean xuanxiang:ziti.xxList){
				xuanxiang.isSelected = false;
			}
		}
		this.updateProgress();
		View adView = this.findViewById(R.id.ad_layout);
		adView.setVisibility(View.GONE);
		TextView top_title = (TextView) this.findViewById(R.id.public_top_title);
		top_title.setText((CharSequence) tiBean.biaoti);
	}
	/**
	 * Action codes: 1 save, 2 share, 3 restart, 4 edit, 5 and 6 go back through handleBack, 7
	 * toggles the favorite. Any other value does nothing.
	 */
	void onActionSelected(int action){
		if(action==1){
			//保存
			if(!tiBean.isSave){
				boolean result = PsyUtils.saveCeShi(TiActivity.this, tiBean);
				if(result){
					Button button = (Button) this.findViewById(R.id.save);
					if(button!=null){
						button.setText(R.string.psy_ceshi_yibaocun);
						}
					tiBean.isSave = true;
				}else{
					PublicUtils.toastInfo(TiActivity.this, R.string.psy_ceshi_baocunfailtip);
				}
			}else{
				PublicUtils.toastInfo(TiActivity.this, R.string.psy_ceshi_yibaocuntip);
			}
		}else if(action == 2){
			//分享
			if(this.style == 0 || this.style == 2){
				//实时分享
				
			}else{
				//分享自己测试过的某一次测试结果
			}
			ShareItem shareitem = new ShareItem(6);
			// The share text is formatted with the app name, the test title and the test id, in
			// that order.
			shareitem.setContentid(tiBean.tiId);
			String title = this.getResources().getString(R.string.psy_share_title);
			shareitem.setTitle(title);
			String description = this.getResources().getString(R.string.psy_share_content);
			description = String.format(
					description,
					this.getResources().getString(R.string.app_name),
					tiBean.biaoti,tiBean.tiId);
			shareitem.setContent(description);
			this.share(shareitem);
		}else if(action == 3){
			//重新开始 重置所有的答案
			this.resetAnswers();
			// Restart returns to the first sub-question in the order sorted at launch.
			ZiTiBean currentItem = tiBean.zitiList.get(0);
			this.showZiTi(currentItem);
		}else if(action == 4){
			//编辑
			this.showEditor();
		}else if(action == 5){
			this.handleBack();
		}else if(action == 6){
			this.handleBack();
		}else if(action == 7){
			//收藏或者取消收藏
			PsyUtils.shouCangAction(this, tiBean, handler);
		}
	}
	
	/**
	 * Must run while the editor is shown; otherwise the tagged EditText is not in the layout.
	 * After storing, it hands off to showContent, which re-reads the text and switches the page to
	 * style 2.
	 */
	final void saveEdit(){
		LinearLayout content_layout = (LinearLayout) this.findViewById(R.id.content_layout);
		EditText neirongEdit = (EditText) content_layout.findViewWithTag("saveedit");
		tiBean.saveNeirong = neirongEdit.getText().toString();
		PsyUtils.saveEditCeShi(this, tiBean);
		
		//显示出结果
		this.showContent();
	
	}
	private void handleBack(){
		//如果正在编辑 则提示是否需要保存编辑的内容
		if(this.isEdited){
			PublicUtils.infoTipDialog(
					this,
					R.string.psy_tishi,
					R.string.psy_save_editsavecontent,
					new TiDialogListener(this));
		}else{
			//跳到结果页面 重新显示内容
			this.showContent();
		}
	}
	/**
	 * Counts sub-questions with at least one selected option and shows that as a percentage; e.g.
	 * 3 answered out of 5 gives 0.6, shown as 60.
	 */
	final void updateProgress(){
		float hammer = 0.0f;
		for(ZiTiBean ziti:tiBean.zitiList){
			for(XuanXiangBean xuanxiang:ziti.xxList){
				if(xuanxiang.isSelected){
					hammer = hammer + 1.0f;
					// Stops at the first selected option so a sub-question counts once even if
					// several are flagged.
					break;//一道题目中，一个选项被选中就ok
				}
			}
		}
		// An empty zitiList gives 0/0 = NaN here, and the int cast on the next line turns that
		// into 0.
		float progress = hammer/((float)tiBean.zitiList.size());
		ProgressBar jindu = (ProgressBar) this.findViewById(R.id.jindu);
		jindu.setVisibility(View.VISIBLE);
		jindu.setProgress((int) (progress*((float)(100.0f))));
	}
	
	final void showMenu(){
        View menu_helper = this.findViewById(R.id.public_menu_helper);
        ArrayList<String> info = new ArrayList<String>();
        // The entries listed depend on the page, so the same position in the list stands for
        // different actions on different pages. A style with no branch here gets an empty list.
        if(this.style == 0){
        	//实时保存测试内容
        	info.add(this.getResources().getString(R.string.psy_ceshi_fenxiang));
        	info.add(this.getResources().getString(R.string.psy_ceshi_chongxinkaishi));
        	// Favorites are kept as string forms of the test id, the same form handleMessage adds
        	// and removes.
        	boolean isShouCang = PsyUtils.shouCangs.contains(String.valueOf(tiBean.tiId));
			if(isShouCang){
				info.add(this.getResources().getString(R.string.psy_quxiaoshoucang_tip));
			}else{
				info.add(this.getResources().getString(R.string.psy_shoucang_tip));
			}
        }else if(this.style == 2){
        	//展示第二页菜单
        	info.add(this.getResources().getString(R.string.psy_ceshi_fenxiang));
        	info.add(this.getResources().getString(R.string.psy_save_edittip));
        }else if(this.style == 4){
        	//编辑页面菜单
        	info.add(this.getResources().getString(R.string.psy_save_editsave));
        	info.add(this.getResources().getString(R.string.psy_save_editexit));
        }else if(this.style == 3){
        	//预览页面的菜单只能是分享
        	info.add(this.getResources().getString(R.string.psy_ceshi_fenxiang));
        }
        PublicPopListWindow pswindow = new PublicPopListWindow(this, menu_helper, info, new TiOptionClickListener(this));
        pswindow.show();
    }
	class ActionClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			// The tag must be an Integer action code, as set in showResult; any other tag would
			// fail on this cast.
			int action = (Integer) v.getTag();
			TiActivity.this.onActionSelected(action);
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key is intercepted only in the editor; on every other page it keeps its default
		// behaviour.
		if(keyCode == KeyEvent.KEYCODE_BACK && this.style == 4){
			this.handleBack();//点击返回键
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Message 5 carries the favorite reply produced by PsyUtils.shouCangAction.
		if(msg.what == 5){
			//收藏结果
			ShouCangBean shoucangBean = (ShouCangBean) msg.obj;
			// Cleared before the status check, so the in-flight flag is reset whatever the
			// outcome.
			tiBean.shouCangIng = false;
			if("-1".equals(shoucangBean.getStatus())){
				//网络错误
				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
				PsyUtils.shouCangFailAction(shoucangBean);
			}else if("-2".equals(shoucangBean.getStatus())){
				//解析错误
				PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
				PsyUtils.shouCangFailAction(shoucangBean);
			}else if("3".equals(shoucangBean.getStatus())){
				//收藏或者取消收藏有了结果
				if(shoucangBean.isGoToShouCang()){
					//收藏
					//记录到收藏列表
					PsyUtils.shouCangs.add(String.valueOf(shoucangBean.getTiId()));
				}else{
					//取消收藏
					PsyUtils.shouCangs.remove(String.valueOf(shoucangBean.getTiId()));
				}
				
			}else if("4".equals(shoucangBean.getStatus())){
				//收藏的时候已经收藏过了，或者取消收藏的时候已经取消过了 就不提示了
				
			}else{
				//未知错误
				PsyUtils.shouCangFailAction(shoucangBean);
			}
			// Runs after every favorite reply, failures included.
			PsyUtils.saveHelpInfos(this);
		}
		// Returning false marks the message as not fully handled by this callback.
		return false;
	}
	
}
