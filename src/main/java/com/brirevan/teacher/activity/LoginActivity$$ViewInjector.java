/*
 * Binds LoginActivity's views and click handlers. inject looks up each view by resource id in the
 * given source and casts it into the matching field of the target. For the three buttons it also
 * attaches a listener that forwards a click to the target's handler method. reset nulls the same
 * five fields.
 */
package com.brirevan.teacher.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.teacher.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field from the description string when the
    // id is missing from the layout, so every bound view must exist.
    view = finder.findRequiredView(source, R.id.passwordEditText, "field 'passwordEditText'");
    target.passwordEditText = finder.castView(view, R.id.passwordEditText, "field 'passwordEditText'");
    view = finder.findRequiredView(source, R.id.forgetPWDBtn, "field 'forgetPWDBtn' and method 'forgetPasswordBtnClicked'");
    target.forgetPWDBtn = finder.castView(view, R.id.forgetPWDBtn, "field 'forgetPWDBtn'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap runs the handler
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.forgetPasswordBtnClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.applyOpenBtn, "field 'resigterBtn' and method 'applyOpenBtnClick'");
    target.resigterBtn = finder.castView(view, R.id.applyOpenBtn, "field 'resigterBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.applyOpenBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'loginBtnClicked'");
    target.loginBtn = finder.castView(view, R.id.loginBtn, "field 'loginBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.loginBtnClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.userNameEditText, "field 'userNameEditText'");
    target.userNameEditText = finder.castView(view, R.id.userNameEditText, "field 'userNameEditText'");
  }

  /**
   * Must clear every field that inject assigns; a field added there but not here would keep its
   * view after reset.
   */
  @Override public void reset(T target) {
    target.passwordEditText = null;
    target.forgetPWDBtn = null;
    target.resigterBtn = null;
    target.loginBtn = null;
    target.userNameEditText = null;
  }
}
