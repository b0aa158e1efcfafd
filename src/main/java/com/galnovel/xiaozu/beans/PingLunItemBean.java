/*
 * Holds one comment parsed by PingLunBean, together with display state: a list type, a like flag,
 * addZan and a styled version of the text. processContent turns content into a
 * SpannableStringBuilder. It cuts the text to 100 characters with trailing dots and colours each "
 * //@name:" reference with PublicUtils.MAIN_COLOR. Equality compares ids only.
 */
package com.galnovel.xiaozu.beans;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.galnovel.publicutils.PublicUtils;

public class PingLunItemBean {
	
	 /**
	  * Values for itemType; every item starts as NORMAL_TYPE until setItemType changes it.
	  */
	 public final static int HOT_TYPE = 0;
	 public final static int NEW_TYPE = 1;
	 public final static int NORMAL_TYPE = 2;
	 private int id;
	 private int talkId;
	 private int userId;
	 private String userName;
	 private int classId;
	 private String content;
	 private long addTime;
	 private String addTimeStr;
	 private int likeIt;
	 private int reuserId;
	 private String authorPic;
	 private boolean addZan;
	 public int levelId;
	 public String levelName;
	 private int status;
	 public boolean isLike = false;
	 public int rewardMoney = 0;
	 /**
	  * Null until processContent runs with non-null content.
	  */
	 private SpannableStringBuilder builder = null;
	 

	 public SpannableStringBuilder getBuilder() {
		return builder;
	}
	public void setBuilder(SpannableStringBuilder builder) {
		this.builder = builder;
	}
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
	private int itemType = NORMAL_TYPE;
	 
	 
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
	public int getReuserId() {
		return reuserId;
	}
	public void setReuserId(int reuserId) {
		this.reuserId = reuserId;
	}
	/**
	 * Two comments are equal when their ids match, so list lookups find a comment by id. The
	 * argument must be a non-null PingLunItemBean, or the cast or the getId call throws.
	 */
	@Override
	public boolean equals(Object o) {
		PingLunItemBean other = (PingLunItemBean)o;
		if(other.getId() == this.id)return true;
		return false;
	}
	
	public void processContent(){
		// Null content leaves builder untouched.
		if(content!= null){
			StringBuffer result = new StringBuffer();
			// A 150-character comment keeps its first 100 characters followed by 18 dots. A
			// reference cut by this loses its colon, and the dots hold none, so it is not
			// coloured.
			if(content.length() > 100){
				String temp = content.substring(0, 100);
				result.append(temp).append("..................");
			}else{
				result.append(content);
			}
			builder  = new SpannableStringBuilder(result);
			ForegroundColorSpan span;
			
			//colour every " //@name:" reference
			int startAt = 0;
			// Example: in "hi //@Bob: ok" the search finds " //@" at 2 and ":" at 9, so characters
			// 2 to 8 (" //@Bob") are coloured. The search then resumes at 9 and stops because no
			// further " //@" is found.
			while(startAt < result.length()){
				// When no marker remains, firstIndex is -1; indexOf treats that start as 0, and
				// the check below then ends the loop.
				int firstIndex = result.indexOf(" //@", startAt);
				int secondIndex = result.indexOf(":", firstIndex);
				if(firstIndex == -1 || secondIndex == -1){
					break;
				}
				span = new ForegroundColorSpan(PublicUtils.MAIN_COLOR);
				builder.setSpan(span, firstIndex, secondIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// secondIndex always lies past firstIndex, which is at least startAt, so each pass
				// moves forward and the loop ends.
				startAt = secondIndex > startAt? secondIndex:(startAt+1);
			}
		}
	}
}
