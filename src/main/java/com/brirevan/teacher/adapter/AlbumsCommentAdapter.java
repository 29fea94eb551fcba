/*
 * Binds comment entries to list_item_comment rows, showing each commenter's name, the comment
 * date, the text and an avatar fetched by user id. Views are looked up once per inflated row and
 * reused through a ViewHolder tag.
 */
package com.brirevan.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.common.utils.DateUtils;
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.entity.Tb_Albums_Comment;
import com.brirevan.teacher.R;

import java.util.List;

/**
 * @description 评论适配器
 * Adapter for the comment list. It keeps the caller's list without copying it, so changes made
 * to that list appear after notifyDataSetChanged.
 */
public class AlbumsCommentAdapter extends BaseAdapter {

	/**
	 * Used only to get the LayoutInflater for new rows.
	 */
	private Context context;

	/** 评论列表 **/
	private List<Tb_Albums_Comment> commentArrays;

	/**
	 * @description: 构造函数
	 **/
	public AlbumsCommentAdapter(Context context, List<Tb_Albums_Comment> list) {
		this.context = context;
		this.commentArrays = list;
	}

	@Override
	public int getCount() {
		return commentArrays.size();
	}

	@Override
	public Object getItem(int position) {
		return commentArrays.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		ViewHolder holder;
		// Only a null convertView triggers inflation; otherwise the cached holder is reused and
		// its fields are overwritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_comment, viewgroup, false);
			holder = new ViewHolder();
			holder.avatarImageView = (ImageView) convertView
					.findViewById(R.id.avatarImage);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.commNameText);
			holder.datetimeTextView = (TextView) convertView
					.findViewById(R.id.commDateText);
			holder.contentTextView = (TextView) convertView
					.findViewById(R.id.comContentText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Tb_Albums_Comment commentEntity = commentArrays.get(position);
		holder.nameTextView.setText(commentEntity.getUsername());
		// The pattern "yyyy-MM-dd" keeps only the day, so two comments from the same day show the
		// same text.
		holder.datetimeTextView.setText(DateUtils.longTimeToString(
				commentEntity.getCreatetime(), "yyyy-MM-dd"));
		holder.contentTextView.setText(commentEntity.getContent());
		// The avatar is requested again on every bind, recycled rows included, with the user id
		// converted to a string as the key.
		ImageLoadUtils.getInstance().loadAvarar(
				commentEntity.getUserid() + "", holder.avatarImageView);
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter; its private fields are still reachable from
	 * the enclosing class.
	 */
	static class ViewHolder {
		// 用户头像
		private ImageView avatarImageView;
		// 用户昵称
		private TextView nameTextView;

		// 时间
		private TextView datetimeTextView;

		// 评论内容
		private TextView contentTextView;
	}
}
