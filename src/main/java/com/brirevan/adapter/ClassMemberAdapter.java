/*
 * Feeds a pinned-section list of class members with two fixed sections: section 0 lists teachers,
 * and any other section index lists students. Each student row shows the child's name plus parent
 * names, sorted into mother and father slots by user type. Each section header shows its title
 * with the size of its list. Item and header views are inflated anew on every call and convertView
 * is ignored, so the two row layouts are never mixed through recycling.
 */
package com.brirevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.common.Constant;
import com.brirevan.common.library.R;
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.common.view.RoundImageView;
import com.brirevan.entity.ParentVo;
import com.brirevan.entity.Tb_Class_Teacher;
import com.brirevan.entity.Tb_Class_student;

import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * 班级成员适配器
 * 
 */

public class ClassMemberAdapter extends SectionedBaseAdapter {

	/**
	 * Backs section 0.
	 */
	private List<Tb_Class_Teacher> classTeacherList;
	/**
	 * Backs every section other than 0.
	 */
	private List<Tb_Class_student> classStudentList;
	private Context context;

	public ClassMemberAdapter(Context context, List<Tb_Class_Teacher> classTeacherList, List<Tb_Class_student> classStudentList) {
		this.context = context;
		this.classTeacherList = classTeacherList;
		this.classStudentList = classStudentList;
	}

	@Override
	public Object getItem(int section, int position) {
		// Any section other than 0 reads the student list; with getSectionCount fixed at 2, that
		// is section 1.
		return section == 0 ? classTeacherList.get(position) : classStudentList.get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// The id is the position within its section, so a teacher and a student at the same
		// position share an id.
		return position;
	}

	@Override
	public int getSectionCount() {
		return 2;
	}

	@Override
	public int getCountForSection(int section) {
		return section == 0 ? classTeacherList.size() : classStudentList.size();
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		// A fresh view is built each time; the holder set as its tag is never read back in this
		// adapter.
		View view = null;
		if (section == 0) {
			TeacherViewHolder viewHolder = new TeacherViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.listivew_item_teacher, null);
			viewHolder.avatarImageView = (RoundImageView) view.findViewById(R.id.avatarImageView);
			viewHolder.teachNameText = (TextView) view.findViewById(R.id.teacherNameText);
			view.setTag(viewHolder);
			Tb_Class_Teacher teacher = classTeacherList.get(position);
			ImageLoadUtils.getInstance().loadAvarar(teacher.getUserid() + "", viewHolder.avatarImageView);
			viewHolder.teachNameText.setText(teacher.getUsername());
		} else {
			ViewHolder viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.listview_item_class_member, null);
			viewHolder.avatarImageView = (RoundImageView) view.findViewById(R.id.avatarImageView);
			viewHolder.childNameText = (TextView) view.findViewById(R.id.childNameText);
			viewHolder.faterText = (TextView) view.findViewById(R.id.fatherNameText);
			viewHolder.motherText = (TextView) view.findViewById(R.id.motherNameText);
			view.setTag(viewHolder);
			/***添加数据***/
			Tb_Class_student child = classStudentList.get(position);
			viewHolder.childNameText.setText(child.getChildname());
			// Both parent fields are cleared first, so a child with no listed parent shows blanks.
			viewHolder.faterText.setText("");
			viewHolder.motherText.setText("");
			for (ParentVo parentVo : child.getParentist()) {
				// Only the mother role goes to motherText, and any other user type is written to
				// the father field. With several parents of one kind, the last one in the list
				// wins.
				if (parentVo.getUsertype().intValue() == Constant.QQ360UserRole.QQ360UserRoleMother.value()) {//妈妈
					viewHolder.motherText.setText(parentVo.getUsername());
				} else {
					viewHolder.faterText.setText(parentVo.getUsername());//爸爸
				}
			}
			// Student avatars are loaded by child id, while teacher avatars are loaded by user id.
			ImageLoadUtils.getInstance().loadAvarar(child.getChildid() + "", viewHolder.avatarImageView);
		}
		return view;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		// Headers are also inflated fresh on each call. For example, 3 teachers give "老师(3)"
		// (teachers) and 25 students give "班级成员(25)" (class members).
		View view = LayoutInflater.from(context).inflate(R.layout.listview_item_section, null);
		TextView sectionNameText = (TextView) view.findViewById(R.id.sectionNameText);
		String sectionName = "";
		if (section == 0) {
			sectionName = "老师(" + classTeacherList.size() + ")";
			sectionNameText.setText(sectionName);
		} else {
			sectionName = "班级成员(" + classStudentList.size() + ")";
			sectionNameText.setText(sectionName);
		}
		return view;
	}

	/**
	 * Holds a student row's views; TeacherViewHolder holds a teacher row's.
	 */
	static class ViewHolder {
		private RoundImageView avatarImageView;
		private TextView childNameText;
		private TextView faterText;
		private TextView motherText;
	}

	static class TeacherViewHolder {
		private RoundImageView avatarImageView;
		private TextView teachNameText;
	}
}
