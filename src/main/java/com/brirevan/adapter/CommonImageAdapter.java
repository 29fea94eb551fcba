/*
 * Supplies image cells for the grids used by the article and album adapters, one cell per URL
 * string. When the list has exactly one entry, the cell uses a single-image layout and loads
 * through loadBig300Image; any other count uses the grid-cell layout and loadMiddleImage. Each
 * call inflates a new cell and ignores the recycled view. An empty path leaves the cell without an
 * image, which is how blank padding entries appear.
 */
package com.brirevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brirevan.common.library.R;
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.common.utils.StringUtils;

import java.util.List;

public class CommonImageAdapter extends BaseAdapter {

	private List<String> imageArrays;
	private Context context;

	public CommonImageAdapter(Context context, List<String> list) {
		this.context = context;
		this.imageArrays = list;
	}

	@Override
	public int getCount() {
		return imageArrays.size();
	}

	@Override
	public Object getItem(int position) {
		return imageArrays.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder viewHolder;
		View itemView;
		// The layout depends on the list's total size, not on position, so every cell in one grid
		// uses the same layout.
		if (imageArrays.size() == 1) {//一张图片
			viewHolder = new ViewHolder();
			itemView = LayoutInflater.from(context).inflate(R.layout.one_image_item, parent, false);
			viewHolder.showImageView = (ImageView) itemView.findViewById(R.id.gridImageView);
		} else {
			viewHolder = new ViewHolder();
			itemView = LayoutInflater.from(context).inflate(R.layout.image_grid_view_item, parent, false);
			viewHolder.showImageView = (ImageView) itemView.findViewById(R.id.showImageView);
		}
		final String fullImagePath = imageArrays.get(position);
		// Empty strings, such as the padding ArticleListAdatper inserts for four images, skip
		// loading and leave the cell's image unset.
		if (!StringUtils.isEmpty(fullImagePath)) {
			if (imageArrays.size() == 1) {
				ImageLoadUtils.getInstance().loadBig300Image(fullImagePath, viewHolder.showImageView);
			} else {
				ImageLoadUtils.getInstance().loadMiddleImage(fullImagePath, viewHolder.showImageView);
			}
		}
		return itemView;
	}

	/**
	 * Only a local bundle of views here; it is never stored as a tag.
	 */
	private class ViewHolder {
		ImageView showImageView;
	}

}
