/*
 * Builds a coloured message strip from a layout, lays it over the current activity content, and
 * removes it after its style's duration. makeText inflates the view, sets the text and colour, and
 * keeps the activity and duration together. show attaches the view and schedules its removal.
 * isShowing reports whether the view is still attached.
 */
package com.brirevan.common.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.common.library.R;

/**
 * A message strip shown at the top of an activity for a while (its style sets colour and time).
 * The layout holds a TextView with id android.R.id.message.
 */
public class AppMsg {

    /**
     * Durations are in milliseconds, as postDelayed expects: alerts stay 5000 ms, while confirm
     * and info strips stay 3000 ms.
     */
    public static final Style STYLE_ALERT = new Style(5000, Color.parseColor("#E53935"));
    public static final Style STYLE_CONFIRM = new Style(3000, Color.parseColor("#43A047"));
    public static final Style STYLE_INFO = new Style(3000, Color.parseColor("#1E88E5"));

    private final Activity activity;
    private final View view;
    private final int duration;

    private AppMsg(Activity activity, View view, int duration) {
        this.activity = activity;
        this.view = view;
        this.duration = duration;
    }

    public static AppMsg makeText(Activity activity, CharSequence text, Style style) {
        return makeText(activity, text, style, R.layout.app_msg);
    }

    public static AppMsg makeText(Activity activity, CharSequence text, Style style, int layoutId) {
        // The view is inflated without a root, so show supplies its layout params when it is
        // added.
        View view = activity.getLayoutInflater().inflate(layoutId, null);
        view.setBackgroundColor(style.background);
        ((TextView) view.findViewById(android.R.id.message)).setText(text);
        return new AppMsg(activity, view, style.duration);
    }

    public void show() {
        // addContentView adds the strip on top of the existing content, full width and as tall as
        // its own content.
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The removal runs on the view's thread after the style's duration.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The parent is checked because the view may already have been detached, for
                // example with its activity.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        }, duration);
    }

    public boolean isShowing() {
        // True from show until the delayed removal has run.
        return view.getParent() != null;
    }

    public static class Style {
        private final int duration;
        private final int background;

        public Style(int duration, int background) {
            this.duration = duration;
            this.background = background;
        }
    }
}
