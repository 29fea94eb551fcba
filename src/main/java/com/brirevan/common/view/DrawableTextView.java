/*
 * Adds nothing to TextView itself; both constructors only pass through, so it can be created in
 * code or inflated from XML like a plain TextView.
 */
package com.brirevan.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView used as a button with a drawable beside its text.
 */
public class DrawableTextView extends TextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
