/*
 * Feeds a GridView of photo thumbnails with checkbox overlays for picking photos from a list of
 * PhotoInfo entries. The constructor hooks the grid's scroll listener so the shared ImageLoader
 * pauses while scrolling, and it fixes a cell width of one third of the screen. getView sets the
 * checkbox from each entry's isChoose flag, loads a thumbnail, and crops the loaded bitmap to that
 * width. refreshView redraws only the checkbox of one visible cell after its flag changes, without
 * rebinding the whole grid.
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
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.brirevan.common.library.R;
import com.brirevan.common.utils.BitmapCut;
import com.brirevan.common.utils.ThumbnailsUtil;
import com.brirevan.entity.PhotoInfo;

import java.util.List;

public class PhotoAdapter extends BaseAdapter {
	
	private List<PhotoInfo> list;
	private Context context;
	/**
	 * Holder from the most recent getView call; it is reassigned on every bind, so it only means
	 * something within one getView.
	 */
	private ViewHolder viewHolder;
	private GridView gridView;
	/**
	 * One third of the screen width in pixels, used as the crop width for each thumbnail; for
	 * example, a 1080-pixel-wide screen gives 360.
	 */
	private final int width;
	
	protected ImageLoader imageLoader=ImageLoader.getInstance();
	DisplayImageOptions options;
	
	/**
	 * The context must be an Activity, since it is cast to one to read display metrics; a plain
	 * Context throws ClassCastException.
	 */
	public PhotoAdapter(Context context,List<PhotoInfo> list ,GridView gridView){
		this.list=list;
		this.context=context;
		this.gridView=gridView;
		// Pauses image loading during both touch scrolling and fling, and resumes it when
		// scrolling stops.
		PauseOnScrollListener listener=new PauseOnScrollListener(imageLoader,true,true);
		this.gridView.setOnScrollListener(listener);
		DisplayMetrics dm=new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		width=dm.widthPixels/3;
		// Thumbnails are cached in memory only and decoded as RGB_565, which uses half the bytes
		// per pixel of ARGB_8888; they load after a 50 ms delay and fade in over 300 ms. Resetting
		// the view before loading keeps a recycled cell from showing the previous photo.
		options=new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisc(false)
		.showImageOnLoading(R.drawable.image_loading)
		.showImageOnFail(R.drawable.pic_thumb).
		imageScaleType(ImageScaleType.EXACTLY).delayBeforeLoading(50)
		.considerExifParams(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public class ViewHolder {
		public ImageView thumbImageView;
		public ImageView selectImage;
	}
	
	/**
	 * index is an adapter position, turned into a child index by subtracting the first visible
	 * position: with the first visible position at 6, index 8 maps to child 2. It must be a
	 * visible position, since getChildAt returns only attached rows.
	 */
	public void refreshView(int index) {  
	    int visiblePos = gridView.getFirstVisiblePosition();  
	    View view = gridView.getChildAt(index - visiblePos);  
	    ViewHolder holder = (ViewHolder)view.getTag();  
	    if (list.get(index).isChoose()) {  
	    	holder.selectImage.setImageResource(R.drawable.checkbox_status_orange);  
	    } else {  
	    	holder.selectImage.setImageResource(R.drawable.checkbox_status_white);  
	    }  
	}  
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			viewHolder=new 	ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_selectphoto, null);
			viewHolder.thumbImageView=(ImageView)convertView.findViewById(R.id.thumbImageView);
			viewHolder.selectImage=(ImageView)convertView.findViewById(R.id.selectImage);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Both branches set the checkbox image, so a recycled cell never keeps the previous
		// entry's state.
		if (list.get(position).isChoose()) {  
			viewHolder.selectImage.setImageResource(R.drawable.checkbox_status_orange);  
		} else {  
			viewHolder.selectImage.setImageResource(R.drawable.checkbox_status_white);  
		}  
		final PhotoInfo photoInfo=list.get(position);
		if(photoInfo!=null){
			// Builds the load path from the entry's media id and file path through ThumbnailsUtil.
			String imagePath = ThumbnailsUtil.getThumbnail(photoInfo.getImage_id(),photoInfo.getPath_file());
			imageLoader.displayImage(imagePath, viewHolder.thumbImageView,options,new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// Only a default branch exists, so every failure type falls back to the
					// pic_thumb placeholder.
					switch (failReason.getType()) {
						default:{
							((ImageView) view).setImageResource(R.drawable.pic_thumb);
						}
					}
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					// Replaces the loaded bitmap with the one BitmapCut.ImageCropWithWidth returns
					// for the one-third-screen width.
					Bitmap showBitMap = BitmapCut.ImageCropWithWidth(loadedImage, width, false);
					((ImageView) view).setImageBitmap(showBitMap);
				}
			});
		}
		return convertView;
	}
	
}
