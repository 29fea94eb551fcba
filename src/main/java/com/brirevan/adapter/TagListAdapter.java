/*
 * Shows tag names with one check box per row. The checked state is held in a static map keyed by
 * row position, not in the tags. Each constructor call replaces that map with a fresh one that
 * marks every row unchecked. getIsSelected hands out the live map so the caller can tick rows and
 * read the choice, and getView redraws each box from it.
 */
package com.brirevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brirevan.common.library.R;
import com.brirevan.common.utils.ViewHolder;
import com.brirevan.entity.Tb_TagTwo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of tags with a check box each. The ticks are kept by row position in a map shared with the
 * activity, reset when a new adapter is made.
 */
public class TagListAdapter extends BaseAdapter {

    /**
     * Static, so it outlives any one adapter and can be read without a reference to it; the keys
     * are row positions from 0 to size-1.
     */
    private static Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

    private List<Tb_TagTwo> tags;
    private Context context;

    public TagListAdapter(List<Tb_TagTwo> tags, Context context) {
        this.tags = tags;
        this.context = context;
        // Replaced rather than cleared, so a map obtained earlier from getIsSelected no longer
        // affects how the rows are drawn.
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < tags.size(); i++) {
            isSelected.put(i, false);
        }
    }

    /**
     * Returns the live map itself; a put made by the caller shows up the next time that row is
     * drawn.
     */
    public static Map<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_tag, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tagNameText);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.tagCheckBox);
            // The holder is stored on the row so that a recycled row skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(tags.get(position).getTagname());
        // Boolean.TRUE.equals treats a missing or null entry as unchecked instead of failing on
        // unboxing.
        holder.checkBox.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
        return convertView;
    }
}
