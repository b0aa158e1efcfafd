/*
 * Gathers static helpers for the fortune features: most methods either build SQL query text for a
 * local database table or format a bean's fields into display text under bracketed headings. Query
 * builders that take free text pass it through escapeSqlLiteral first, so a quote cannot end the
 * literal early. Other helpers draw random lot numbers, fetch a zodiac fortune XML file over HTTP
 * and parse it into a ShengXiaoYunShiBean, decrypt bytes with DESede, resize and convert widget
 * text based on PublicUtils settings, copy a picture, and start background preparation of the
 * database file. The public static flags and DATABASEFILENAME1 are shared, mutable static state.
 */
package com.galnovel.fortune.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.util.TypedValue;
import android.util.Xml;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galnovel.fortune.beans.BiHuaBean;
import com.galnovel.fortune.beans.JieMengBean;
import com.galnovel.fortune.beans.QianBean;
import com.galnovel.fortune.beans.ShengLiBean;
import com.galnovel.fortune.beans.ShengRiBean;
import com.galnovel.fortune.beans.ShengXiaoBean;
import com.galnovel.fortune.beans.ShengXiaoYunShiBean;
import com.galnovel.fortune.beans.ShiYeBean;
import com.galnovel.fortune.beans.ShouJiBean;
import com.galnovel.fortune.beans.XingZuoBean;
import com.galnovel.fortune.beans.XueXingBean;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 通用工具类
 **/
public class Utils {
	public static final int CODE_AD_HEIGHT = 80;
	public static final String IS_NEED_UPDATE = "inu";
	public static final String IS_NEED_MUSIC = "inm";
	public static final String IS_PING_BAN = "ipb";
	/**
	 * Mutable static flags shared by every caller; their values last until changed or until the
	 * process ends.
	 */
	public static boolean updateNextTime = true;
	public static boolean isNeedMusic = true;// 是否需要音乐
	public static boolean isPingBan = false;// 是否平板
	public static boolean logined = true;//是否已登录

	// 密钥
	// can be length of 24
	static final byte[] desKey = { (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00 };

	/**
	 * Assigned by initLocalDatabase to the full path of the database file; read its value only
	 * after that method has run.
	 */
	public static String DATABASEFILENAME1 = "";
	/**
	 * Scratch array for getRandomFromArray and isAlreadyPicked. Each draw replaces it, and the
	 * replaced array is what that draw returned.
	 */
	private static int[] usedRandoms = null;
	/**
	 * A run of newline characters, kept as a public constant string.
	 */
	public static String houzhuiStr = "\n\n\n\n\n\n\n\n\n\n\n\n\n";
	/**
	 * Reads the current date in the default time zone and returns its day within the year, counted
	 * from 1 for the first day.
	 */
	public static int getDayOfYear(){
		Calendar fromD = Calendar.getInstance();
		Calendar toD = Calendar.getInstance();
		fromD.clear();
		Date today = new Date();
		fromD.setTime(today);
		int today1 = fromD.get(Calendar.DAY_OF_YEAR);//当天是今年的第几天
		return today1;
	}
	
	/**
	 * Matches one shengli row by exact body part and time, with both values quoted after escaping.
	 */
	public static String getShengLiStr(String buwei, String shijian) {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from shengli ");
		sb.append(" where buwei = '").append(escapeSqlLiteral(buwei)).append("' and shijian = '").append(escapeSqlLiteral(shijian)).append("'");
		return sb.toString();
	}
	
	/**
	 * Substring search on title. Only quotes are escaped, so % or _ typed in the keyword still act
	 * as LIKE wildcards.
	 */
	public static String getJieMengStr(String keyword) {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from jiemeng ");
		sb.append(" where (title like '%").append(escapeSqlLiteral(keyword)).append("%') ");
		return sb.toString();
	}
	public static String getJieMengStrForList(String keyword) {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from jiemeng ");
		sb.append(" where title = '").append(escapeSqlLiteral(keyword)).append("'");
		return sb.toString();
	}
	
	public static String getKeywordSearchStr(String keyword) {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from pf where (mingzi like '%").append(escapeSqlLiteral(keyword)).append("%') ");
		return sb.toString();
	}

	/**
	 * Doubles each single quote so the value stays one SQL string literal: O'Brien becomes
	 * O''Brien. Null passes through, and StringBuffer.append then writes the text "null".
	 */
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Maps lot type "1", "2" or "3" to its table and draws a random number for it. The number goes
	 * into the query unquoted because the value is always digits produced here.
	 */
	public static String getChouQianSearchStr(String qianType){
		String qianTypeStr = "";
		String qianNum = "";
		if("1".equals(qianType)){
			qianTypeStr = "guanying";
			qianNum = getGuanYingQianHao();
		}else if("2".equals(qianType)){
			qianTypeStr = "huangdaxian";
			qianNum = getHuangDaXianQianHao();
		}else if("3".equals(qianType)){
			qianTypeStr = "lvzu";
			qianNum = getLvZuQianHao();
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("select * from ").append(qianTypeStr).append(" where bianhao=").append(qianNum);
		return sb.toString();
	}
	/**
	 * A draw of 384 gives a lot number from 1 to 383, because getRandomNum never returns 0.
	 */
	private static String getLvZuQianHao(){
		int num = 384;
		int random = getRandomNum(num);
		return String.valueOf(random);
	}
	public static String getHuangDaXianQianHao(){
		int num = 100;
		int random = getRandomNum(num);
		return String.valueOf(random);
	}
	public static String getGuanYingQianHao(){
		int num = 100;
		int random = getRandomNum(num);
		return String.valueOf(random);
	}
	
	/**
	 * Math.random() * n truncated gives 0 to n-1, and any 0 is redrawn, so the result lies in
	 * 1..n-1. With n = 100, a raw 99.7 becomes 99 and 0.4 is drawn again.
	 */
	public static int getRandomNum(int n){
		int random = (int)(Math.random() * n);
		while(random == 0){
			random = (int)(Math.random() * n);
		}
		return random;
	}
	/**
	 * Draws n distinct values below max by redrawing any value already present. The new array
	 * starts as all zeros, so 0 counts as picked and every value lies in 1..max-1. That means n
	 * must stay below max, or the loop can never finish.
	 */
	public static int[] getRandomFromArray(int max, int n){
		usedRandoms = new int[n];
		for(int i = 0 ; i < n; i ++){
			int random = (int)(Math.random() * max);
			while(isAlreadyPicked(random)){
				random = (int)(Math.random() * max);
			}
			usedRandoms[i] = random;
		}
		return usedRandoms;
	}
	
	/**
	 * Linear scan of the whole array, including slots not yet filled, which still hold their
	 * initial zero.
	 */
	private static boolean isAlreadyPicked(int num){
		boolean result = false;
		for(int i = 0 ; i < usedRandoms.length; i++){
			if(usedRandoms[i] == num){
				return true;
			}
		}
		
		return result;
	}

	public static String getJiBingSearchStr(String jibing) {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from pf where jibing = '").append(escapeSqlLiteral(jibing)).append("'");
		return sb.toString();
	}
	public static String getKeShiSearchStr(String kemu) {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from pf where kemu = '").append(escapeSqlLiteral(kemu)).append("'");
		return sb.toString();
	}
	/**
	 * Opens a GET request with a 3000 ms read timeout. The caller owns the returned stream and
	 * must close it; HTTP and I/O errors propagate as exceptions.
	 */
	public static InputStream doGetInputStream(String strUrl) throws Exception
	{
		HttpURLConnection conn = (HttpURLConnection) 
				new URL(strUrl).openConnection();
		conn.setRequestMethod("GET");
		conn.setReadTimeout(3000);
		return conn.getInputStream();
	}
	
	/**
	 * Reports true only when an active network exists, says it is connected, and its state is
	 * CONNECTED. A missing service, no active network or any exception gives false.
	 */
	public static boolean isConnect(Context context) 
	{
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo netInfo = connectivityManager
						.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isConnected()) {
					if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}
	
	// keybyte为加密密钥，长度为24字节
	// src为被加密的数据缓冲区（源）
	private static final String cipherAlgorithm = "DESede";

	/**
	 * Decrypts src with a DESede key built from keybyte. Any failure, including a wrong key length
	 * or bad padding, is printed and turns into a null return.
	 */
	public static byte[] decryptMode(byte[] keybyte, byte[] src) {
		try {
			// 生成密钥
			SecretKeySpec deskey = new SecretKeySpec(keybyte, cipherAlgorithm);
			// 解密
			Cipher cipher = Cipher.getInstance(cipherAlgorithm);
			cipher.init(Cipher.DECRYPT_MODE, deskey);
			return cipher.doFinal(src);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (NoSuchPaddingException e2) {
			e2.printStackTrace();
		} catch (Exception e3) {
			e3.printStackTrace();
		}
		return null;
	}

	/**
	 * Decrypts with the class key and decodes the bytes using the platform default charset.
	 */
	public static String jieMi(byte[] desEncryptedData) {
		byte[] data = decryptMode(desKey,desEncryptedData);
		String jiemiqianhou = new String(data);
		return jiemiqianhou;
	}
	
	/**
	 * Type "1" puts a tab before each value, type "2" adds the extra palace, matter, period,
	 * fortune and story sections, and type "3" shows only name and content. Any other type returns
	 * an empty string.
	 */
	public static String getQianNeirong(QianBean bean,String qianType){
		StringBuffer sb = new StringBuffer();
		if("1".equals(qianType)){
			sb.append("【签数】\n").append("\t").append(bean.getQianshu()).append("\n")
			.append("【签名】\n").append("\t").append(bean.getMingzi()).append("\n")
			.append("【标题】\n").append("\t").append(bean.getZhuti()).append("\n")
			.append("【一句诗】\n").append("\t").append(bean.getShiju()).append("\n")
			.append("【内容】\n").append("\t").append(bean.getNeirong()).append("\n");
		}else if("2".equals(qianType)){
			sb.append("【签数】\n").append(bean.getQianshu()).append("\n")
			.append("【签名】\n").append(bean.getMingzi()).append("\n")
			.append("【标题】\n").append(bean.getZhuti()).append("\n")
			.append("【宫位】\n").append(bean.getGongwei()).append("\n")
			.append("【事宜】\n").append(bean.getShiyi()).append("\n")
			.append("【一句诗】\n").append(bean.getShiju()).append("\n")
			.append("【节运】\n").append(bean.getJieyun()).append("\n")
			.append("【凶吉】\n").append(bean.getXiongji()).append("\n")
			.append("【故事】\n").append(bean.getGushi()).append("\n")
			.append("【内容】\n").append(bean.getNeirong()).append("\n");
		}else if("3".equals(qianType)){
			sb.append("【签名】\n").append(bean.getMingzi()).append("\n")
			.append("【内容】\n").append(bean.getNeirong()).append("\n");
		}
		
		return sb.toString();
	}
	
	public static String getJieMengNeirong(JieMengBean bean) {
		StringBuffer sb = new StringBuffer();
		sb.append("【梦见").append(bean.getNeirong()).append("】").append("\n\n")
		.append(bean.getHanyi()).append("\n");
		return sb.toString();
	}
	
	public static String getShengLiNeirong(ShengLiBean bean) {
		StringBuffer sb = new StringBuffer();
		// Heading reads as time, "点", the side value and the body part, for example 【9点左眼】 when
		// those are the fields.
		sb.append("【").append(bean.getShijian()).append("点").append(bean.getZuoyou()).append(bean.getBuwei()).append("】").append("\n\n")
		.append(bean.getNeirong()).append("\n");
		return sb.toString();
	}
	
	public static String getBiHuaStr(String Str) {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from bihua where bianhao = ").append(Str);
		return sb.toString();
	}
	
	public static String getBiHuaNeirong(BiHuaBean bean) {
		StringBuffer sb = new StringBuffer();
		sb.append("【你们的缘分】").append("\n")
		.append("\t").append(bean.getNeirong()).append("\n");
		return sb.toString();
	}
	
	public static String getShengRiNeirong(ShengRiBean bean) {
		return bean.getNeirong();
	}
	
	/**
	 * 生日缘分
	 */
	public static String getShengRiStr(String manShengRi, String womenShengri) {
		
		// Only the woman's value is padded to two characters, so "5" becomes "05" and the man's
		// value joins with it as-is, e.g. "12" + "05" gives key "1205".
		if(womenShengri.length() == 1){
			womenShengri = "0" + womenShengri;
		}
		
		String str = manShengRi + womenShengri;
		StringBuffer sb = new StringBuffer();
		sb.append("select * from shengri where shengri = '").append(escapeSqlLiteral(str)).append("'");
		
		
		return sb.toString();
	}

	public static String getShouJiNeiRong(ShouJiBean bean) {
		StringBuffer sb = new StringBuffer();
		sb.append("【手机后四位】").append("\n\t")
		.append(bean.getWeihao()).append("\n")
		.append("【主题】").append("\n\t")
		.append(bean.getZhuti()).append("\n")
		.append("【吉凶】").append("\n\t")
		.append(bean.getJixiong()).append("\n")
		.append("【说明】").append("\n\t")
		.append(bean.getNeirong()).append("\n");
		
		return sb.toString();
	}
	
	/**
	 * Rounds half up to two decimals: 33.99999 becomes 34.0 and 1.005 stays near 1.0 because of
	 * binary representation.
	 */
	static double roundTwoDecimals(double d) {
		return Math.round(d * 100.0) / 100.0;
	}

	/**
	 * Maps a number onto 1..80 as the remainder by 80 plus one. For 1234: 1234/80 = 15.425, the
	 * fraction 0.425 * 80 = 34.0, plus 1 gives weihao 35. Rounding first absorbs floating error,
	 * so a product such as 33.9999 does not truncate to 33.
	 */
	public static String getShouJiStr(String phonenum) {
		String str = "";
		try{
			int num =Integer.parseInt(phonenum);
			double d1 = (double)num / 80;
			int i1 = num / 80;
			double d2 = roundTwoDecimals((d1 - i1) * 80) + 1;
			int result = (int) d2;
			
			StringBuffer sb = new StringBuffer();
			sb.append("select * from shouji where weihao = '").append(String.valueOf(result)).append("'");
			str = sb.toString();
		}catch(Exception e){
			e.printStackTrace();
			StringBuffer sb = new StringBuffer();
			sb.append("select * from shouji where weihao = '").append("7796").append("'");
			str = sb.toString();
		}
		
		return str;
	}
	
	public static String getShengXiaoStr(String manShengXiao,
			String womanShengXiao) {
		String str = manShengXiao + womanShengXiao;
		StringBuffer sb = new StringBuffer();
		sb.append("select * from shengxiao where shengxiao = '").append(escapeSqlLiteral(str)).append("'");
		
		
		return sb.toString();
	}
	
	public static String getShengXiaoNeirong(ShengXiaoBean bean) {
		StringBuffer sb = new StringBuffer();
		// Each of the four content parts starts on its own tab-indented line, and a trailing
		// newline and tab also follow the last one.
		sb.append("【你们的缘分】").append("\n\t")
		.append(bean.getNeirong1()).append("\n\t")
		.append(bean.getNeirong2()).append("\n\t")
		.append(bean.getNeirong3()).append("\n\t")
		.append(bean.getNeirong4()).append("\n\t");
		return sb.toString();
	}

	public static String getXingZuoNeirong(XingZuoBean bean) {
		StringBuffer sb = new StringBuffer();
		sb.append("【你们的缘分指数】").append("\n")
		.append(bean.getYouqing()).append("\n")
		.append("【你们的缘分宣言】").append("\n")
		.append(bean.getNeirong());
		return sb.toString();
	}
	
	public static String getXingZuoStr(String manXingZuo,
			String womanXingZuo) {
		String str = manXingZuo + womanXingZuo;
		StringBuffer sb = new StringBuffer();
		sb.append("select * from xingzuo where xingzuo = '").append(escapeSqlLiteral(str)).append("'");
		return sb.toString();
	}

	public static String getXueXingNeirong(XueXingBean bean) {
		StringBuffer sb = new StringBuffer();
		sb.append("【你们的缘分主题】").append("\n\t")
		.append(bean.getZhuti()).append("\n")
		.append("【你们的缘分宣言】").append("\n\t")
		.append(bean.getNeirong());
		return sb.toString();
	}
	
	public static String getXueingStr(String manXueXing,
			String womanXueXing) {
		String str = manXueXing + womanXueXing;
		StringBuffer sb = new StringBuffer();
		sb.append("select * from xuexing where xuexing = '").append(escapeSqlLiteral(str)).append("'");
		return sb.toString();
	}

	public static String getShiYeNeirong(ShiYeBean bean) {
		
		StringBuffer sb = new StringBuffer();
		// The ending ";;" is just an empty statement.
		sb.append("【你的").append(bean.getXingzuo()).append("的事业需要注意的地方】").append("\n\t")
		.append(bean.getNeirong()).append("\n");;
		return sb.toString();
	}

	public static String getShiYeStr(String xingzuo) {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from shiye where xingzuo = '").append(escapeSqlLiteral(xingzuo)).append("'");
		return sb.toString();
	}
	
	public static String toLong(String str){
		str = PublicUtils.toLong(str);
		
		return str;
	}
	
	public static String toSimple(String str){
		str = PublicUtils.toSimple(str);
		return str;
	}
	/**
	 * 出错时震动提示
	 */
	public static void cuoWuZhengDong(Activity atc, long time){
		
		Vibrator vibrator = (Vibrator) atc
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(time);
	}
	
	/**
	 * Applies the shared word size first, then converts the text only when PublicUtils.YUYAN is 0.
	 * The size step already handles a null view; the text step checks for null itself.
	 */
	public static void titleSwitch(TextView neirongTV){
		changeWordSize(neirongTV);
		if(PublicUtils.YUYAN == 0){
			
			if(neirongTV != null){
				String neirong = neirongTV.getText().toString();
				neirong = toLong(neirong);
				neirongTV.setText(neirong);
			}
			
		}
		
	}
	
	/**
	 * 获取生肖运势
	 */
	public static void getShengXiaoYunShi(Context context,ShengXiaoYunShiBean bean){
		// Builds the file URL from the shared domain name. Any failure marks the bean
		// unsuccessful, and the finally block closes the stream on every path, including the early
		// return inside readShengXiaoXML.
		InputStream is = null;
		
		
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("http://").append(HttpUtils.sDomainName).append("/yunshi/shengxiaoyunshi.xml");
			is = Utils.doGetInputStream( sb.toString());
			readShengXiaoXML(is, bean);
		} catch (PackageManager.NameNotFoundException e) {
			bean.setSuccess(false);
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			bean.setSuccess(false);
		}finally{
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Walks the document and counts item elements with non-empty text, from 0 upward. When the
	 * count equals the bean's zodiac id, it stores that text, marks success and stops. If no item
	 * matches, success is left unchanged; a parse error sets it to false.
	 */
	public static void readShengXiaoXML(InputStream is, ShengXiaoYunShiBean bean){
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(is, "UTF-8"); // 设置输入流

			int eventType = parser.getEventType();
			int index = 0;
			while (eventType != XmlPullParser.END_DOCUMENT) {								
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					// For an item element, consumes its text and moves to its end tag. The loop's
					// parser.next() then continues after the element.
					String text = "item".equalsIgnoreCase(name) ? readElementText(parser) : null; // 获取文本信息
					if (name != null && bean != null && text != null 
							&& !"".equals(name) && !"".equals(text)
							&&name.equalsIgnoreCase("item")) {
						// 需要读取的元素
						if(bean.getShengXiaoId() == index){
							bean.setNeirong(text);
							bean.setSuccess(true);
							return;
						}else{
							// Empty or skipped items do not count, so the id refers to the
							// position among non-empty items only.
							index++;							
						}
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}

			is.close();	
			
		} catch (Exception e) {
			e.printStackTrace();
			bean.setSuccess(false);
		}
	}
	
	/**
	 * nextText returns the element's text and leaves the parser on its end tag; nextTag runs only
	 * if it ended up elsewhere. On a parse or I/O error the initial value is returned, which the
	 * caller's non-empty check then skips.
	 */
	private static String readElementText(XmlPullParser parser) {
		String retString = "";
		try {
			retString = parser.nextText();
			if (parser.getEventType() != XmlPullParser.END_TAG) {
				parser.nextTag();
			}
		} catch (XmlPullParserException e1) {

			e1.printStackTrace();
		} catch (IOException e2) {

			e2.printStackTrace();
		}
		return retString;
	}

	/**
	 * 打印日志
	 */
	public static void vlog(String con) {
		if (isTest) {
			System.out.println(con);
		}
	}

	public static boolean isTest = false;

	/**
	 * Converts the text when PublicUtils.YUYAN is 0, then always sets the size in raw pixels from
	 * PublicUtils.wordSize. changCheckBoxText, changRadioButtonText and changeButtonText repeat
	 * this for their widget types.
	 */
	public static void changTextViewText(TextView tv) {
		if (tv != null) {
			if(PublicUtils.YUYAN == 0){
				String str = tv.getText().toString();
				str = toLong(str);			
				tv.setText(str);
			}
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,PublicUtils.wordSize);

		}
	}
	
	public final static int CESHI_BUTTON_TEXT_SIZE = 18;

	public static void changCheckBoxText(CheckBox cb) {
		if (cb != null) {
			if(PublicUtils.YUYAN == 0){
				String str = cb.getText().toString();
				str = toLong(str);
				
				cb.setText(str);
			}
			
			cb.setTextSize(TypedValue.COMPLEX_UNIT_PX,PublicUtils.wordSize);
		}
	}
	
	public static void changRadioButtonText(RadioButton rb) {
		if (rb != null) {
			if(PublicUtils.YUYAN == 0){
				String str = rb.getText().toString();
				str = toLong(str);
				
				rb.setText(str);
			}
			
			rb.setTextSize(TypedValue.COMPLEX_UNIT_PX,PublicUtils.wordSize);
		}
	}
	
	public static void changeButtonText(Button btn) {
		if (btn != null) {
			if(PublicUtils.YUYAN == 0){
				String str = btn.getText().toString();
				str = toLong(str);
				
				btn.setText(str);
			}
			
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, PublicUtils.wordSize);
		}
	}
	
	/**
	 * A null view is only logged through vlog, which prints nothing unless isTest is set.
	 */
	public static void changeWordSize(TextView tv){
		if(tv != null){
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, PublicUtils.wordSize);
			
		}else{
			vlog("changeWordSize but textview is null!!");
		}
	}
	
	/**
	 * 字体比正常的大两个像素
	 */
	public static void changeWordSizeBigger(TextView tv){
		if(tv != null){
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, PublicUtils.wordSize + 2);
			
		}else{
			vlog("changeWordSize but textview is null!!");
		}
	}

	/**
	 * Copies the file at strPath into the picture folder as a timestamped .png and returns its
	 * absolute path. A missing folder or any copy error returns the initial empty result. Two
	 * saves in the same second share a name, so the second overwrites the first.
	 */
	public static String savePic(Context ctx, String strPath) {
		File f = new File(strPath);
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		String result = "";
		// 获取存放路径
		String saveDir = DataUtils.getPicSaveDir(ctx);
		if (null == saveDir) {
			return result;
		}
		String timeStamp = "";
		try {
			timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date(System.currentTimeMillis()));
		} catch (Exception e) {
			e.printStackTrace();
			// Falls back to epoch milliseconds for the name if formatting fails.
			timeStamp = String.valueOf(System.currentTimeMillis());
		}
		try {
			File pic = new File(saveDir + "/" + timeStamp + ".png");

			in = new BufferedInputStream(new FileInputStream(f));
			out = new BufferedOutputStream(new FileOutputStream(pic));

			int len = -1;
			// Copies in 5 KB chunks, writing only the len bytes each read filled.
			byte[] b = new byte[5 * 1024];
			while ((len = in.read(b)) != -1) {
				out.write(b, 0, len);
			}
			out.flush();
			result = pic.getAbsolutePath();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 初始化本地数据库路径，并在后台线程中准备数据库文件。
	 */
	public static void initLocalDatabase(final Context context) {
		String path = PublicUtils.getFilePath(context, "databasesm");

		StringBuffer sb = new StringBuffer();
		sb.append(path);
		sb.append(File.separator).append("fortune3103.db");
		DATABASEFILENAME1 = sb.toString();
		File file = new File(DATABASEFILENAME1);

		new Thread(new FortuneDataCopier(file, context, path)).start();
	}
	public static int searchNum = 50;
}
