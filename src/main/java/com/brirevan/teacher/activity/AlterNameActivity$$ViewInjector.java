/*
 * Binds AlterNameActivity's views. inject finds each required view by id, fails with the quoted
 * description if it is missing, casts it into the target field, and routes the button's clicks to
 * usernameEditBtnClicked. reset clears the references.
 */
package com.brirevan.teacher.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.teacher.R;

public class AlterNameActivity$$ViewInjector<T extends com.brirevan.teacher.activity.AlterNameActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.username, "field 'userNameEditText'");
    target.userNameEditText = finder.castView(view, R.id.username, "field 'userNameEditText'");
    view = finder.findRequiredView(source, R.id.usernameEditBtn, "field 'usernameEditBtn' and method 'usernameEditBtnClicked'");
    target.usernameEditBtn = finder.castView(view, R.id.usernameEditBtn, "field 'usernameEditBtn'");
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
    // triggers a single submit.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.usernameEditBtnClicked();
        }
      });
  }

  /**
   * Drops view references so the target no longer holds the old views.
   */
  @Override public void reset(T target) {
    target.userNameEditText = null;
    target.usernameEditBtn = null;
  }
}
