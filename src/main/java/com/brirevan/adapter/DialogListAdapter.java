/*
 * Feeds a list dialog one row per string in the given array. Each row is the inflated
 * list_item_dialog layout, and that layout's root is itself the TextView that shows the string.
 */
package com.brirevan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.common.library.R;

/**
 * The rows of DialogManager's list dialog: one text per item.
 */
public class DialogListAdapter extends BaseAdapter {
    private String[] items;
    private Activity context;

    public DialogListAdapter(String[] items, Activity context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled view is reused as it is; only a null view is inflated. Passing false lets
            // the list attach the row to the parent itself.
            view = context.getLayoutInflater().inflate(R.layout.list_item_dialog, parent, false);
        }
        ((TextView) view).setText(items[position]);
        return view;
    }
}
