/*
 * Lists teachers as rows with a round avatar and a name, one row per Tb_Dept_User. getView
 * inflates a row only when no recycled view is passed in, and keeps that row's views in a
 * TeacherViewHolder tag. It then loads the avatar by user id through ImageLoadUtils and sets the
 * teacher's name.
 */
package com.brirevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.common.library.R;
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.common.view.RoundImageView;
import com.brirevan.entity.Tb_Dept_User;

import java.util.List;

public class TeacherContactsAdapter extends BaseAdapter {
	
	private Context context;
	private List<Tb_Dept_User> classTeacherList;

	public TeacherContactsAdapter(Context context, List<Tb_Dept_User> classTeacherList) {
		super();
		this.context = context;
		this.classTeacherList = classTeacherList;
	}

	@Override
	public int getCount() {
		return classTeacherList.size();
	}

	@Override
	public Object getItem(int position) {
		return classTeacherList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeacherViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new TeacherViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listivew_item_teacher, null);
			viewHolder.avatarImageView = (RoundImageView) convertView.findViewById(R.id.avatarImageView);
			viewHolder.teachNameText = (TextView) convertView.findViewById(R.id.teacherNameText);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TeacherViewHolder) convertView.getTag();
		}
		Tb_Dept_User teacher = classTeacherList.get(position);
		// The user id is turned into a string by concatenating it with an empty string before it
		// is passed to the avatar loader.
		ImageLoadUtils.getInstance().loadAvarar(teacher.getUserid() + "", viewHolder.avatarImageView);
		viewHolder.teachNameText.setText(teacher.getUsername());
		return convertView;
	}
	
	/**
	 * Holds the two row views found once at inflation, so rebinding a recycled row skips
	 * findViewById.
	 */
	static class TeacherViewHolder {
		private RoundImageView avatarImageView;
		private TextView teachNameText;
	}

}
