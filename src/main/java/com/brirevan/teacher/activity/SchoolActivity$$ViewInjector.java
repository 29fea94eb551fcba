/*
 * Binds SchoolActivity's applyBtn through ButterKnife. inject looks up the required view, casts it
 * into the target's field and attaches a debouncing click listener that calls applyBtnOnClicked;
 * reset clears the field again.
 */
package com.brirevan.teacher.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brirevan.teacher.R;

public class SchoolActivity$$ViewInjector<T extends SchoolActivity>
        implements ButterKnife.Injector<T>
{
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source)
    {

        View view;
        // findRequiredView fails with the given description when the inflated layout has no
        // applyBtn view.
        view = finder.findRequiredView(source, R.id.applyBtn, "field 'applyBtn' and method 'applyBtnOnClicked'");
        target.applyBtn = (Button) finder.castView(view, R.id.applyBtn, "field 'applyBtn'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.applyBtnOnClicked();
            }
        });
    }

    @Override
    public void reset(T target)
    {
        target.applyBtn = null;
    }
}
