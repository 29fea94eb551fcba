/*
 * Feeds the task grid from a list of MenuEntity, one cell per entry, with each item id equal to
 * its position. getView reuses a recycled cell when it is given one and inflates grid_item_task
 * otherwise. It then sets the icon, the name and the badge from the entry at that position.
 */
package com.brirevan.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.teacher.R;
import com.brirevan.teacher.entity.MenuEntity;

import java.util.List;

/**
 * The task grid: each cell shows its icon, its name and, when the count is above 0, a badge.
 */
public class TaskAdapter extends BaseAdapter {
    /**
     * Held by reference, so a change made to this list outside the adapter shows in getCount and
     * getView on their next calls.
     */
    private List<MenuEntity> menuLists;
    private Context context;

    public TaskAdapter(List<MenuEntity> menuLists, Context context) {
        this.menuLists = menuLists;
        this.context = context;
    }

    @Override
    public int getCount() {
        return menuLists.size();
    }

    @Override
    public Object getItem(int position) {
        return menuLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view already has the three child views, so only a null view needs inflating.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.grid_item_task, parent, false);
        }
        MenuEntity menu = menuLists.get(position);
        ((ImageView) view.findViewById(R.id.menuIconImageView)).setImageResource(menu.getDrawableRes());
        ((TextView) view.findViewById(R.id.menuNameText)).setText(menu.getName());
        TextView badge = (TextView) view.findViewById(R.id.badgeText);
        badge.setText(menu.getBadgeCount() + "");
        // Text and visibility are set on every call, so a recycled cell that showed a badge hides
        // it when the count is 0 or below. A count of 3 shows "3".
        badge.setVisibility(menu.getBadgeCount() > 0 ? View.VISIBLE : View.GONE);
        return view;
    }
}
