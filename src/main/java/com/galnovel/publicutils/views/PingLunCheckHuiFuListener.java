/*
 * Both callbacks do nothing here, so a subclass overrides only those it needs.
 */
package com.galnovel.publicutils.views;

/**
 * 描述：评论查看框的回复和取消回调，子类处理具体动作
 */
public class PingLunCheckHuiFuListener {

	public void OnHuiFu() {
	}

	public void OnCancel() {
	}
}
