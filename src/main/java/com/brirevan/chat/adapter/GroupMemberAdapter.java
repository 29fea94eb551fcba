/*
 * Draws the member grid of a group screen. Each cell shows a member's name and an image chosen by
 * the member's ID. Two IDs defined by GroupDetalisActivity mark the add cell and the remove cell,
 * which get built-in plus and delete icons. Every other ID is turned into a user id and used to
 * load the avatar.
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
import com.brirevan.chat.activity.GroupDetalisActivity;
import com.brirevan.chat.entity.GroupMember;
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.common.utils.StringUtils;

import java.util.List;

/**
 * 群成员格子：头像和名字；"添加成员"、"删除成员"两格显示加减图标。
 */
public class GroupMemberAdapter extends BaseAdapter {

	private Context context;
	private List<GroupMember> members;

	public GroupMemberAdapter(Context context, List<GroupMember> members) {
		this.context = context;
		this.members = members;
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.group_member_item, parent, false);
		}
		GroupMember member = members.get(position);
		// Views are looked up on every call because no holder is cached on the row.
		ImageView avatar = (ImageView) view.findViewById(R.id.memberAvatar);
		((TextView) view.findViewById(R.id.memberNameText)).setText(member.getMemberName());
		String id = member.getMemberID();
		// Calling equals on the constants keeps these two checks from failing on a null ID.
		if (GroupDetalisActivity.ADD_ID.equals(id)) {
			avatar.setImageResource(android.R.drawable.ic_input_add);
		} else if (GroupDetalisActivity.MINUS.equals(id)) {
			avatar.setImageResource(android.R.drawable.ic_delete);
		} else {
			// 成员 JID 如 "t123@127.0.0.1"，头像按 "123" 加载
			String uid = StringUtils.filterAtChar(id);
			// Only the first character is removed, and only when it is a lowercase t; any other ID
			// is passed on whole.
			ImageLoadUtils.getInstance().loadAvarar(uid.startsWith("t") ? uid.substring(1) : uid, avatar);
		}
		return view;
	}
}
