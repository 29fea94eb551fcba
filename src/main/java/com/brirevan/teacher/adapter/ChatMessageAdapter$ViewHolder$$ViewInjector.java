/*
 * Binds the six views of a chat message row into the matching ChatMessageAdapter.ViewHolder fields
 * by resource id. inject looks up each view as required and casts it to the field's type, and
 * reset sets every field back to null. The quoted field name is passed along so ButterKnife can
 * name the field when a view is missing.
 */
package com.brirevan.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brirevan.teacher.R;

/**
 * The type parameter lets this injector fill any ChatMessageAdapter.ViewHolder, subclasses
 * included.
 */
public class ChatMessageAdapter$ViewHolder$$ViewInjector<T extends ChatMessageAdapter.ViewHolder>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.contentText,
				"field 'contentText'");
		target.contentText = (TextView) finder.castView(view, R.id.contentText,
				"field 'contentText'");
		// Field and id names differ here: shortSpearteLine takes spearteLineShort, and
		// longSpearteLine further below takes spearteLine.
		view = finder.findRequiredView(source, R.id.spearteLineShort,
				"field 'shortSpearteLine'");
		target.shortSpearteLine = (TextView) finder.castView(view,
				R.id.spearteLineShort, "field 'shortSpearteLine'");
		view = finder.findRequiredView(source, R.id.chatTimeText,
				"field 'chatTimeText'");
		target.chatTimeText = (TextView) finder.castView(view, R.id.chatTimeText,
				"field 'chatTimeText'");
		view = finder.findRequiredView(source, R.id.chatNameText,
				"field 'chatNameText'");
		target.chatNameText = (TextView) finder.castView(view, R.id.chatNameText,
				"field 'chatNameText'");
		view = finder.findRequiredView(source, R.id.spearteLine,
				"field 'longSpearteLine'");
		target.longSpearteLine = (TextView) finder.castView(view, R.id.spearteLine,
				"field 'longSpearteLine'");
		view = finder.findRequiredView(source, R.id.iconImageView,
				"field 'iconImageView'");
		target.iconImageView = (ImageView) finder.castView(view, R.id.iconImageView,
				"field 'iconImageView'");
	}

	/**
	 * Clears the same six fields that inject assigns.
	 */
	@Override
	public void reset(T target) {
		target.contentText = null;
		target.shortSpearteLine = null;
		target.chatTimeText = null;
		target.chatNameText = null;
		target.longSpearteLine = null;
		target.iconImageView = null;
	}
}
