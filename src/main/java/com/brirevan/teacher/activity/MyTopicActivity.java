/*
 * Shows the activity_mytopic layout and has no further behaviour.
 */
package com.brirevan.teacher.activity;

import android.app.Activity;
import android.os.Bundle;

import com.brirevan.teacher.R;

public class MyTopicActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytopic);
    }
}
