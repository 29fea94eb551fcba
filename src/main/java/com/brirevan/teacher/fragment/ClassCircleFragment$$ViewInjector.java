/*
 * Binds the classCircleListView view from the source into the fragment's listView field on inject,
 * and sets that field back to null on reset.
 */
package com.brirevan.teacher.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brirevan.teacher.R;

public class ClassCircleFragment$$ViewInjector<T extends ClassCircleFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, so the cast below only runs on a view that
    // was found.
    view = finder.findRequiredView(source, R.id.classCircleListView, "field 'listView'");
    target.listView = finder.castView(view, R.id.classCircleListView, "field 'listView'");
  }

  @Override public void reset(T target) {
    target.listView = null;
  }
}
