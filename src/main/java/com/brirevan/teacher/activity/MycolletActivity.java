/*
 * Shows the activity_mycollect layout with no further logic or state.
 */
package com.brirevan.teacher.activity;

import android.app.Activity;
import android.os.Bundle;

import com.brirevan.teacher.R;

public class MycolletActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollect);
    }

}
