/*
 * PublicUtils dialog helpers hand this to their OK and Cancel button listeners.
 */
package com.galnovel.publicutils;

/**
 * 描述：提示对话框的按钮回调
 */
public interface PublicDialogListener {
	void confirmAction();

	void cancelAction();
}
