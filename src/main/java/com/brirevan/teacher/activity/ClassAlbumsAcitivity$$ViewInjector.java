/*
 * Binds the ClassAlbumsAcitivity list view: inject looks up classAlbumsList as a required view,
 * casts it to ListView and stores it in listview, and reset sets the field back to null.
 */
package com.brirevan.teacher.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brirevan.teacher.R;

public   class ClassAlbumsAcitivity$$ViewInjector<T extends com.brirevan.teacher.activity.ClassAlbumsAcitivity> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.classAlbumsList, "field 'listview'");
    target.listview = (ListView) finder.castView(view, R.id.classAlbumsList, "field 'listview'");
  }

  @Override 
  public void reset(T target) {
    target.listview = null;
  }
}
