/*
 * Supplies one grid cell per string in the given list, inflated from grid_babyshow_item. Count,
 * item and id come straight from the list and the position.
 */
package com.brirevan.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brirevan.teacher.R;

import java.util.ArrayList;

/**
 * @description: 宝宝秀首页列表显示Adapter
 */
public class BabyShowStartAdapter extends BaseAdapter {

	// 上下文
	private Context context;
	// 图片数据
	private ArrayList<String> imageArrays;

	/**
	 * @description: 构造函数
	 **/
	public BabyShowStartAdapter(Context cxt, ArrayList<String> list) {
		this.context = cxt;
		// The list is kept by reference, so its size is read anew on each getCount call.
		imageArrays = list;
	}

	/**
	 * @description 图片数量
	 **/
	@Override
	public int getCount() {
		return imageArrays.size();
	}

	@Override
	public Object getItem(int position) {
		return imageArrays.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused here; every call inflates a fresh cell from the layout.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.grid_babyshow_item, parent, false);
		ImageView iconImageView = (ImageView) convertView
				.findViewById(R.id.iv_babyshow_item);

		return convertView;
	}
}
