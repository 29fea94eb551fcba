/*
 * Shows the help and feedback screen: it loads the common-problem layout and titles the visible
 * back text with the screen's name.
 */
package com.brirevan.common.activity;

import android.os.Bundle;
import android.view.View;

import com.brirevan.common.library.R;

public class HelpAndFeedBackActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_problem);

        backText.setVisibility(View.VISIBLE);
        backText.setText("帮助与反馈");
    }
}
