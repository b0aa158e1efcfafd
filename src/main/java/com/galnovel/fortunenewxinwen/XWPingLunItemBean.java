/*
 * Holds one comment's fields as the list parser fills them, plus display state that the list
 * adapter reads: the liked flag, the newly-added-like flag and the hot, new or normal type.
 * processContent turns content into a SpannableStringBuilder. It shortens long text and colours
 * each " //@name" mention up to its colon. The adapter shows that builder, so it stays null until
 * processContent runs on non-null content.
 */
package com.galnovel.fortunenewxinwen;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.galnovel.publicutils.PublicUtils;

public class XWPingLunItemBean {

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
	private String authorPic;
	/**
	 * When true, the adapter shows and animates the like-increment tip for this row.
	 */
	private boolean addZan;
	private int status;

	// 是否已经赞过
	public boolean isLike = false;
	public int levelId;
	public String levelName;

	// 该用户是否打赏，大于0为打赏的星币数目
	public int rewardMoney = 0;

	// 0 为热评，1为最新，2为普通的往期评论
	private int itemType = NORMAL_TYPE;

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

	public boolean equals(Object obj) {
		// Two items are equal when their ids match, and ArrayList lookups such as contains and
		// indexOf rely on this.
		return ((XWPingLunItemBean) obj).getId() == id;
	}

	public SpannableStringBuilder getBuilder() {
		return builder;
	}

	public void setBuilder(SpannableStringBuilder builder) {
		this.builder = builder;
	}

	// 处理内容中额外的东西
	public void processContent() {
		if (content != null) {
			StringBuffer sb = new StringBuffer();
			// Text longer than 100 characters keeps its first 100 and gets a run of dots appended;
			// shorter text is used whole.
			if (content.length() > 100) {
				sb.append(content.substring(0, 100)).append("..................");
			} else {
				sb.append(content);
			}
			builder = new SpannableStringBuilder(sb);
			int baseIndex = 0;

			// Example: "ok //@amy: hi" finds " //@" at 2 and ":" at 8, so indexes 2 to 7 are
			// coloured. The scan then resumes at 8, finds no further " //@" and breaks.
			do {
				int tempIndex = sb.indexOf(" //@", baseIndex);
				int colonIndex = sb.indexOf(":", tempIndex);
				// Either marker missing ends the scan, so a " //@" with no later colon is left
				// uncoloured.
				if (tempIndex == -1 || colonIndex == -1) {
					break;
				}

				ForegroundColorSpan span = new ForegroundColorSpan(
						PublicUtils.MAIN_COLOR);
				builder.setSpan(span, tempIndex, colonIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// Resuming at the colon makes the next search start after the mention just
				// coloured.
				if (colonIndex > baseIndex) {
					baseIndex = colonIndex;
				} else {
					baseIndex++;
				}
			} while (baseIndex < content.length());
		}
	}

}
