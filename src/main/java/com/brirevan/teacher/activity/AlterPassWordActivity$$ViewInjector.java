/*
 * Binds AlterPassWordActivity's three password fields and its submit button. inject looks up each
 * required id, fails if one is missing, casts it into the target field, and sends button clicks to
 * changepasswordBtnClicked. reset nulls all four references.
 */
package com.brirevan.teacher.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.teacher.R;

public class AlterPassWordActivity$$ViewInjector<T extends com.brirevan.teacher.activity.AlterPassWordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.newpassword2, "field 'newpassword2EditText'");
    target.newpassword2EditText = finder.castView(view, R.id.newpassword2, "field 'newpassword2EditText'");
    view = finder.findRequiredView(source, R.id.newpassword, "field 'newpasswordEditText'");
    target.newpasswordEditText = finder.castView(view, R.id.newpassword, "field 'newpasswordEditText'");
    // Here the looked-up view gets both a field assignment and a click listener, because the id
    // serves as both a field binding and a click binding.
    view = finder.findRequiredView(source, R.id.changepasswordBtn, "field 'changepasswordBtn' and method 'changepasswordBtnClicked'");
    target.changepasswordBtn = finder.castView(view, R.id.changepasswordBtn, "field 'changepasswordBtn'");
    // Debouncing drops rapid repeat taps, so one burst of taps sends one password request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.changepasswordBtnClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.oldpassword, "field 'oldpasswordEditText'");
    target.oldpasswordEditText = finder.castView(view, R.id.oldpassword, "field 'oldpasswordEditText'");
  }

  /**
   * Clears every injected view so the target keeps none after reset.
   */
  @Override public void reset(T target) {
    target.newpassword2EditText = null;
    target.newpasswordEditText = null;
    target.changepasswordBtn = null;
    target.oldpasswordEditText = null;
  }
}
