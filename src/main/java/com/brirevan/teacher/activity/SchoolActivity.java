/*
 * School home screen that reads a Tb_School from the "school" extra in onCreate. When the apply
 * button is tapped, it forwards that same object under the same key to SchoolClassListActivity
 * with a left-push transition.
 */
package com.brirevan.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brirevan.common.activity.BaseActivity;
import com.brirevan.entity.Tb_School;
import com.brirevan.teacher.R;

/**
 * 学校首页
 *
 */
public class SchoolActivity extends BaseActivity {

    @InjectView(R.id.applyBtn)
    Button applyBtn;

    private Tb_School school = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_click);
        // Injection has to come after setContentView, because applyBtn is looked up in the
        // inflated layout.
        ButterKnife.inject(this);
        Intent intent = getIntent();
        school = (Tb_School) intent.getExtras().getSerializable("school");
    }

    @OnClick(R.id.applyBtn)
    public void applyBtnOnClicked() {
        Intent intent = new Intent(this, SchoolClassListActivity.class);
        intent.putExtra("school",school);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
