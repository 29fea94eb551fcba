/*
 * Inflates its own dialog layout and hands it to the builder as the dialog view, then points
 * setTitle, setMessage and the colour setters at views inside it. Every setter returns this for
 * chaining. Extra content is inflated into its custom panel, and callers reach it through
 * getmDialogView.
 */
package com.brirevan.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.common.library.R;

/**
 * An AlertDialog.Builder whose title, divider and message sit in its own view (getmDialogView),
 * with their colours settable and room for a custom layout below the message.
 */
public class QustomDialogBuilder extends AlertDialog.Builder {

    private final View mDialogView;
    private final TextView mTitle;
    private final View mDivider;
    private final TextView mMessage;

    public QustomDialogBuilder(Context context) {
        super(context);
        mDialogView = View.inflate(context, R.layout.qustom_dialog_layout, null);
        // The whole layout becomes the dialog's view, so title and message appear there and not in
        // the builder's own title area.
        setView(mDialogView);
        mTitle = (TextView) mDialogView.findViewById(R.id.alertTitle);
        mDivider = mDialogView.findViewById(R.id.titleDivider);
        // The layout must contain these three ids, or the fields end up null.
        mMessage = (TextView) mDialogView.findViewById(R.id.message);
    }

    public QustomDialogBuilder setDividerColor(String colorString) {
        // parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException for
        // text it cannot parse.
        mDivider.setBackgroundColor(Color.parseColor(colorString));
        return this;
    }

    @Override
    public QustomDialogBuilder setTitle(CharSequence text) {
        mTitle.setText(text);
        return this;
    }

    public QustomDialogBuilder setTitleColor(String colorString) {
        mTitle.setTextColor(Color.parseColor(colorString));
        return this;
    }

    @Override
    public QustomDialogBuilder setMessage(CharSequence text) {
        mMessage.setText(text);
        return this;
    }

    public QustomDialogBuilder setMessageVisible(boolean visible) {
        // GONE also removes the space the message takes.
        mMessage.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Inflates the layout below the message; its views are then found through getmDialogView(). */
    public QustomDialogBuilder setCustomView(int resId, Context context) {
        // Passing the panel as root attaches the inflated views to it at once.
        View.inflate(context, resId, (ViewGroup) mDialogView.findViewById(R.id.customPanel));
        return this;
    }

    public View getmDialogView() {
        return mDialogView;
    }
}
