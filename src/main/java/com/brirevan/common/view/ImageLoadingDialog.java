/*
 * Shows a dialog with no title whose only content is a ProgressBar; callers show and dismiss it as
 * any Dialog.
 */
package com.brirevan.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A small modal dialog with a spinning progress wheel, shown while an image is being prepared.
 */
public class ImageLoadingDialog extends Dialog {

    public ImageLoadingDialog(Context context) {
        super(context);
        // Window features must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }
}
