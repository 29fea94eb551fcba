/*
 * Binds album entries to grid cells that show a cover image, a like count, an optional tag and
 * optional content text. Each cell reuses its inflated layout through a ViewHolder stored as the
 * view's tag. The cover is the first file of the album, loaded through ImageLoadUtils, and the tag
 * and content views are shown or hidden for each entry.
 */
package com.brirevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.brirevan.common.library.R;
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.common.utils.StringUtils;
import com.brirevan.entity.Tb_Albums;

import java.util.List;

public class QQInShowAdapter extends BaseAdapter {
	
	private Context context;
	private List<Tb_Albums> albumsArrays;
	private int width;
	
	/**
	 * The context must be an Activity, since it is cast to one to read the display width, which is
	 * stored as half the screen width.
	 */
	public QQInShowAdapter(Context context, List<Tb_Albums> albumsArrays) {
		super();
		this.context = context;
		this.albumsArrays = albumsArrays;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.width = dm.widthPixels/2;
	}


	@Override
	public int getCount() {
		return albumsArrays.size();
	}

	@Override
	public Object getItem(int position) {
		return albumsArrays.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.gridview_item_qqin_show, null);
			holder.showImageView = (ImageView) view.findViewById(R.id.showImageView);
			holder.likeCountText = (TextView) view.findViewById(R.id.likeCountText);
			holder.tagNameText = (TextView) view.findViewById(R.id.tagNameText);
			holder.itemBackgroundText = (TextView) view.findViewById(R.id.itemBackground);
			holder.contentText = (TextView) view.findViewById(R.id.itemText);
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}
		Tb_Albums ablums = albumsArrays.get(pos);
		// Each album needs at least one file, because the first entry of getFileList is read
		// without a check; an empty list throws IndexOutOfBoundsException.
		String fullImagePath = ablums.getFileList().get(0).getFileUrl();
		ImageLoadUtils.getInstance().loadBig300Image(fullImagePath, holder.showImageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			}
		});
		// Empty content hides both the text and its background view. Both branches set visibility,
		// so recycled cells match their current album.
		if (StringUtils.isEmpty(ablums.getContent())) {
			holder.itemBackgroundText.setVisibility(View.GONE);
			holder.contentText.setVisibility(View.GONE);
		} else {
			holder.itemBackgroundText.setVisibility(View.VISIBLE);
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setText(ablums.getContent());
		}
		// Concatenating with an empty string turns the like count into text, so a count of 12
		// shows as "12".
		holder.likeCountText.setText(""+ablums.getLikecount());
		if(StringUtils.isEmpty(ablums.getTagName())) {
			holder.tagNameText.setVisibility(View.GONE);
		} else {
			holder.tagNameText.setVisibility(View.VISIBLE);
			// The tag is wrapped in hash marks, so a tag of "Art" shows as "#Art#". Both branches
			// set visibility, so a recycled cell's old tag never lingers.
			holder.tagNameText.setText("#"+ablums.getTagName()+"#");
		}
		return view;
	}

	static class ViewHolder {
		ImageView showImageView;
		TextView likeCountText;
		TextView tagNameText;
		TextView contentText;
		TextView itemBackgroundText;
	}
}
