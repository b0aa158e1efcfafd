/*
 * Static helpers that read and update dream entries in a local SQLite file, fortune3103.db in the
 * "databasesm" directory, fetch one entry's text over HTTP, and parse delimited category strings
 * into LeiBieBean lists. Each database method resolves the directory itself, opens the file, runs
 * one query or update, and closes the cursor and database in finally. Failures are reported as one
 * of the int codes declared at the top, not thrown. Query methods append to a list the caller
 * passes in, so the caller decides whether to clear it first. The public non-final statics are
 * plain shared fields with no synchronization.
 */
package com.galnovel.jiemeng.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.TypedValue;
import android.widget.TextView;

import com.galnovel.jiemeng.beans.ItemDetailBean;
import com.galnovel.jiemeng.beans.LeiBieBean;
import com.galnovel.jiemeng.beans.MengBean;
import com.galnovel.jiemeng.beans.ZiLeiItemBean;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Utils {

	public static final String SHANGCHENG_TAG = "shangchenginfo";
	public static final String MALL_TAG = "mall";

	/**
	 * Result codes are grouped by the method that returns them, and values repeat across groups
	 * (SEARCH_SUCESS and GETMENGS_SUCCESS are both 0x01), so a code only has meaning next to the
	 * method that produced it.
	 */
	public static final int FRESH_LIST = 0x12;
	public static final int SEARCH_SUCESS = 0x01;
	public static final int SEARCH_NO = 0x02;
	public static final int SEARCH_ERROR = 0x03;
	public static final int SEARCH_STORAGE = 0x04;
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_SHOUCANG = 2;
	public static final int TYPE_SEARCH = 3;
	public static final int SERVER_MENG_SUCCESS = 0x02;
	public static final int SERVER_MENG_NO = 0x03;
	public static final int SERVER_NOT_OPEN = 0x04;
	public static final int SERVER_ERROR = 0x05;
	public static final int SERVER_NET_ERROR = 0x06;
	public static final int SHANCHU_CHENGGONG = 0x0e;
	public static final int SHANCHU_ERROR = 0x0f;
	public static final int SHOUCANG_CHENGGONG = 0x0c;
	public static final int SHOUCANG_ERROR = 0x0d;
	public static final int CLEAR_SHOUCANG_SUCCESS = 0x14;
	public static final int SHOUCANG_NO = 0x13;
	public static final int CLEAR_SHOUCANG_FAIL = 0x16;

	public static final int SHOUCANG_SUCCESS = 0x28;
	public static final int SHOUCANG_SHANCHU_SUCCESS = 0x29;
	public static final int SHOUCANG_STORAGE_ERROR = 0x2a;

	public static final int WRITEFILE_SUCCESS = 0x10;
	public static final int WRITEFILE_ERROR = 0x11;

	public static final int GETMENGS_SUCCESS = 0x01;
	public static final int GETMENGS_STORAGE_ERROR = 0x02;
	public static final int GETMENGS_ERROR = 0x03;
	public static final int GETMENGS_NO = 0x04;
	public static final int GETMENGS_NO_SHOUCANG = 0x05;

	public static final long SIZE = 60L;

	private static final boolean DEBUG = false;

	/**
	 * In milliseconds; getMeng uses it for both the connect timeout and the socket read timeout.
	 */
	public final static int TIME_OUT = 20000;

	public static final String JIEMENG_DETAIL_TIP_KEY = "jmdtk";
	public static boolean JIEMENG_DETAIL_ISTIP = false;

	public static final int CODE_AD_HEIGHT = 80;
	public static boolean USER_DEL_AD = false;

	public static int PAGE_NO = 1, BEGIN_ID = 0;

	// 检查当前的存储目录
	public static String sStorageDir = "";

	/**
	 * Caches the "databasesm" path in sStorageDir; the database methods below do not read this
	 * field and resolve the same path themselves on every call.
	 */
	public static void checkDir(Context act) {
		sStorageDir = PublicUtils.getFilePath(act, "databasesm");
	}

	/**
	 * The body is empty, so every message passed here, such as the one from changeWordSize, is
	 * dropped.
	 */
	public static void vlog(String msg) {
	}

	/**
	 * Merges in place using MengBean.equals: an equal bean replaces the old one at its position,
	 * and a new bean is appended. Example: old [A, B], new [B2, C] with B2 equal to B gives [A,
	 * B2, C]. contains and indexOf each scan the list, so the cost grows with the product of both
	 * sizes.
	 */
	public static void mergerList(ArrayList<MengBean> listOld,
			ArrayList<MengBean> listNew) {
		for (int i = 0; i < listNew.size(); i++) {
			MengBean bean = listNew.get(i);
			if (!listOld.contains(bean)) {
				listOld.add(bean);
			} else {
				listOld.set(listOld.indexOf(bean), bean);
			}
		}
	}

	/**
	 * Input format: groups separated by ◇; each group is "header△items", the header is
	 * "id#name#..." and the items are separated by @, each "id#leibieid#name". Example:
	 * "3#A#x△31#3#B@32#3#C" gives one LeiBieBean with id 3, name "A", and two items, (31, 3, "B")
	 * and (32, 3, "C").
	 */
	private static ArrayList<LeiBieBean> parseLeiBieList(String sdata) {
		String[] sgroup = null;
		LeiBieBean leibie = null;
		ZiLeiItemBean ziLeiItemBean = null;
		String innerInfo = null;
		String[] sgroupparts = null;
		String[] sgroupinfo = null;
		String[] slb = null;
		ArrayList<LeiBieBean> leibieList = new ArrayList<LeiBieBean>();
		int leibieid = 0;
		String leibiename = null;
		int ziid = 0;
		int zileiid = 0;
		String ziname = null;

		// The literal reply "no" means there is no data, and the result is null rather than an
		// empty list.
		if (!"no".equals(sdata)) {
			sgroup = sdata.split("◇");
			if (sgroup != null && sgroup.length > 0) {

				for (int i = 0; i < sgroup.length; i++) {
					leibie = new LeiBieBean();
					sgroupparts = sgroup[i].split("△");
					// A group with no △ part adds no items, so the size check at the end drops it.
					if (sgroupparts != null && sgroupparts.length >= 2) {
						innerInfo = sgroupparts[0];
						sgroupinfo = sgroupparts[1].split("@");

						slb = innerInfo.split("#");

						// The header needs at least three #-fields here, while stringToLeiBieBeans
						// accepts two. Integer.parseInt throws NumberFormatException on a
						// non-numeric id, and nothing in this method catches it.
						if (slb != null && slb.length >= 3) {// 总计三个参数
							leibieid = Integer.parseInt(slb[0]);
							if (PublicUtils.YUYAN == 0) {
								leibiename = PublicUtils.toLong(slb[1]);
							} else {
								leibiename = slb[1];
							}
							leibie.setId(leibieid);
							leibie.setMingzi(leibiename);
						}
						if (sgroupinfo != null) {
							for (int k = 0; k < sgroupinfo.length; k++) {
								ziLeiItemBean = new ZiLeiItemBean();
								slb = sgroupinfo[k].split("#");
								// An item with fewer than three fields still goes into the list
								// below as a ZiLeiItemBean with none of its fields set.
								if (slb != null && slb.length >= 3) {// 总计三个参数
									ziid = Integer.parseInt(slb[0]);
									zileiid = Integer.parseInt(slb[1]);

									if (PublicUtils.YUYAN == 0) {
										ziname = PublicUtils.toLong(slb[2]);
										ziLeiItemBean.setLeibie(PublicUtils
												.toLong(leibie.getMingzi()));
									} else {
										ziname = slb[2];
										ziLeiItemBean.setLeibie(leibie.getMingzi());
									}
									ziLeiItemBean.setId(ziid);
									// The item's leibieid comes from its own second field, not
									// from the group header's id.
									ziLeiItemBean.setLeibieid(zileiid);
									ziLeiItemBean.setName(ziname);
								}
								// A duplicate, as judged by ZiLeiItemBean.equals, replaces the
								// earlier entry in place, so each distinct item appears once.
								if (!leibie.getItems().contains(ziLeiItemBean)) {
									leibie.getItems().add(ziLeiItemBean);
								} else {
									leibie.getItems()
											.set(leibie.getItems().indexOf(
													ziLeiItemBean), ziLeiItemBean);
								}
							}
						}
					}
					// Categories with no items are left out of the result.
					if (leibie.getItems().size() > 0) {
						leibieList.add(leibie);
					}

				}
			} else {
				leibieList = null;
			}
		} else {
			leibieList = null;
		}
		return leibieList;
	}

	/**
	 * 把response装成单行不带换行符的string
	 */
	public static String httpResponseToString(HttpResponse response) {
		// Reads the body as GB2312 and appends each line with no separator, so real line breaks
		// are lost. Any exception leaves the result as "", even if part of the body was already
		// read.
		String tresult = "";
		String inputLine = "";
		StringBuffer tStrBuf = new StringBuffer();

		try {
			InputStream in = response.getEntity().getContent();
			BufferedReader tBufferedReader = new BufferedReader(
					new InputStreamReader(in, "GB2312"));
			while ((inputLine = tBufferedReader.readLine()) != null) {
				tStrBuf.append(inputLine);
			}

			tresult = tStrBuf.toString();

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tresult;
	}

	/**
	 * 捕获时间异常 yyyy-MM-dd HH:mm:ss
	 */
	public static String getMyTime(String srctime) {
		String getTime = srctime;
		try {
			// New formatter instances on every call mean no SimpleDateFormat is shared between
			// threads. If the input does not match "yyyy-MM-dd HH:mm:ss", the original string is
			// returned unchanged; otherwise only the date part remains.
			Date datetoParse = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.CHINA).parse(srctime);
			SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd");
			getTime = dateFm.format(datetoParse);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return getTime;
	}

	/**
	 * Overwrites filePath/fileName with data and returns WRITEFILE_SUCCESS or WRITEFILE_ERROR.
	 * mkdir creates only the last directory level, so the parent of filePath must already exist.
	 */
	private static int writeStringToFile(String filePath, String fileName,
			String data) {
		int ret = Utils.WRITEFILE_SUCCESS;
		File bufferFile = null;

		bufferFile = new File(filePath);
		if (!bufferFile.exists()) {
			bufferFile.mkdir();
		}
		StringBuffer buffer = new StringBuffer(filePath);
		buffer.append(File.separator).append(fileName);
		File listfile = new File(buffer.toString());
		listfile.exists();

		try {
			char[] temp_charchar = new char[2048];
			StringReader reader = new StringReader(data);
			BufferedReader teareaderBuffer = new BufferedReader(reader);
			// append is false, so any earlier content is replaced; the data is copied in chunks of
			// up to 2048 chars.
			FileWriter fw = new FileWriter(buffer.toString(), false);
			BufferedWriter buf = new BufferedWriter(fw);
			int Reaserint = 0;
			while ((Reaserint = teareaderBuffer.read(temp_charchar)) != -1) {
				String c = new String(temp_charchar, 0, Reaserint);

				buf.write(c);
			}

			buf.flush();
			buf.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed write deletes the file, so a partly written file is not left for later
			// readers.
			ret = WRITEFILE_ERROR;
			if (listfile.exists()) {
				listfile.delete();
			}
		}
		return ret;
	}

	/**
	 * Concatenates every line with no separators. If reading fails, whatever was read before the
	 * error is returned; a missing file gives "".
	 */
	public static String getFileContent(File file) {
		StringBuffer bufferRes = new StringBuffer();

		BufferedReader freader;
		try {
			freader = new BufferedReader(new FileReader(file));
			String str = "";
			while ((str = freader.readLine()) != null) {
				bufferRes.append(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bufferRes.toString();
	}

	/**
	 * Copies the image at picpath to the external storage root under a timestamp name and returns
	 * the copy's absolute path, or "" if storage is unavailable or the copy fails.
	 */
	public static String savePic(Context ctx, String picpath) {
		String parhPic = "";
		File filepic = new File(picpath);
		String dirPath = Utils.getPicSaveDir(ctx);
		if (dirPath == null) {
			// 内存卡不存在的情况
			return "";
		}

		File savefilepath = null;

		String TIME = "";

		try {
			// A 14-digit yyyyMMddHHmmss name has one-second resolution, so two saves in the same
			// second write to the same file. If formatting throws, the millisecond count is used
			// as the name instead.
			TIME = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date(System.currentTimeMillis()));
		} catch (Exception e) {
			e.printStackTrace();
			TIME = System.currentTimeMillis() + "";
		}

		BufferedInputStream bufIn = null;
		BufferedOutputStream bufOut = null;

		try {
			savefilepath = new File(dirPath + "/" + TIME + ".png");

			bufIn = new BufferedInputStream(new FileInputStream(filepic));
			bufOut = new BufferedOutputStream(new FileOutputStream(savefilepath));

			byte[] buft = new byte[5 * 1024];

			int readCount = 0;
			// 循环读取图片的字节到新文件中

			while ((readCount = bufIn.read(buft)) != -1) {
				bufOut.write(buft, 0, readCount);
			}

			bufOut.flush();

			// This is set only after the whole copy has been flushed, so a failed copy still
			// returns "".
			parhPic = savefilepath.getAbsolutePath();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// 关闭各种流
				if (bufIn != null) {
					bufIn.close();
				}
				if (bufOut != null) {
					bufOut.close();
				}
			} catch (Exception ne) {
				ne.printStackTrace();
			}
		}
		return parhPic;
	}

	/**
	 * Returns null when PublicUtils.checkSDCard reports no card; savePic relies on that null to
	 * stop early.
	 */
	public static String getPicSaveDir(Context ctx) {
		String dirpath = null;

		if (!PublicUtils.checkSDCard()) {
			dirpath = null;
		} else {
			dirpath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		}

		return dirpath;
	}

	/**
	 * Same group format as parseLeiBieList, but it appends to the caller's list, has no "no"
	 * check, and needs only two header fields. A null data string throws NullPointerException at
	 * the split.
	 */
	public static void stringToLeiBieBeans(String data,
			ArrayList<LeiBieBean> leibieList) {
		String[] sgroup = null;
		LeiBieBean leibie = null;
		ZiLeiItemBean ziLeiItemBean = null;
		String innerInfo = null;
		String[] sgroupparts = null;
		String[] sgroupinfo = null;
		String[] slb = null;

		int leibieid = 0;
		String leibiename = null;
		int ziid = 0;
		int zileiid = 0;
		String ziname = null;

		sgroup = data.split("◇");
		if (sgroup != null && sgroup.length > 0) {

			for (int i = 0; i < sgroup.length; i++) {
				leibie = new LeiBieBean();
				sgroupparts = sgroup[i].split("△");
				if (sgroupparts != null && sgroupparts.length >= 2) {
					innerInfo = sgroupparts[0];
					sgroupinfo = sgroupparts[1].split("@");

					slb = innerInfo.split("#");

					if (slb != null && slb.length >= 2) {// 至少两个参数
						leibieid = Integer.parseInt(slb[0]);
						if (PublicUtils.YUYAN == 0) {
							leibiename = PublicUtils.toLong(slb[1]);
						} else {
							leibiename = slb[1];
						}
						leibie.setId(leibieid);
						leibie.setMingzi(leibiename);
					}
					if (sgroupinfo != null) {
						for (int k = 0; k < sgroupinfo.length; k++) {
							ziLeiItemBean = new ZiLeiItemBean();
							slb = sgroupinfo[k].split("#");
							if (slb != null && slb.length >= 3) {// 总计三个参数
								ziid = Integer.parseInt(slb[0]);
								zileiid = Integer.parseInt(slb[1]);

								if (PublicUtils.YUYAN == 0) {
									ziname = PublicUtils.toLong(slb[2]);
									ziLeiItemBean.setLeibie(PublicUtils
											.toLong(leibie.getMingzi()));
								} else {
									ziname = slb[2];
									ziLeiItemBean.setLeibie(leibie.getMingzi());
								}
								ziLeiItemBean.setId(ziid);
								ziLeiItemBean.setLeibieid(zileiid);
								ziLeiItemBean.setName(ziname);
							}
							if (!leibie.getItems().contains(ziLeiItemBean)) {
								leibie.getItems().add(ziLeiItemBean);
							} else {
								leibie.getItems().set(
										leibie.getItems().indexOf(ziLeiItemBean),
										ziLeiItemBean);
							}
						}
					}
				}
				if (leibie.getItems().size() > 0) {
					leibieList.add(leibie);
				}

			}
		}
	}

	/**
	 * Appends rows to mengs and returns GETMENGS_SUCCESS, GETMENGS_NO or GETMENGS_STORAGE_ERROR.
	 * zileibean is read only when type is not TYPE_SHOUCANG, and in that case it must not be null.
	 */
	public static int initLeiBieMengs(Context ctx, ArrayList<MengBean> mengs,
			ZiLeiItemBean zileibean, int type) {
		int code_result = Utils.GETMENGS_STORAGE_ERROR;
		SQLiteDatabase database = null;
		Cursor cursor = null;

		String filePath = PublicUtils.getFilePath(ctx, "databasesm");

		if (filePath != null) {
			StringBuffer buffer = new StringBuffer(filePath);
			buffer.append(File.separator).append("fortune3103.db");

			try {
				// openOrCreateDatabase creates an empty file if none exists. The query on
				// jiemengnew then fails, and the catch leaves the storage error code in place.
				database = SQLiteDatabase.openOrCreateDatabase(
						buffer.toString(), null);
				if (type == Utils.TYPE_SHOUCANG) {
					cursor = database
							.rawQuery(
									"select * from jiemengnew where shoucang = 1 order by id asc",
									null);
				} else {
					cursor = database
							.rawQuery(
									"select * from jiemengnew where zileiid = "
											+ zileibean.getId()
											+ "  order by id asc", null);
				}
				MengBean item = null;
				// Columns are read by position: 0 id, 1 zileiid, 2 biaoti, 3 shoucang flag. This
				// relies on the table's column order.
				while (cursor.moveToNext()) {
					item = new MengBean();
					item.setId(cursor.getInt(0));
					item.setZileiId(cursor.getInt(1));
					item.setBiaoti(cursor.getString(2));
					item.setShoucangFlag(cursor.getInt(3));
					mengs.add(item);
				}

				// The count includes entries that were already in mengs, so a non-empty list
				// passed in reports success even when no rows matched.
				code_result = (mengs.size() == 0 ? Utils.GETMENGS_NO
						: Utils.GETMENGS_SUCCESS);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}

				if (database != null) {
					database.close();
				}
			}
		} else {
			code_result = Utils.GETMENGS_STORAGE_ERROR;
		}
		return code_result;
	}

	/**
	 * Loads one entry's text from the server into bean through setNeirong. This is a blocking
	 * network call, and Android rejects network access on the main thread, so callers must run it
	 * on a worker thread.
	 */
	public static int getMeng(ItemDetailBean bean) {
		int code_result = Utils.SERVER_MENG_SUCCESS;
		HttpResponse httpResponse = null;
		String result = "";
		StringBuffer gb = new StringBuffer();

		gb.append("http://");
		gb.append(HttpUtils.sDomainHelperName)
				.append("/fortuneapi/fortunejiemeng/jiemengapi/?action=")
				.append("getmeng").append("&mengid=").append(bean.getId());
		HttpGet httpGetit = new HttpGet(gb.toString());

		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIME_OUT);
		HttpConnectionParams.setSoTimeout(httpParams, TIME_OUT);
		// TIME_OUT applies to both connecting and waiting for data, so a stalled server fails with
		// SERVER_NET_ERROR after about 20 s.
		HttpClient client = new DefaultHttpClient(httpParams);

		try {
			httpResponse = client.execute(httpGetit);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// The regex matches a literal backslash followed by n and replaces it with two
				// newlines. Since the line reader has already dropped real line breaks, the
				// server's escaped "\n" markers become blank-line paragraph breaks.
				result = httpResponseToString(httpResponse).replaceAll("\\\\n", "\n\n");

				// The server signals a missing entry with the exact body "no"; in that case bean
				// is left unchanged.
				if ("no".equals(result)) {
					code_result = Utils.SERVER_MENG_NO;
				} else {
					if (PublicUtils.YUYAN == 0) {
						bean.setNeirong(PublicUtils.toLong(result));
					} else {
						bean.setNeirong(result);
					}
				}
			} else {
				// Any status other than 200 is reported as SERVER_NOT_OPEN, and the body is not
				// read.
				code_result = Utils.SERVER_NOT_OPEN;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			code_result = Utils.SERVER_ERROR;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			code_result = Utils.SERVER_NET_ERROR;
		} catch (IOException e) {
			e.printStackTrace();
			code_result = Utils.SERVER_NET_ERROR;
		}

		return code_result;
	}

	public static void changeWordSize(TextView tv) {
		if (tv != null) {
			// COMPLEX_UNIT_PX means PublicUtils.wordSize is taken as raw pixels, with no density
			// or font scaling.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, PublicUtils.wordSize);
		} else {
			Utils.vlog("changeWordSize but textview is null!!");
		}
	}

	public static int searchAction(ArrayList<MengBean> mengs, Context ctx,
			String wd) {
		int code_result = Utils.SEARCH_STORAGE;
		SQLiteDatabase database = null;
		Cursor cursor = null;

		String filePath = PublicUtils.getFilePath(ctx, "databasesm");

		if (filePath != null) {
			StringBuffer buffer = new StringBuffer(filePath);
			buffer.append(File.separator).append("fortune3103.db");

			try {
				database = SQLiteDatabase.openOrCreateDatabase(
						buffer.toString(), null);

				// The bound parameter keeps wd out of the SQL text, and the surrounding % makes
				// this a substring match on biaoti. Any % or _ inside wd still act as LIKE
				// wildcards. Example: "cat" matches any title that contains "cat".
				cursor = database
						.rawQuery(
								"select * from jiemengnew where biaoti like ? order by id asc",
								new String[] { "%" + PublicUtils.toSimple(wd) + "%" });
				MengBean item = null;
				while (cursor.moveToNext()) {
					item = new MengBean();
					item.setId(cursor.getInt(0));
					item.setZileiId(cursor.getInt(1));
					item.setBiaoti(cursor.getString(2));
					item.setShoucangFlag(cursor.getInt(3));
					mengs.add(item);
				}

				// As in initLeiBieMengs, rows are appended and an already non-empty mengs counts
				// as a match.
				code_result = (mengs.size() == 0 ? Utils.SEARCH_NO
						: Utils.SEARCH_SUCESS);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}

				if (database != null) {
					database.close();
				}
			}
		} else {
			code_result = Utils.SEARCH_STORAGE;
		}
		return code_result;
	}

	public static int shouCangAction(Context ctx, ItemDetailBean itemBean) {
		// The code is chosen from the flag before it is toggled: 0 means the entry is being added
		// (SHOUCANG_SUCCESS), and any other value means it is being removed
		// (SHOUCANG_SHANCHU_SUCCESS).
		int code_result = (itemBean.getShoucangFlag() == 0 ? Utils.SHOUCANG_SUCCESS
				: Utils.SHOUCANG_SHANCHU_SUCCESS);
		SQLiteDatabase database = null;
		Cursor cursor = null;

		String filePath = PublicUtils.getFilePath(ctx, "databasesm");

		if (filePath != null) {
			StringBuffer buffer = new StringBuffer(filePath);
			buffer.append(File.separator).append("fortune3103.db");

			try {
				database = SQLiteDatabase.openOrCreateDatabase(
						buffer.toString(), null);
				// The bean is toggled first so the update below writes the new value. Example:
				// flag 0 becomes 1, and the statement is "update jiemengnew set shoucang = 1 where
				// id = N". Any nonzero flag becomes 0.
				if (itemBean.getShoucangFlag() == 0) {
					itemBean.setShoucangFlag(1);
				} else {
					itemBean.setShoucangFlag(0);
				}
				String sql = "update jiemengnew set shoucang = "
						+ itemBean.getShoucangFlag() + " where id = "
						+ itemBean.getId();
				database.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
				code_result = SHOUCANG_STORAGE_ERROR;
			} finally {
				if (cursor != null) {
					cursor.close();
				}

				if (database != null) {
					database.close();
				}
			}
		} else {
			code_result = SHOUCANG_STORAGE_ERROR;
		}
		return code_result;
	}
}
