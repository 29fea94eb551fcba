package com.brirevan.common.utils;

/**
 * 
 * @description dialog 点击回调事件
 * @ClassName DialogViewOnClicked
 */
public interface DialogViewOnClicked {
	
	public void viewOnClicked();

}
