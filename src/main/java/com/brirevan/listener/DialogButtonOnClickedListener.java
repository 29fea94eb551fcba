/*
 * Callbacks for a dialog's confirm and cancel button presses.
 */
package com.brirevan.listener;

public interface DialogButtonOnClickedListener {
	// 确定按钮点击
	public void onOkBtnClick();
	
	//取消按钮点击
	public void onCancelBtnClick();
	
}
