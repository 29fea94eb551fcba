/*
 * Binds ForgetPasswordActivity's annotated fields to views found in the given source and wires the
 * two buttons to their click methods. reset clears those fields again. ButterKnife.inject(this) in
 * the activity runs inject, so the fields can only be used after that call.
 */
package com.brirevan.teacher.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.teacher.R;

public class ForgetPasswordActivity$$ViewInjector<T extends ForgetPasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so all five of
    // these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.phone, "field 'phoneEditText'");
    target.phoneEditText = finder.castView(view, R.id.phone, "field 'phoneEditText'");
    view = finder.findRequiredView(source, R.id.authCode, "field 'authCodeEditText'");
    target.authCodeEditText = finder.castView(view, R.id.authCode, "field 'authCodeEditText'");
    view = finder.findRequiredView(source, R.id.password, "field 'passwordEditText'");
    target.passwordEditText = finder.castView(view, R.id.password, "field 'passwordEditText'");
    view = finder.findRequiredView(source, R.id.getAuthcodeBtn, "field 'getAuthcodeBtn' and method 'getAuthcodeBtnClicked'");
    target.getAuthcodeBtn = finder.castView(view, R.id.getAuthcodeBtn, "field 'getAuthcodeBtn'");
    // The debouncing listener suppresses a rapid second click, so a quick double tap reaches the
    // handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.getAuthcodeBtnClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.postpasswordBtn, "field 'postpasswordBtn' and method 'postpasswordBtnClicked'");
    target.postpasswordBtn = finder.castView(view, R.id.postpasswordBtn, "field 'postpasswordBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.postpasswordBtnClicked();
        }
      });
  }

  /**
   * Clears only the field references. The click listeners set in inject stay attached to the
   * views.
   */
  @Override public void reset(T target) {
    target.phoneEditText = null;
    target.authCodeEditText = null;
    target.passwordEditText = null;
    target.getAuthcodeBtn = null;
    target.postpasswordBtn = null;
  }
}
