/*
 * Wraps a target view in a new FrameLayout in the target's place and stacks a rounded red count
 * label over it. position and margin are turned into FrameLayout params by applyLayout, which
 * every setter calls again. show and hide only toggle visibility.
 */
package com.brirevan.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A count badge laid over a target view: the target is wrapped in a FrameLayout in its parent and
 * the badge sits in one of its corners (position 1 top left, 2 top right, 3 bottom left, 4 bottom
 * right, 5 centre). Hidden until show().
 */
public class BadgeView extends TextView {

    private int position = 2;
    private int margin;

    public BadgeView(Context context, View target) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        // The corner radius is 20dp converted to pixels through the screen density.
        background.setCornerRadius(20 * getResources().getDisplayMetrics().density);
        background.setColor(Color.RED);
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp.
        setPadding(8, 0, 8, 0);
        setVisibility(View.GONE);
        // The target must already be attached to a parent, since the container takes its place
        // there.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // The target leaves its parent, and the container goes in at the same index with the
        // target's own layout params, so sibling order and the target's size in its parent stay
        // the same.
        parent.removeView(target);
        FrameLayout container = new FrameLayout(context);
        parent.addView(container, index, params);
        // Inside the container the target fills the whole area.
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Added last, the badge is drawn above the target.
        container.addView(this);
        applyLayout();
    }

    public void setBadgePosition(int position) {
        this.position = position;
        applyLayout();
    }

    public void setBadgeMargin(int margin) {
        this.margin = margin;
        applyLayout();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void applyLayout() {
        int[] gravity = {Gravity.LEFT | Gravity.TOP, Gravity.RIGHT | Gravity.TOP, Gravity.LEFT | Gravity.BOTTOM,
                Gravity.RIGHT | Gravity.BOTTOM, Gravity.CENTER};
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity[Math.max(1, Math.min(position, 5)) - 1]);
        // The same margin, in pixels, applies on all four sides.
        lp.setMargins(margin, margin, margin, margin);
        setLayoutParams(lp);
    }
}
