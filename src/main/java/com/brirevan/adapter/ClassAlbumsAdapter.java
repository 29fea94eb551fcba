/*
 * Shows class album posts as list rows with the poster's avatar, name and time, an optional
 * caption, the total photo count and a grid of up to nine thumbnails. getView turns each post's
 * files into a list of URLs and gives the grid a CommonImageAdapter over at most the first nine. A
 * tap opens ImagePagerActivity with the full list and the tapped index. Row child views are cached
 * in a Viewholder kept as the row's tag, and every field is rebound on each call.
 */
package com.brirevan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.common.activity.ImagePagerActivity;
import com.brirevan.common.library.R;
import com.brirevan.common.utils.DateUtils;
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.common.utils.StringUtils;
import com.brirevan.common.view.RoundImageView;
import com.brirevan.common.view.NoScrollGridView;
import com.brirevan.entity.Tb_Albums;
import com.brirevan.entity.Tb_Albums_File;

import java.util.ArrayList;
import java.util.List;

public class ClassAlbumsAdapter extends BaseAdapter {
	private List<Tb_Albums> classAlbumsArrays;
	private Context context;

	public ClassAlbumsAdapter(List<Tb_Albums> list, Context context) {
		super();
		this.classAlbumsArrays = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return classAlbumsArrays.size();
	}

	@Override
	public Object getItem(int position) {
		return classAlbumsArrays.get(position);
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
			view = LayoutInflater.from(context).inflate(R.layout.list_item_class_albums, parent, false);
			viewHolder.avatarImageView = (RoundImageView) view.findViewById(R.id.avatarImageView);
			viewHolder.nameTextView = (TextView) view.findViewById(R.id.nameTextView);
			viewHolder.dateTextView = (TextView) view.findViewById(R.id.dateTextView);
			viewHolder.contentTextView = (TextView) view.findViewById(R.id.contentTextView);
			viewHolder.gridView = (NoScrollGridView) view.findViewById(R.id.imageGridView);
			viewHolder.photoCountText = (TextView) view.findViewById(R.id.photoCountText);
			view.setTag(viewHolder);
		} else {
			viewHolder = (Viewholder) view.getTag();
		}
		Tb_Albums classAlbums = classAlbumsArrays.get(position);
		final List<Tb_Albums_File> files = classAlbums.getFileList();
		// This is the full URL list. The grid may get only its first nine entries, but the pager
		// always receives all of them.
		final List<String> imagePaths = new ArrayList<String>();
		for (Tb_Albums_File file : files) {
			imagePaths.add(file.getFileUrl());
		}
		viewHolder.nameTextView.setText(classAlbums.getUsername());
		// The caption view is hidden for empty content and shown again otherwise, since a recycled
		// row may have been hidden by an earlier post.
		if (StringUtils.isEmpty(classAlbums.getContent())) {
			viewHolder.contentTextView.setVisibility(View.GONE);
		} else {
			viewHolder.contentTextView.setVisibility(View.VISIBLE);
		}
		viewHolder.contentTextView.setText(classAlbums.getContent());
		viewHolder.dateTextView.setText(DateUtils.longTimeToString(classAlbums.getCreatetime(), "yyyy-MM-dd HH:mm:ss"));
		// The count covers all files, not just the nine shown: 12 photos display "12张" with 9
		// thumbnails.
		viewHolder.photoCountText.setText(files.size() + "张");
		ImageLoadUtils.getInstance().loadAvarar(classAlbums.getUserid() + "", viewHolder.avatarImageView);
		List<String> showFiles;
		// subList returns a view backed by imagePaths rather than a copy. imagePaths is not
		// changed afterwards, so the grid sees exactly its first nine entries.
		if (imagePaths.size() > 9) {
			showFiles = imagePaths.subList(0, 9);
		} else {
			showFiles = imagePaths;
		}
		CommonImageAdapter adapter = new CommonImageAdapter(context, showFiles);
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
		ImageView avatarImageView;
		TextView nameTextView;
		TextView dateTextView;
		TextView photoCountText;
		TextView contentTextView;
		NoScrollGridView gridView;//图片列表
	}
}
