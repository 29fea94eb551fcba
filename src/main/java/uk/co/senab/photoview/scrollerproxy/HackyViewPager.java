/*
 * A ViewPager subclass that adds no behaviour of its own. Its two constructors let it be built in
 * code or inflated from a layout, which passes the attribute set.
 */
package uk.co.senab.photoview.scrollerproxy;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the full-screen image viewer (ImagePagerActivity), one ImageDetailFragment a page.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
