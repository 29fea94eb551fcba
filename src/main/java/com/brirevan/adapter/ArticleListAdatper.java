/*
 * Shows notices as list rows with the author's avatar, name and time, the text, like and comment
 * counts, and a non-scrolling 3-column grid of attached images. The constructor's type selects a
 * mode: type 3 hides the bar with the counts, and every other value shows it. For each row,
 * getView builds a fresh list of image URLs and hands it to a new CommonImageAdapter for the grid.
 * A tap on a grid cell opens ImagePagerActivity with that same list and the tapped index.
 */
package com.brirevan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.activity.ImagePagerActivity;
import com.brirevan.common.library.R;
import com.brirevan.common.utils.DateUtils;
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.common.view.NoScrollGridView;
import com.brirevan.common.view.RoundImageView;
import com.brirevan.entity.Tb_Notice;
import com.brirevan.entity.Tb_Notice_File;

import java.util.ArrayList;
import java.util.List;

public class ArticleListAdatper extends BaseAdapter {
	private List<Tb_Notice> articleArrays;
	private Context context;
	private int type;

	public ArticleListAdatper(List<Tb_Notice> articleArrays, Context context, int type) {
		super();
		this.articleArrays = articleArrays;
		this.context = context;
		this.type = type;
	}

	@Override
	public int getCount() {
		return articleArrays.size();
	}

	@Override
	public Object getItem(int position) {
		return articleArrays.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final Viewholder viewHolder;
		if (view == null) {
			viewHolder = new Viewholder();
			view = LayoutInflater.from(context).inflate(R.layout.list_item_article, parent, false);
			viewHolder.avatarImageView = (RoundImageView) view.findViewById(R.id.avatarImageView);
			viewHolder.nameTextView = (TextView) view.findViewById(R.id.nameTextView);
			viewHolder.dateTextView = (TextView) view.findViewById(R.id.dateTextView);
			viewHolder.contentTextView = (TextView) view.findViewById(R.id.contentTextView);
			viewHolder.gridView = (NoScrollGridView) view.findViewById(R.id.imageGridView);
			viewHolder.likeTextView = (TextView) view.findViewById(R.id.like_number);
			viewHolder.commTextView = (TextView) view.findViewById(R.id.comment_number);
			viewHolder.socilLayout = (RelativeLayout) view.findViewById(R.id.soicalLayout);
			view.setTag(viewHolder);
		} else {
			viewHolder = (Viewholder) view.getTag();
		}
		// type is fixed for the adapter's lifetime, so every row in one list shows or hides the
		// like/comment bar the same way.
		if (type == 3) {
			viewHolder.socilLayout.setVisibility(View.GONE);
		} else {
			viewHolder.socilLayout.setVisibility(View.VISIBLE);
		}
		Tb_Notice article = articleArrays.get(position);
		final List<Tb_Notice_File> files = article.getFileList();
		// A new ArrayList is built on each bind. It is both the grid's data and the pager's extra,
		// so grid cell positions and pager indices line up.
		final List<String> imagePaths = new ArrayList<String>();
		for (Tb_Notice_File file : files) {
			imagePaths.add(file.getFileUrl());
		}
		viewHolder.nameTextView.setText(article.getUsername());
		viewHolder.contentTextView.setText(article.getContent());
		viewHolder.dateTextView.setText(DateUtils.longTimeToString(article.getCreatetime(), "yyyy-MM-dd HH:mm:ss"));
		viewHolder.likeTextView.setText("喜欢(" + article.getLikecount() + ")");
		viewHolder.commTextView.setText("评论(" + article.getComcount() + ")");
		ImageLoadUtils.getInstance().loadAvarar(article.getUserid() + "", viewHolder.avatarImageView);
		// With no attachments the grid is hidden, though it is still given an empty adapter below.
		if (files.size() == 0) {
			viewHolder.gridView.setVisibility(View.GONE);
		} else {
			viewHolder.gridView.setVisibility(View.VISIBLE);
		}
		// Four images get two blank entries, one at index 2 and one at the end, so the 3-column
		// grid lays them out two per row as [a, b, "", c, d, ""]. CommonImageAdapter loads nothing
		// for a blank path, so those cells stay empty.
		if (files.size() == 4) {
			imagePaths.add(2, "");
			imagePaths.add("");
		}
		viewHolder.gridView.setNumColumns(3);
		CommonImageAdapter adapter = new CommonImageAdapter(context, imagePaths);
		viewHolder.gridView.setAdapter(adapter);
		viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ImagePagerActivity.class);
				intent.putExtra("image_urls", (ArrayList<String>) imagePaths);
				intent.putExtra("image_index", position);
				context.startActivity(intent);
			}
		});
		return view;
	}

	static class Viewholder {
		RoundImageView avatarImageView;
		TextView nameTextView;
		TextView dateTextView;
		TextView contentTextView;
		TextView likeTextView;//喜欢
		TextView commTextView;//评论
		/**
		 * Wraps the like and comment counts; this is the part that type 3 hides.
		 */
		RelativeLayout socilLayout;
		NoScrollGridView gridView;//图片列表
	}
}
