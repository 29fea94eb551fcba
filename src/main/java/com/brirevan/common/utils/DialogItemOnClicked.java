package com.brirevan.common.utils;

/**
 * 
 * @description dialog列表点击事件回调
 * @ClassName DialogItemOnClicked
 */
public interface DialogItemOnClicked {

	public void itemOnClicked(int position);
}
