/*
 * Holds the text being posted and its target, fixed after construction, and parses the server
 * reply through StatusHandler.
 */
package com.galnovel.publicutils;

/**
 * 描述：发表评论或回复的结果，status "3" 为成功
 */
public class HuiFuBean extends HttpRetBean {
	private final String content;
	/**被回复的评论id，-1为直接评论*/
	private final int contentId;
	/**1为回复楼层评论*/
	private final int huifuType;

	public HuiFuBean(String content, int contentId) {
		// The two-argument form uses huifuType 0, so it is never a floor reply.
		this(content, contentId, 0);
	}

	public HuiFuBean(String content, int contentId, int huifuType) {
		this.content = content;
		this.contentId = contentId;
		this.huifuType = huifuType;
	}

	@Override
	public void analyseBean(byte[] bytes) {
		StatusHandler.parse(this, bytes);
	}

	public String getContent() {
		return content;
	}

	public int getContentId() {
		return contentId;
	}

	public int getHuifuType() {
		return huifuType;
	}
}
