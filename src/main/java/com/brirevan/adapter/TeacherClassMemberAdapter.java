/*
 * Lists class students for a teacher; each row shows the child's avatar and name, the names of the
 * parents linked to the child, and a remove button. The parent names come from walking the
 * student's parent list and sorting each parent by user type into the mother or father text.
 * Clicking remove passes the row's student to removeMember on the
 * TeacherClassMemberManagerListener given to the constructor.
 */
package com.brirevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brirevan.common.Constant;
import com.brirevan.common.library.R;
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.common.view.RoundImageView;
import com.brirevan.entity.ParentVo;
import com.brirevan.entity.Tb_Class_student;
import com.brirevan.listener.TeacherClassMemberManagerListener;

import java.util.List;

public class TeacherClassMemberAdapter extends BaseAdapter {
	private Context context;
	private List<Tb_Class_student> classStudentList;
	private TeacherClassMemberManagerListener listener;
	/**
	 * Mode flag; a value of 1 makes the remove button visible in getView.
	 */
	private int type;
	
	public TeacherClassMemberAdapter(Context context, List<Tb_Class_student> classStudentList, TeacherClassMemberManagerListener listener, int type) {
		this.context = context;
		this.classStudentList = classStudentList;
		this.listener = listener;
		this.type = type;
	}
	@Override
	public int getCount() {
		return classStudentList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return classStudentList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_class_member, null);
			viewHolder.avatarImageView = (RoundImageView) convertView.findViewById(R.id.avatarImageView);
			viewHolder.childNameText = (TextView) convertView.findViewById(R.id.childNameText);
			viewHolder.faterText = (TextView) convertView.findViewById(R.id.fatherNameText);
			viewHolder.motherText = (TextView) convertView.findViewById(R.id.motherNameText);
			viewHolder.removeBtn = (Button) convertView.findViewById(R.id.removeBtn);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Tb_Class_student student = classStudentList.get(position);
		viewHolder.childNameText.setText(student.getChildname());
		// Clearing both names first keeps a recycled row from showing the previous student's
		// parents when the new student has no parent for that slot.
		viewHolder.faterText.setText("");
		viewHolder.motherText.setText("");
		// A parent whose user type equals the mother role value goes to the mother text, and any
		// other type goes to the father text. If two parents fall into the same slot, the later
		// one in the list wins.
		for(ParentVo parentVo : student.getParentist()) {
			if (parentVo.getUsertype().intValue() == Constant.QQ360UserRole.QQ360UserRoleMother.value()) {
				viewHolder.motherText.setText(parentVo.getUsername());
			}else{
				viewHolder.faterText.setText(parentVo.getUsername());
			}
		}
		if(type == 1) {	
			viewHolder.removeBtn.setVisibility(View.VISIBLE);
		}
		// The avatar is keyed by the child id, converted to a string by concatenation.
		ImageLoadUtils.getInstance().loadAvarar(student.getChildid() + "", viewHolder.avatarImageView);
		// The listener is set again on every bind, so a recycled button reports the student now in
		// that row, not the one the row was first created for.
		viewHolder.removeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.removeMember(student);
			}
		});
		return convertView;
	}
	

	static class ViewHolder {
		private RoundImageView avatarImageView;
		private TextView childNameText;
		private TextView faterText;
		private TextView motherText;
		private Button removeBtn;
	}

}
