/*
 * Binds the four row widgets of a join-request list row into a JoinClassAdapter.ViewHolder.
 * ButterKnife.inject, called from the holder's constructor, runs inject on an inflated row, and
 * reset clears the same fields again. Each field's id and type must match both the holder's
 * @InjectView annotations and the row layout.
 */
package com.brirevan.teacher.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.common.view.RoundImageView;
import com.brirevan.teacher.R;

public class JoinClassAdapter$ViewHolder$$ViewInjector<T extends JoinClassAdapter.ViewHolder> implements ButterKnife.Injector<T> {
	/**
	 * Each view is looked up by id in source, and a missing id fails with the quoted field
	 * description. castView then converts it to the field's declared type, so a layout widget of
	 * the wrong class also fails here.
	 */
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.contentText, "field 'contentText'");
		target.contentText = (TextView) finder.castView(view, R.id.contentText, "field 'contentText'");
		view = finder.findRequiredView(source, R.id.childNameText, "field 'childNameText'");
		target.childNameText = (TextView) finder.castView(view, R.id.childNameText, "field 'childNameText'");
		view = finder.findRequiredView(source, R.id.avatarImageView, "field 'avatarImageView'");
		target.avatarImageView = (RoundImageView) finder.castView(view, R.id.avatarImageView, "field 'avatarImageView'");
		view = finder.findRequiredView(source, R.id.statusText, "field 'statusText'");
		target.statusText = (TextView) finder.castView(view, R.id.statusText, "field 'statusText'");
	}

	/**
	 * Sets every field filled by inject back to null, so the holder stops referring to the row's
	 * views.
	 */
	@Override public void reset(T target) {
		target.contentText = null;
		target.childNameText = null;
		target.avatarImageView = null;
		target.statusText = null;
	}
}
