/*
 * Kindergarten search screen that only inflates its layout and shows the back text with its title;
 * no search logic is wired here.
 */
package com.brirevan.teacher.activity;

import android.os.Bundle;
import android.view.View;

import com.brirevan.common.activity.BaseActivity;
import com.brirevan.teacher.R;

/**
 * 查找幼儿园
 *
 */
public class SeekSchoolActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_school);
        backText.setVisibility(View.VISIBLE);
        backText.setText("查找幼儿园");
    }
}
