/*
 * Holds one comment entry and a styled display version of its text. processContent runs in
 * PingLunBean's handler once the content is set. It cuts long content to 100 characters plus a run
 * of dots. It then colours every " //@name" mention up to its following colon with
 * PublicUtils.MAIN_COLOR and keeps the result in builder for display. Equality is by id alone.
 */
package com.galnovel.joy.beans;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.galnovel.publicutils.PublicUtils;

public class PingLunItemBean {
	public static final int HOT_TYPE = 0;
	public static final int NEW_TYPE = 1;
	public static final int NORMAL_TYPE = 2;
	
	private int id;
	private int talkId;
	private int userId;
	private String userName;
	private int classId;
	private String content;
	private long addTime;
	private String addTimeStr;
	private int likeIt;
	private String authorPic;
	private boolean addZan;
	private int status;

	/**
	 * Public fields written directly by PingLunBean's handler; levelId stays 0 when level_id is
	 * empty.
	 */
	public int levelId;
	public String levelName;
	public boolean isLike = false;
	public int rewardMoney = 0;
	
	private int itemType = NORMAL_TYPE;// 0：热门 1：最新 2：普通
	
	/**
	 * Null until processContent runs with non-null content.
	 */
	private SpannableStringBuilder builder = null;
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getAddTimeStr() {
		return addTimeStr;
	}

	public void setAddTimeStr(String addTimeStr) {
		this.addTimeStr = addTimeStr;
	}

	public boolean isAddZan() {
		return addZan;
	}

	public void setAddZan(boolean addZan) {
		this.addZan = addZan;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String getAuthorPic() {
		return authorPic;
	}

	public void setAuthorPic(String authorPic) {
		this.authorPic = authorPic;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTalkId() {
		return talkId;
	}

	public void setTalkId(int talkId) {
		this.talkId = talkId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getAddTime() {
		return addTime;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public int getLikeIt() {
		return likeIt;
	}

	public void setLikeIt(int likeIt) {
		this.likeIt = likeIt;
	}

	@Override
	public boolean equals(Object o){
		// Only ids are compared. The cast is unchecked, so any other type throws
		// ClassCastException and null fails on getId.
		PingLunItemBean bean = (PingLunItemBean) o;
		return bean.getId() == id;
	}

	public SpannableStringBuilder getBuilder() {
		return builder;
	}

	public void setBuilder(SpannableStringBuilder builder) {
		this.builder = builder;
	}
	
	public void processContent(){
		if(content != null){
			StringBuffer sb = new StringBuffer();
			
			// For example, 150 characters of content become the first 100 plus 18 dots, 118
			// characters in all.
			if(content.length() > 100){
				sb.append(content.substring(0, 100)).append("..................");
			}else{
				sb.append(content);
			}
			
			builder = new SpannableStringBuilder(sb);
			
			// Highlight each " //@name" up to the following ':'
			int from = 0;
			while(from < content.length()){
				// For "hi //@bob: yo", atStart is 2 and atEnd is 9, so the span [2,9) covers "
				// //@bob" without the colon; from then moves to 9, no further marker is found, and
				// the loop ends.
				int atStart = sb.indexOf(" //@", from);
				// The colon is searched from the mention's start, so a colon that comes before the
				// mention never ends the span.
				int atEnd = sb.indexOf(":", atStart);
				if(atStart == -1 || atEnd == -1){
					break;
				}
				
				ForegroundColorSpan span = new ForegroundColorSpan(PublicUtils.MAIN_COLOR);
	    		// With exclusive-exclusive flags, text inserted later at either edge of the span
	    		// is not coloured.
	    		builder.setSpan(span, atStart, atEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				if(atEnd > from){
					from = atEnd;
				}else{
					from++;
				}
			}
		}
	}
}
