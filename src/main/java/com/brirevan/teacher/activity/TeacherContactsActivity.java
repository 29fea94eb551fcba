/*
 * Teacher directory for the logged-in user's school. onCreate binds an empty list to the adapter
 * and requests the school's teachers from ClassCircleDataService using the login entity's school
 * id. A successful reply is appended into that shared list, and the refresh is posted through
 * mHandler. Tapping a row opens UserInfoActivity with the chosen teacher's chat id and name plus
 * the logged-in user's uid and name, and the back text finishes the screen with a right-push
 * animation.
 */
package com.brirevan.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brirevan.adapter.TeacherContactsAdapter;
import com.brirevan.chat.activity.UserInfoActivity;
import com.brirevan.common.Constant;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.data.service.AccountDataService;
import com.brirevan.data.service.ClassCircleDataService;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.LoginTeacherEntity;
import com.brirevan.entity.Tb_Dept_User;
import com.brirevan.listener.JSONParserCompleteListener;
import com.brirevan.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师通讯录
 *
 */
public class TeacherContactsActivity extends BaseActivity implements AdapterView.OnItemClickListener
{


    private ListView listView;


    private List<Tb_Dept_User> teacherArrays = null;

    private TeacherContactsAdapter adapter;

    /**
     * This Handler is created while the activity is constructed, so it is bound to the main
     * looper. The adapter refresh therefore runs on the UI thread whatever thread delivers the
     * parser callback, and the message code is ignored.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            adapter.notifyDataSetChanged();
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_contacts);
        initActionBar();
        // The list must exist before the adapter and the request, since both share this instance
        // and the callback adds into it.
        teacherArrays = new ArrayList<Tb_Dept_User>();
        listView = (ListView) findViewById(R.id.contactsListview);
        adapter = new TeacherContactsAdapter(this, teacherArrays);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        getSchoolTeacher();
    }

    private void initActionBar()
    {
        backText.setVisibility(View.VISIBLE);
        backText.setText("教师通讯录");
        backText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    private void getSchoolTeacher()
    {
        // The cast assumes the logged-in account is a teacher entity; the school id becomes a
        // string by concatenation, so 12 becomes "12".
        LoginTeacherEntity loginUser = (LoginTeacherEntity) AccountDataService.getInstance().getLoginUserEntity();
        ClassCircleDataService.getSchoolTeacher(loginUser.getSchoolid() + "", new JSONParserCompleteListener()
        {
            @Override
            public void ParserCompleteListener(HttpResponseEntity responseEntity, Object object)
            {
                if (responseEntity.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess)
                {
                    // 获取成功
                    @SuppressWarnings("unchecked")
                    List<Tb_Dept_User> teachers = (List<Tb_Dept_User>) object;
                    // Rows are appended rather than replaced, so the adapter sees them through the
                    // same list reference before the refresh message arrives.
                    teacherArrays.addAll(teachers);
                    mHandler.sendEmptyMessage(1);
                }
                else
                {
                    // 获取数据失败
                    if (responseEntity.getErrorMsg() != null)
                        AlertPromptManager.getInstance().showAutoDismiss(responseEntity.getErrorMsg());
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes teacherArrays directly because the adapter is built on this same list.
        Tb_Dept_User teacherUser = teacherArrays.get(position);
        Intent intent = new Intent(this, UserInfoActivity.class);
        // teachers chat as "t" + uid (XMPPManager.loginOpenfire)
        intent.putExtra("user", "t" + teacherUser.getUserid() + com.brirevan.im.Constant.USER_SUFFIX);
        intent.putExtra("username", teacherUser.getUsername());
        // The uid is turned into a string by concatenation before it is passed.
        intent.putExtra("loginuid", AccountDataService.getInstance().getLoginUserEntity().getUid()+"");
        intent.putExtra("loginusername", AccountDataService.getInstance().getLoginUserEntity().getUsername());
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
