/*
 * Binds the view with id menuGridview from the given source to TaskFragment.gridview on inject,
 * and clears that field on reset.
 */
package com.brirevan.teacher.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.brirevan.teacher.R;

public class TaskFragment$$ViewInjector<T extends TaskFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if no view has this id.
    view = finder.findRequiredView(source, R.id.menuGridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.menuGridview, "field 'gridview'");
  }

  @Override public void reset(T target) {
    target.gridview = null;
  }
}
