/*
 * Shows the photos already selected as grid cells, one thumbnail per PhotoInfo in the list.
 * getView reuses inflated cells through a ViewHolder tag and derives each thumbnail path from the
 * photo's media id and file path. It loads that path through ImageLoadUtils, then replaces the
 * loaded bitmap with the one BitmapCut returns for one third of the screen width.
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

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.brirevan.common.library.R;
import com.brirevan.common.utils.BitmapCut;
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.common.utils.ThumbnailsUtil;
import com.brirevan.entity.PhotoInfo;

import java.util.List;

public class SelectedImageAdapter extends BaseAdapter {
	
	private Context context;
	private List<PhotoInfo> selectedPhotos;
	private LayoutInflater inflater;
	private int width;
	
	/**
	 * The context must be an Activity, because it is cast to one to read display metrics; the crop
	 * width is a third of the screen, so a 720-pixel screen gives 240.
	 */
	public SelectedImageAdapter(Context context, List<PhotoInfo> selectedPhotos) {
		super();
		this.context = context;
		this.selectedPhotos = selectedPhotos;
		// Created once here and reused for every inflate, instead of being looked up on each
		// getView.
		this.inflater = LayoutInflater.from(context);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.width = dm.widthPixels/3;
	}

	@Override
	public int getCount() {
		return selectedPhotos.size();
	}

	@Override
	public Object getItem(int position) {
		return selectedPhotos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) { 
			convertView = inflater.inflate(R.layout.image_gridview_item, null);
			holder = new ViewHolder();  
			holder.image = (ImageView) convertView.findViewById(R.id.showImageView);
			convertView.setTag(holder);  
	    }else { 
	        holder = (ViewHolder) convertView.getTag();
	    }
		PhotoInfo info = selectedPhotos.get(position);
		String imagePath = ThumbnailsUtil.getThumbnail(info.getImage_id(),info.getPath_file());
		// Logs each resolved path at error level through QQ360Log on every bind.
		QQ360Log.e("Select Image Path", imagePath);
		ImageLoadUtils.getInstance().loadImage(imagePath, holder.image, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The bitmap shown is the one BitmapCut.ImageCropWithWidth returns, not the bitmap
				// as loaded.
				Bitmap showBitMap = BitmapCut.ImageCropWithWidth(loadedImage, width, false);
				((ImageView) view).setImageBitmap(showBitMap);
			}
		});
		return convertView;
	}
	private class ViewHolder {
		ImageView image;
	}

}
