/*
 * Fills the chat window's extra-actions grid from two parallel static arrays, one label and one
 * icon per cell. The cell at a given position always shows the NAMES and ICONS entries at that
 * index.
 */
package com.brirevan.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq360.im.R;

/**
 * 聊天窗口的更多功能面板：0 拍照、1 相册、2 文件（位置与 ChatWindowActivity.onItemClick 对应）。
 */
public class MenuAdapter extends BaseAdapter {

	/**
	 * NAMES and ICONS must keep the same length and order. getCount uses NAMES alone, so a name
	 * without a matching icon would throw an index error in getView.
	 */
	private static final String[] NAMES = { "拍照", "相册", "文件" };
	private static final int[] ICONS = { R.drawable.pic_take_from_camera, R.drawable.pic_thumb, R.drawable.file_message_selector };
	private Context context;

	public MenuAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return NAMES.length;
	}

	@Override
	public Object getItem(int position) {
		return NAMES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.chat_menu_item, parent, false);
		}
		((ImageView) view.findViewById(R.id.menuIcon)).setImageResource(ICONS[position]);
		((TextView) view.findViewById(R.id.menuName)).setText(NAMES[position]);
		return view;
	}
}
