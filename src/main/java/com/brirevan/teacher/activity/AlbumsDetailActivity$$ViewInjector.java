/*
 * Binds the activity's send button and comment field by id, routes taps on the button to
 * btn_sendBtnClicked, and nulls both field references on reset.
 */
package com.brirevan.teacher.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.teacher.R;

public class AlbumsDetailActivity$$ViewInjector<T extends com.brirevan.teacher.activity.AlbumsDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view =
        finder.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'btn_sendBtnClicked'");
    target.btn_send = (Button) finder.castView(view, R.id.btn_send, "field 'btn_send'");
    // Clicks go through a debouncing listener, which drops repeat taps that arrive in quick
    // succession.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.btn_sendBtnClicked();
          }
        });
    view = finder.findRequiredView(source, R.id.et_comment, "field 'commentEditText'");
    target.commentEditText = (EditText) finder.castView(view, R.id.et_comment, "field 'commentEditText'");
  }

  /**
   * Only the two fields are cleared; the click listener stays attached to the view.
   */
  @Override public void reset(T target) {
    target.btn_send = null;
    target.commentEditText = null;
  }
}
