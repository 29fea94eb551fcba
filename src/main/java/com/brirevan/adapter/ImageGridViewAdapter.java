/*
 * Shows selected photos in a grid followed by an "add" tile while fewer than `maxCount` are
 * chosen. Each photo cell loads a thumbnail through `ImageLoadUtils` and, once loaded, crops it to
 * a quarter of the screen width computed in the constructor.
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

public class ImageGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<PhotoInfo> selectedPhotos;
	private int maxCount;
	private int width;

	public ImageGridViewAdapter(Context context, List<PhotoInfo> selectedPhotos, int maxCount) {
		this.context = context;
		this.selectedPhotos = selectedPhotos;
		this.maxCount = maxCount;

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Thumbnail width is a quarter of the screen width in pixels; the context is cast to
		// `Activity` to read the display, so it must be one.
		width = dm.widthPixels / 4;

	}

	@Override
	public int getCount() {

		// Worked numbers with `maxCount` 9: 0 photos give 1 cell (the add tile alone), 3 photos
		// give 4 cells (add tile at 3), and 9 or more give exactly 9 with no add tile.
		int count = 1;
		if (selectedPhotos.size() < maxCount && selectedPhotos.size() > 0) {
			// 已选图片+添加图标
			count += selectedPhotos.size();
		} else if (selectedPhotos.size() >= maxCount) {
			count = maxCount;
		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		// Only valid for photo positions; the add tile has no entry in selectedPhotos.
		return selectedPhotos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = LayoutInflater.from(context).inflate(R.layout.image_gridview_item, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.image = (ImageView) view.findViewById(R.id.showImageView);
		// Only the slot right after the last photo shows the add icon, and only while there is
		// room; every other position reads `selectedPhotos` at the same index.
		if (position == selectedPhotos.size() && selectedPhotos.size() < maxCount) {
			QQ360Log.e("ImageGridAdapter", "当前位置：" + position + " 大小：" + selectedPhotos.size());
			holder.image.setImageResource(R.drawable.add_camera);
		} else {
			QQ360Log.e("ImageGridAdapter", "$$$$$$$$$$$$$$$当前位置：" + position + " 大小：" + selectedPhotos.size());
			PhotoInfo photoinfo = selectedPhotos.get(position);
			String thumbnail = ThumbnailsUtil.getThumbnail(photoinfo.getImage_id(), photoinfo.getPath_file());
			QQ360Log.e("Select Image Path", thumbnail);
			ImageLoadUtils.getInstance().loadImage(thumbnail, holder.image, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// When loading completes, the bitmap is cut to the quarter-screen width before
					// it is shown.
					Bitmap showBitMap = BitmapCut.ImageCropWithWidth(loadedImage, width, false);
					((ImageView) view).setImageBitmap(showBitMap);
				}
			});
		}
		return view;
	}

	static class ViewHolder {
		ImageView image;
	}
}
