/*
 * Binds a list of album comments into list rows, one comment per row. getView inflates
 * list_item_comment only when the ListView passes in no recycled row, caches the row's four child
 * views in a ViewHolder stored as the row's tag, and then fills them from the comment at that
 * position. The adapter keeps the caller's list reference, so changes to that list appear once the
 * list view refreshes.
 */
package com.brirevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.common.library.R;
import com.brirevan.common.utils.DateUtils;
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.entity.Tb_Albums_Comment;

import java.util.List;

public class AlbumsCommentAdapter extends BaseAdapter {
	private List<Tb_Albums_Comment> commentArrays;
	private Context context;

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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
		// run only once per inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_comment, parent, false);
			holder = new ViewHolder();
			holder.avatarImageView = (ImageView) convertView.findViewById(R.id.avatarImage);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.commNameText);
			holder.datetimeTextView = (TextView) convertView.findViewById(R.id.commDateText);
			holder.contentTextView = (TextView) convertView.findViewById(R.id.comContentText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Tb_Albums_Comment albumsComment = commentArrays.get(position);
		holder.nameTextView.setText(albumsComment.getUsername());
		// The creation time is shown only to the day, as year-month-day digits with no clock time.
		holder.datetimeTextView.setText(DateUtils.longTimeToString(albumsComment.getCreatetime(), "yyyy-MM-dd"));
		holder.contentTextView.setText(albumsComment.getContent());
		// The avatar is looked up by the user id turned into a string. Every field is rewritten on
		// each call because a recycled row still holds the previous comment's values.
		ImageLoadUtils.getInstance().loadAvarar(albumsComment.getUserid() + "", holder.avatarImageView);
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	static class ViewHolder {
		private ImageView avatarImageView;
		private TextView nameTextView;
		private TextView datetimeTextView;
		private TextView contentTextView;
	}

}
