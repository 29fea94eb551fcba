/*
 * Lets footer views be added under a GridView's items, each taking a full row. setAdapter keeps
 * the caller's adapter and, once footers exist, wraps it in FooterAdapter. FooterAdapter pads the
 * items out to a whole row and appends one row of cells per footer, serving each footer in that
 * row's first cell and invisible blanks elsewhere.
 */
package com.brirevan.common.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可在末尾加整行宽度底部视图的 GridView。底部视图排在所有格子之后，各占一整行，
 * 其位置不小于原适配器的条目数。
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private final List<View> footers = new ArrayList<View>();
	private ListAdapter innerAdapter;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addFooterView(View v) {
		// Each footer sits in a FrameLayout that always measures to the grid's inner width, so it
		// spans every column instead of one cell.
		FrameLayout row = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				int w = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
						- GridViewWithHeaderAndFooter.this.getPaddingRight();
				super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		};
		row.addView(v);
		footers.add(row);
		if (innerAdapter != null) {
			// Setting the adapter again rebuilds the wrapper, so the new footer is counted.
			setAdapter(innerAdapter);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		innerAdapter = adapter;
		// The caller's adapter is used directly while there are no footers, or when it is null.
		super.setAdapter(footers.isEmpty() || adapter == null ? adapter : new FooterAdapter(adapter));
	}

	private class FooterAdapter extends BaseAdapter {
		private final ListAdapter inner;

		FooterAdapter(ListAdapter inner) {
			this.inner = inner;
			// Changes in the inner adapter are passed on, so the grid refreshes.
			inner.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int columns() {
			// Guards against a column count of zero or below, which would break the divisions.
			return Math.max(1, getNumColumns());
		}

		/** 原条目数补齐到整行 */
		private int padded() {
			int cols = columns();
			// Example: 7 items in 3 columns give (7+2)/3×3=9.
			return (inner.getCount() + cols - 1) / cols * cols;
		}

		@Override
		public int getCount() {
			// In that example, 2 footers add 2×3 cells for 15 in all. Positions 7 and 8 are
			// blanks, 9 is the first footer, and 12 is the second.
			return padded() + footers.size() * columns();
		}

		@Override
		public Object getItem(int position) {
			return position < inner.getCount() ? inner.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position < inner.getCount() ? inner.getItemId(position) : -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Padding and footer cells are not enabled, so not every item is.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position < inner.getCount() && inner.isEnabled(position);
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// IGNORE keeps footer and blank views out of recycling, so they are never passed as
			// convertView to the inner adapter.
			return position < inner.getCount() ? inner.getItemViewType(position) : ITEM_VIEW_TYPE_IGNORE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < inner.getCount()) {
				return inner.getView(position, convertView, parent);
			}
			int rest = position - padded();
			// Only the first cell of each footer row returns the footer; the other cells of the
			// row, and the padding before it, get blanks.
			if (rest >= 0 && rest % columns() == 0) {
				return footers.get(rest / columns());
			}
			View empty = new View(getContext());
			// A fresh invisible view holds the cell's place without showing anything.
			empty.setVisibility(INVISIBLE);
			return empty;
		}
	}
}
