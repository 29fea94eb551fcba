/*
 * Plain holder for a list row's name TextView and CheckBox.
 */
package com.brirevan.common.utils;

import android.widget.CheckBox;
import android.widget.TextView;

public class ViewHolder {
	
	public TextView name;
	public CheckBox checkBox;

}
