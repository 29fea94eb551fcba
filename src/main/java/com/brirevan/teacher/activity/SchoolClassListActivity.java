/*
 * Lists the class names of one school. onCreate reads the "school" extra, shows its name in the
 * back text and binds an empty adapter. It then asks ClassCircleDataService for the classes and
 * adds each name when the reply arrives, or shows the error message if there is one.
 */
package com.brirevan.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brirevan.common.Constant;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.data.service.ClassCircleDataService;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.Tb_Class;
import com.brirevan.entity.Tb_School;
import com.brirevan.listener.JSONParserCompleteListener;
import com.brirevan.teacher.R;

import java.util.List;

/**
 * 学校的班级列表 (the classes of the "school" extra).
 */
public class SchoolClassListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_listview);
        // The extra is required; without it, the getSchoolname call on the next lines throws.
        Tb_School school = (Tb_School) getIntent().getSerializableExtra("school");
        backText.setVisibility(View.VISIBLE);
        backText.setText(school.getSchoolname());
        // Starts empty; rows appear only when the reply arrives.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.commonListview)).setAdapter(adapter);
        // The id is passed as text, so 12L becomes "12".
        ClassCircleDataService.getSchoolClassList(school.getId() + "", new JSONParserCompleteListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void ParserCompleteListener(HttpResponseEntity response, Object object) {
                if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
                    // On success the payload is taken to be a List<Tb_Class>.
                    for (Tb_Class tbClass : (List<Tb_Class>) object) {
                        // ArrayAdapter.add notifies the list, so each new name appears without an
                        // explicit refresh.
                        adapter.add(tbClass.getClassname());
                    }
                } else if (response.getErrorMsg() != null) {
                    AlertPromptManager.getInstance().showAutoDismiss(response.getErrorMsg());
                }
            }
        });
    }
}
