/*
 * Holds one message as a Serializable value so it can travel as an Intent extra, with public
 * key-name constants listed beside the fields. Identity rests on the numeric id alone: equals
 * compares only ids, which is what lets list merging skip a message that is already shown.
 * getSimpleFatherContent derives a display form of the quoted parent text by cutting off
 * everything from the first " //@" marker.
 */
package com.galnovel.msg;

import java.io.Serializable;

public class MsgItemBean implements Serializable{

	/**
	 * Key strings that mirror the field names; no method in this class reads them.
	 */
	public static final String ID = "id";
	public static final String FROMUSERID = "fromUserId";
	public static final String FROMUSERNAME = "fromUserName";
	public static final String USERID = "userId";
	public static final String TALKID = "talkId";
	public static final String TALKLISTID = "talkListId";
	public static final String CONTENT = "content";
	public static final String ADDTIME = "addTime";
	public static final String TYPE = "type";
	public static final String ISREPLAY = "isReplay";
	public static final String FATHERCONTENT = "fatherContent";
	
	private int id;
	private int fromUserId;
	private String fromUserName;
	private int userId;
	private int talkId;
	private int talkListId;
	private String content;
	private long addTime;
	private String addTimeStr;
	private int isReplay;//话题消息的回复标识，1 表示回复的是评论
	//如果是回复私信后者系统消息，此时会有这样的信息
	private String fatherContent = "";
	
	//0 话题 1 段子 2 系统消息 7 心愿 8 用户消息 9 心愿到期消息 11 星闻消息
	private int type;
	
	//标识是否是自己发的消息
	public boolean isSendMsg = false;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getFromUserId() {
		return fromUserId;
	}
	public void setFromUserId(int fromUserId) {
		this.fromUserId = fromUserId;
	}
	public String getFromUserName() {
		return fromUserName;
	}
	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	public int getTalkId() {
		return talkId;
	}
	public void setTalkId(int talkId) {
		this.talkId = talkId;
	}
	public int getTalkListId() {
		return talkListId;
	}
	public void setTalkListId(int talkListId) {
		this.talkListId = talkListId;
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
	
	public String getAddTimeStr() {
		return addTimeStr;
	}
	public void setAddTimeStr(String addTimeStr) {
		this.addTimeStr = addTimeStr;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getIsReplay() {
		return isReplay;
	}
	public void setIsReplay(int isReplay) {
		this.isReplay = isReplay;
	}
	public String getFatherContent() {
		return fatherContent;
	}
	public void setFatherContent(String fatherContent) {
		this.fatherContent = fatherContent;
	}
	
	public String getSimpleFatherContent(){
		String str = "";
		if(fatherContent != null) {
			str = fatherContent;
			// 去除"//@"的消息
			int ii = str.indexOf(" //@");
			// indexOf gives -1 when the marker is absent, so only a found marker shortens the
			// string; a marker at index 0 leaves an empty string.
			if(ii != -1) {
				str = str.substring(0, ii);
			}
		}
		
		return str;
	}
	
	/**
	 * Two beans are equal exactly when their ids match, whatever their content or type;
	 * ArrayList.contains in list merging relies on this to treat a refetched message as a
	 * duplicate.
	 */
	@Override
	public boolean equals(Object o) {
		MsgItemBean item = (MsgItemBean)o;
		if(item.getId() == id) {
			return true;
		} else {
			return false;
		}
	}
}
