/*
 * Binds the four views PostArticleActivity declares with @InjectView, looking each up by id in
 * source and casting it to the field's type, and hooks the add-image button's clicks to
 * addImageBtnClick. reset nulls those same fields so the activity no longer holds the views.
 */
package com.brirevan.teacher.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.teacher.R;

// Generated code from Butter Knife. Do not modify!
public class PostArticleActivity$$ViewInjector<T extends com.brirevan.teacher.activity.PostArticleActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source; the quoted text names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.contentEditText, "field 'contentText'");
    target.contentText = (EditText) finder.castView(view, R.id.contentEditText, "field 'contentText'");
    view = finder.findRequiredView(source, R.id.selectImageGridview, "field 'imageGridView'");
    target.imageGridView = (GridView) finder.castView(view, R.id.selectImageGridview, "field 'imageGridView'");
    view = finder.findRequiredView(source, R.id.classNameText, "field 'classNameText'");
    target.classNameText = (TextView) finder.castView(view, R.id.classNameText, "field 'classNameText'");
    view = finder.findRequiredView(source, R.id.addImageBtn, "field 'addImageBtn' and method 'addImageBtnClick'");
    target.addImageBtn = (ImageButton) finder.castView(view, R.id.addImageBtn, "field 'addImageBtn'");
    // The debouncing listener drops clicks that arrive in quick succession before it calls through
    // to the activity.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.addImageBtnClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.contentText = null;
    target.imageGridView = null;
    target.classNameText = null;
    target.addImageBtn = null;
  }
}
