/*
 * Wraps the lamp-blessing server calls and the shared lookup tables used by the rest of the
 * feature. Each loader first reads a cached XML file, or a bundled asset, and posts the parsed
 * bean to the caller's Handler. It then always sends a fresh request, giving the response handler
 * the cache path. The action methods (do-action, status, report, add, extend) only build auth
 * parameters and post. Results reach the UI only as Handler messages: what 2 for lists, 6 for lamp
 * infos and 11 for period infos. The parallel resource arrays are indexed by lamp position and
 * must stay the same length.
 */
package com.galnovel.qifu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galnovel.ad.AdUtils;
import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class QiFuUtils {

	public static final int QIFU_MAX=500;//最多祈福个数
	
	public static final int SEARCH_MAX_WORDS=5;//最多搜索多少个字符
	
	public final static String DOACTION_KEY="qifu_doaction_key";
	public final static String JUBAO_KEY="qifu_jubao_key";
	
	public final static String TIME_FORMAT="yyyy年MM月dd日 HH:mm";
	
	public final static int VIEWMODE_MY=1;
	public final static int VIEWMODE_GUANGCHANG=2;
	public final static int VIEWUSER_SEARCH=3;
	public final static int VIEWMODE_QIFUID=4;
	
	// Action codes are negative, so they stay apart from the positive lamp type codes below.
	public static final int JIACHI=-1;//加持
	public static final int QIFU=-2;//祈福
	public static final int CHAKAN=-3;//查看信息
	public static final int GONGKAI=-4;//公开
	public static final int YANQI=-5;//延期
	
	public static final int sHelperMaxSize=500;//允许放到帮手缓存的祈福灯最大数
	
	// Lamp type codes 1 to 17 follow the same order as the 17-entry arrays below. Type n matches
	// index n-1 there and index n in sDengTypes, whose index 0 is the "all" entry. For example,
	// sJianKang is 3, sDengName[2] is qf_jiankang and sDengTypes[3] is qf_jiankang.
	public static final int sTaiSui=1;//太岁
	public static final int sYunYuan=2;//姻缘
	public static final int sJianKang=3;//健康
	public static final int sWenChang=4;//文昌
	public static final int sTaoHua=5;//桃花
	public static final int sShiYe=6;//事业
	public static final int sZhaoCai=7;//招财
	public static final int sZhuiYi=8;//追忆
	public static final int sShengChen=9;//生辰
	public static final int sGuangChang=10;//广场
	public static final int sPingAn=11;//平安
	public static final int sTianShou=12;//天授
	public static final int sZaoMing=13;//造命
	public static final int sChuHui=14;
	public static final int sChanHui=15;//禅慧
	public static final int sQiuZi=16;//求子
	public static final int sShunChan=17;//顺产
	
	// Starts null, and no method in this class assigns it.
	public static HashMap<Integer,QiFuQiXianInfo> sItemQiXians=null;
	
	public static int[] sDengTypes={
		R.string.qf_all,
		R.string.qf_taisui,
		R.string.qf_yinyuan,
		R.string.qf_jiankang,
		R.string.qf_wenchang,
		R.string.qf_taohua,
		R.string.qf_shiye,
		R.string.qf_zhaocai,
		R.string.qf_zhuiyi,
		R.string.qf_shengchen,
		R.string.qf_guangming,
		R.string.qf_pingan,
		R.string.qf_tianshou,
		R.string.qf_zaoming,
		R.string.qf_chuhui,
		R.string.qf_chanhui,
		R.string.qf_qiuzi,
		R.string.qf_shunchan
	};
	
	// sDengName, sDeng, sDengHeiBai, sChooseIds and sDengNameTip each hold 17 entries in the same
	// lamp order. Adding a lamp means adding one entry to each of them and to sDengTypes.
	public static int[] sDengName={  //17盏祈福灯
		R.string.qf_taisui, R.string.qf_yinyuan, R.string.qf_jiankang,
		R.string.qf_wenchang, R.string.qf_taohua, R.string.qf_shiye,
		R.string.qf_zhaocai, R.string.qf_zhuiyi, R.string.qf_shengchen,
		R.string.qf_guangming, R.string.qf_pingan, R.string.qf_tianshou,
		R.string.qf_zaoming, R.string.qf_chuhui, R.string.qf_chanhui,
		R.string.qf_qiuzi, R.string.qf_shunchan
	};
	
	// sOrderName and sOrderTip are parallel 10-entry arrays, so the same index picks an ordering's
	// label and its tip.
	public static int[] sOrderName={     //10种排序
		R.string.qf_day_zuiliang, R.string.qf_week_zuilang, R.string.qf_month_zuilang,
		R.string.qf_zuixin, R.string.qf_day_jiachi, R.string.qf_week_jiachi,
		R.string.qf_month_jiachi, R.string.qf_day_qifu, R.string.qf_week_qifu,
		R.string.qf_month_qifu
	};
	public static int[] sOrderTip={      
		R.string.qf_day_zuiliang_tip, R.string.qf_week_zuilang_tip, R.string.qf_month_zuilang_tip,
		R.string.qf_zuixin_tip, R.string.qf_day_jiachi_tip, R.string.qf_week_jiachi_tip,
		R.string.qf_month_jiachi_tip, R.string.qf_day_qifu_tip, R.string.qf_week_qifu_tip,
		R.string.qf_month_qifu_tip
	};
	public static int[] sDeng={    //如果又增加祈福灯的话，记得修改这里
		R.drawable.qifu_taisui,R.drawable.qifu_yinyuan,R.drawable.qifu_jiankang,
		R.drawable.qifu_wenchang,R.drawable.qifu_taohua,R.drawable.qifu_shiye,
		R.drawable.qifu_zhaocai,R.drawable.qifu_zhuiyi,R.drawable.qifu_shengchen,
		R.drawable.qifu_guangming,R.drawable.qifu_pingan,R.drawable.qifu_tianshou,
		R.drawable.qifu_zaoming,R.drawable.qifu_chuhui,R.drawable.qifu_chanhui,
		R.drawable.qifu_qiuzi,R.drawable.qifu_shunchan
	};
	public static int[] sDengHeiBai={   //如果又增加祈福灯的话，记得修改这里
		R.drawable.qifu_taisui_heibai,R.drawable.qifu_yinyuan_heibai,R.drawable.qifu_jiankang_heibai,
		R.drawable.qifu_wenchang_heibai,R.drawable.qifu_taohua_heibai,R.drawable.qifu_shiye_heibai,
		R.drawable.qifu_zhaocai_heibai,R.drawable.qifu_zhuiyi_heibai,R.drawable.qifu_shengchen_heibai,
		R.drawable.qifu_guangming_heibai,R.drawable.qifu_pingan_heibai,R.drawable.qifu_tianshou_heibai,
		R.drawable.qifu_zaoming_heibai,R.drawable.qifu_chuhui_heibai,R.drawable.qifu_chanhui_heibai,
		R.drawable.qifu_qiuzi_heibai,R.drawable.qifu_shunchan_heibai
	};
	public static int[] sChooseIds={
		R.id.taisui,R.id.yinyuan,R.id.jiankang,
		R.id.wenchang,R.id.taohua,R.id.shiye,
		R.id.zhaocai,R.id.zhuiyi,R.id.shengchen,
		R.id.guangming,R.id.pingan,R.id.tianshou,
		R.id.zaoming,R.id.chuhui,R.id.chanhui,
		R.id.qiuzi,R.id.shunchan
	};
	
	public static int[] sDengNameTip={
		R.string.qf_taisui_tip, R.string.qf_yinyuan_tip, R.string.qf_jiankang_tip,
		R.string.qf_wenchang_tip, R.string.qf_taohua_tip, R.string.qf_shiye_tip, 
		R.string.qf_zhaocai_tip, R.string.qf_zhuiyi_tip, R.string.qf_shengchen_tip, 
		R.string.qf_guangming_tip, R.string.qf_pingan_tip, R.string.qf_tianshou_tip, 
		R.string.qf_zaoming_tip, R.string.qf_chuhui_tip, R.string.qf_chanhui_tip, 
		R.string.qf_qiuzi_tip, R.string.qf_shunchan_tip
	};
	
	//网络时间
	public static long sNowTime=0;
	
	//获取祈福列表，先读缓存文件，再请求服务器
	public static void loadQiFu(int userId,String authCode,Context context,int viewMode,int zu,int loadType,boolean fileExist,
			Handler handler,int qifuId,int dengType,int sortType,String searchKey){
		
		// The cache file name is built only from userId, viewMode, dengType, sortType and page zu.
		// For example, userId 12, viewMode 2, dengType -1, sortType -1 and zu 1 give
		// qifu_12_2_-1_-1_1.xml.
		StringBuffer sb=new StringBuffer();
		sb.append("qifu_").append(userId).append("_").append(viewMode).append("_").append(dengType)
		.append("_").append(sortType).append("_").append(zu)
		.append(".xml");
		// The full path is the databasesm directory, then the package name and a dash before the
		// file name. getDengInfos and getQiXianInfos use the same layout.
		StringBuffer sb1=new StringBuffer(PublicUtils.getFilePath(context,"databasesm"));
		sb1.append(File.separator).append(context.getPackageName()).append("-").append(sb.toString());
		// The cache is read only when the caller passes fileExist. The cached list is posted as
		// message 2 with isSearch true before the request below is even built.
		if(fileExist&&new File(sb1.toString()).exists()){
			getQiFuOver(handler, PublicUtils.readFile(sb1.toString()).getBytes(), true, loadType, true,zu);
		}
		// The response handler gets the same cache path and the fileExist flag, together with the
		// load type and page.
		QiFuOverResponseHandler httpHandler=new QiFuOverResponseHandler(handler,loadType,zu,fileExist,sb1);
		
		StringBuffer sb2 = new StringBuffer("http://").append(HttpUtils.sDomainName)
				.append("/?main_page=qifu_list");
		RequestParams params = new RequestParams();
		params.put("user_id", String.valueOf(userId));
		StringBuffer sb3=new StringBuffer();
		// auth_code is the MD5 of "userId@authCode"; for example, user 12 with code abc hashes the
		// string "12@abc". The other request methods build it the same way.
		sb3.append(userId).append("@").append(authCode);
		params.put("auth_code", PublicUtils.stringToMD5(sb3.toString()));
		
		params.put("deng_type", dengType);
		params.put("order_type", sortType);
		params.put("search_content", searchKey);
		//祈福ID
		params.put("qifu_id", qifuId);
		params.put("load_type", viewMode);
		params.put("page", zu);
		HttpUtils.post(sb2.toString(),params,httpHandler);
	}
	
	public static void loadQiFu(int userId,String authCode,Context context,int viewMode,int zu,int loadType,boolean fileExist,
			Handler handler,int qifuId){
		// Uses dengType -1, sortType -1 and an empty search key.
		loadQiFu(userId, authCode, context, viewMode, zu, loadType, fileExist, handler, qifuId, -1, -1, "");
	}
	
	// Builds a QiFuList for page zu. With fromFile true the buffer is parsed; otherwise nothing is
	// parsed and status "-1" is set. Either way the bean is sent as message 2.
	public static void getQiFuOver(Handler handler, byte[] mBuffer,
			boolean fromFile, int loadType,boolean isSearch,int zu) {
		HttpRetBean bean = new QiFuList(isSearch,zu);
		bean.setRefreshType(loadType);
		if (fromFile) {
			bean.analyseBean(mBuffer);
		} else {
			bean.setStatus("-1");
		}
		handler.sendMessage(handler.obtainMessage(2,
				bean));
	}
	
	// Posts action code doAction for lamp id. The response handler is built with the id, the
	// action and the caller's Handler.
	public static void toDoAction(int userId,String userPwd,int doAction,int id,Handler handler){
		QiFuDoResponseHandler httpHandler=new QiFuDoResponseHandler(id,doAction,handler);
		StringBuffer sb2 = new StringBuffer("http://");
		sb2.append(HttpUtils.sDomainName).append("/?main_page=qifu_doaction");
		RequestParams params = new RequestParams();
		params.put("user_id", String.valueOf(userId));
		StringBuffer sb3=new StringBuffer();
		sb3.append(userId).append("@").append(userPwd);
		params.put("auth_code", PublicUtils.stringToMD5(sb3.toString()));
		//祈福ID
		params.put("qifu_id", id);
		params.put("do_type", doAction);
		HttpUtils.post(sb2.toString(),params,httpHandler);
	}
	
	// Sends a new status value for lamp id to qifu_status; the reply goes to a handler built with
	// id and the caller's Handler.
	public static void modifyStatus(int userId,String userCode,int status,int id,Handler handler){
		QiFuStatusResponseHandler mHandler=new QiFuStatusResponseHandler(id,handler);
		StringBuffer sb2 = new StringBuffer("http://");
		sb2.append(HttpUtils.sDomainName).append("/?main_page=qifu_status");
		RequestParams params = new RequestParams();
		params.put("user_id", String.valueOf(userId));
		StringBuffer sb3=new StringBuffer();
		sb3.append(userId).append("@").append(userCode);
		params.put("auth_code", PublicUtils.stringToMD5(sb3.toString()));
		params.put("status", status);
		params.put("qifu_id", id);
		HttpUtils.post(sb2.toString(),params,mHandler);
	}
	
	// Opens the detail screen with the whole item and request code 1, so the caller's
	// onActivityResult sees requestCode 1.
	public static void openDengDetailForResult(Activity activity,QiFuItem item) {
		Intent intent = new Intent();
		intent.setClass(activity,QiFuDetailActivity.class);
		intent.putExtra("item", item);
		activity.startActivityForResult(intent, 1);
	}
	
	public static void openDengDetail(Context context,QiFuItem item) {
		Intent intent = new Intent();
		intent.setClass(context,QiFuDetailActivity.class);
		intent.putExtra("item", item);
		context.startActivity(intent);
	}
	
	// Passes only the id, as a String under "oneid", instead of a whole item.
	public static void openDengDetail(Context context,int id) {
		Intent intent = new Intent();
		intent.setClass(context,QiFuDetailActivity.class);
		intent.putExtra("oneid", String.valueOf(id));
		context.startActivity(intent);
	}

	// Reports lamp id. Here qifu_id is sent as a String, while the other requests put it as an
	// int.
	public static void juBao(final int userId,final String userPwd,final int id, Handler handler) {
		JuBaoResponseHandler mHandler=new JuBaoResponseHandler(id,handler);
		StringBuffer sb2 = new StringBuffer("http://");
		sb2.append(HttpUtils.sDomainName).append("/?main_page=qifu_report");
		RequestParams params = new RequestParams();
		params.put("user_id", String.valueOf(userId));
		StringBuffer sb3=new StringBuffer();
		sb3.append(userId).append("@").append(userPwd);
		params.put("auth_code", PublicUtils.stringToMD5(sb3.toString()));
		//祈福ID
		params.put("qifu_id", String.valueOf(id));
		HttpUtils.post(sb2.toString(),params,mHandler);
	}

	// Lamp infos come from the cached denginfos.xml when it exists, otherwise from the bundled
	// asset qifu/denginfos.xml. They are posted as message 6 right away, and then the server is
	// asked again with the membership flag.
	public static void getDengInfos(final Context context,Handler handler){
		int isMember=0;
		if(AdUtils.isMember){
			isMember=1;
		}
		StringBuffer filePathS=new StringBuffer();
		// Unlike the period infos, this file name has no membership flag, so members and
		// non-members share one cache file.
		filePathS.append("denginfos.xml");
		StringBuffer filePath=new StringBuffer(PublicUtils.getFilePath(context,"databasesm"));
		filePath.append(File.separator).append(context.getPackageName()).append("-").append(filePathS.toString());
		
		if(new File(filePath.toString()).exists()){
			analyseDengInfos(handler,PublicUtils.readFile(filePath.toString()).getBytes(),true);
		}else{
			StringBuffer sb=new StringBuffer();
			sb.append("qifu").append("/").append(filePathS.toString());
			analyseDengInfos(handler,PublicUtils.readAssetsFile(context,sb.toString()).getBytes(),true);
		}
		
		// The response handler receives the cache path built above along with the caller's
		// Handler.
		QiFuFileResponseHandler mHandler=new QiFuFileResponseHandler(filePath,handler);
		StringBuffer sb2 = new StringBuffer("http://");
		sb2.append(HttpUtils.sDomainName).append("/?main_page=qifu_denginfo");
		RequestParams params = new RequestParams();
		params.put("is_member", isMember);
		HttpUtils.post(sb2.toString(),params,mHandler);
	}
	
	// fromFile is not read. Every call parses the buffer and sends message 6, so handler must not
	// be null here.
	static void analyseDengInfos(Handler handler, byte[] mBuffer, boolean fromFile) {
		HttpRetBean bean = new QiFuDengInfos();
		bean.analyseBean(mBuffer);
		handler.sendMessage(handler.obtainMessage(6,
				bean));
	}
	
	// Variant with no Handler: the infos are still parsed, but no message is sent.
	public static void getQiXianInfos(Context context){
		getQiXianInfos(context, null);
	}
	
	public static void getQiXianInfos(Context context,Handler handler){
		int isMember=0;
		if(AdUtils.isMember){
			isMember=1;
		}
		StringBuffer filePathS=new StringBuffer();
		// Membership selects the file: qixianinfos_1.xml for members and qixianinfos_0.xml
		// otherwise, both in the cache directory and under qifu/ in assets.
		filePathS.append("qixianinfos").append("_").append(isMember).append(".xml");
		StringBuffer filePath=new StringBuffer(PublicUtils.getFilePath(context,"databasesm"));
		filePath.append(File.separator).append(context.getPackageName()).append("-").append(filePathS.toString());
		
		if(new File(filePath.toString()).exists()){
			analyseQiXianInfos(handler,PublicUtils.readFile(filePath.toString()).getBytes(),true);
		}else{
			StringBuffer sb=new StringBuffer();
			sb.append("qifu").append("/").append(filePathS.toString());
			analyseQiXianInfos(handler,PublicUtils.readAssetsFile(context,sb.toString()).getBytes(),true);
		}
		
		// This handler receives the cache path and a Handler that may be null.
		QiFuFileResponseHandlerAlt mHandler=new QiFuFileResponseHandlerAlt(filePath,handler);
		StringBuffer sb2 = new StringBuffer("http://");
		sb2.append(HttpUtils.sDomainName).append("/?main_page=qifu_qixians");
		RequestParams params = new RequestParams();
		params.put("is_member", isMember);
		HttpUtils.post(sb2.toString(),params,mHandler);
	}
	
	static void analyseQiXianInfos(Handler handler, byte[] mBuffer, boolean fromFile) {
		HttpRetBean bean = new QiFuQiXian();
		bean.analyseBean(mBuffer);
		// handler is null when this is reached through the one-argument getQiXianInfos.
		if(handler!=null){
			handler.sendMessage(handler.obtainMessage(11,
					bean));
		}
	}

	// Sends the item's form fields to qifu_add exactly as they are set, with no checks in this
	// method.
	public static void qifu(int userId, String userPwd, QiFuItem item,
			Handler mHandler) {
		QiFuerResponseHandler mresHandler=new QiFuerResponseHandler(mHandler);
		StringBuffer sb = new StringBuffer("http://");
		sb.append(HttpUtils.sDomainName).append("/?main_page=qifu_add");
		RequestParams params = new RequestParams();
		params.put("user_id", String.valueOf(userId));
		StringBuffer sb3=new StringBuffer();
		sb3.append(userId).append("@").append(userPwd);
		params.put("auth_code", PublicUtils.stringToMD5(sb3.toString()));
		params.put("qifu_type", item.type);
		params.put("deng_name", item.dengName);
		params.put("user_name", item.userName);
		params.put("user_birthday", item.userBirthday);
		params.put("user_sex", item.userSex);
		params.put("content", item.content);
		params.put("qifu_status", item.qiFuStatus);
		params.put("qixian_type", item.qiXian);
		params.put("qixian_day", item.qixianDay);
		params.put("qixian_money", item.qixianMoney);
		params.put("qixian_ismember",item.qiXianIsMember);
		HttpUtils.post(sb.toString(),params,mresHandler);
	}
	
	/**
	 * 时间戳（秒）转为时间
	 * @param timestamp 时间戳
	 * @param format 日期format，如YYYY/MM/DD
	 * @return 格式化后的时间
	 */
	public static String phpTimeStampToDate(long timestamp, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// Appending "000" to the decimal seconds multiplies them by 1000 to get milliseconds; for
		// example, 1 becomes 1000. SimpleDateFormat then formats the result in the device's
		// default time zone.
		long lon = Long.parseLong(timestamp + "000");
		String date = sdf.format(lon);
		return date;
	}
	
	// Sends duration as "day" and needMoney as "money" for lamp oneId. is_member is read from
	// AdUtils.isMember at the time of the call.
	public static void qifuYanQi(int userId, String userPwd,int oneId,int duration,int needMoney,final Handler mHandler) {
		int isMember=0;
		if(AdUtils.isMember){
			isMember=1;
		}
		QiFuYanQiResponseHandler handler=new QiFuYanQiResponseHandler(oneId,mHandler);
		StringBuffer sb = new StringBuffer("http://");
		sb.append(HttpUtils.sDomainName).append("/?main_page=qifu_yanqi");
		RequestParams params = new RequestParams();
		params.put("user_id", String.valueOf(userId));
		StringBuffer sb3=new StringBuffer();
		sb3.append(userId).append("@").append(userPwd);
		params.put("auth_code", PublicUtils.stringToMD5(sb3.toString()));
		params.put("qifu_id", oneId);
		params.put("day", duration);
		params.put("money", needMoney);
		params.put("is_member",isMember);
		HttpUtils.post(sb.toString(), params, handler);
	}
	
	/**
	 * 提示弹窗，确定按钮的 tag 为 1，取消按钮的 tag 为 2
	 * @param context
	 * @param content 提示内容
	 * @param queDingListener 按钮点击监听
	 */
	public static void infoTipDialog(Context context,String content,View.OnClickListener queDingListener){
		// Tapping outside the dialog cancels it; the listener is attached only to the two buttons,
		// so that path never calls it.
		final Dialog mDialog = new Dialog(context,
				R.style.public_dialog_style);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.qf_infotip_dialog);
		mDialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The width is seven eighths of PublicUtils.screenWidth; for example, 1080 gives 945.
		lp.width = (int) (PublicUtils.screenWidth * 7 / 8);
		TextView title = (TextView) mDialog.findViewById(R.id.title);
		title.setText(R.string.public_tishi);
		TextView contentTx = (TextView) mDialog.findViewById(R.id.content);
		contentTx.setText(content);
		final Button quedingBtn = (Button) mDialog
				.findViewById(R.id.queding);
		// Both buttons share one listener, so it must read the view's tag (1 or 2) to know which
		// button was pressed.
		quedingBtn.setTag(Integer.valueOf(1));
		quedingBtn.setOnClickListener(new ClickThenDismissDialogListener(
				queDingListener, mDialog));
		final Button quxiaoBtn = (Button) mDialog
				.findViewById(R.id.quxiao);
		quxiaoBtn.setTag(Integer.valueOf(2));
		// The cancel button uses ClickThenDismissListener, while the confirm button uses
		// ClickThenDismissDialogListener; both get the same listener and dialog.
		quxiaoBtn.setOnClickListener(new ClickThenDismissListener(queDingListener, mDialog));
		mDialog.show();
	}
}
