/*
 * Shows visitors as a grid of avatars, one cell per Tb_Children_Visitor. Each cell is inflated
 * once and kept, with its ImageView, in a ViewHolder tag. On each bind the avatar is loaded for
 * the visitor's user id through ImageLoadUtils.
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
import com.brirevan.entity.Tb_Children_Visitor;

import java.util.List;

public class VisitorAdapter extends BaseAdapter {
	private Context context; 
	private List<Tb_Children_Visitor> visitor;

	public VisitorAdapter(Context context, List<Tb_Children_Visitor> visitor) {
		super();
		this.context = context;
		this.visitor = visitor;
	}
	public int getCount() {
		return visitor.size();
	}

	@Override
	public Object getItem(int position) {
		return visitor.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			// Passing the parent with attachToRoot false lets the cell take its layout parameters
			// from the XML without being added to the parent; the GridView adds it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_visitor_item, parent, false);
			holder = new ViewHolder();
			holder.avatarImageView = (ImageView) convertView.findViewById(R.id.avatarImage);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		Tb_Children_Visitor tb_Children_Visitor = visitor.get(location);
		// The list may hold null entries; for them no avatar load is started.
		if (tb_Children_Visitor != null) {
			ImageLoadUtils.getInstance().loadAvarar(tb_Children_Visitor.getVuserid() + "", holder.avatarImageView);
		}
		return convertView;
	}
	
	static class ViewHolder {
		private ImageView avatarImageView;
	}
}
