/*
 * Lists the students of one class and lets the teacher open a student's family screen or remove
 * the student from the class. newInstance stores the class id in the arguments, onCreate reads it
 * back, and onActivityCreated sets up the list and starts the member request only when that id is
 * not empty. The request callback appends students to the shared list and posts to a Handler that
 * refreshes the adapter. The adapter reports remove requests to RemoveMemberListener, which asks
 * for confirmation, calls the server, and then drops the student from the same list.
 */
package com.brirevan.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brirevan.adapter.TeacherClassMemberAdapter;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.data.service.AccountDataService;
import com.brirevan.data.service.ClassCircleDataService;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.Tb_Class_student;
import com.brirevan.fragment.BaseFragment;
import com.brirevan.listener.DialogButtonOnClickedListener;
import com.brirevan.listener.JSONParserCompleteListener;
import com.brirevan.listener.TeacherClassMemberManagerListener;
import com.brirevan.teacher.R;
import com.brirevan.teacher.activity.ChildFamilyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级成员列表
 *
 */
public class ClassMemberFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Each page (one class) keeps its own list and adapter, set in onActivityCreated.
     */
    private List<Tb_Class_student> studentArrays;
    private TeacherClassMemberAdapter adapter;

    private View rootView;
    private String classId;
    private ListView listview;

    /**
     * Passing the id through the arguments bundle lets it survive the system recreating the
     * fragment.
     */
    public static ClassMemberFragment newInstance(String classid) {
        ClassMemberFragment fragment = new ClassMemberFragment();

        Bundle bundle = new Bundle();
        bundle.putString("classid", classid);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs the arguments bundle that newInstance sets, so the fragment has to be created
        // through newInstance.
        classId = getArguments().getString("classid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_class_member, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        QQ360Log.e("","-------------------没有绑定ID------------------");
        QQ360Log.e("","-------------------------------------:" + classId);


        // With no class id nothing is set up: listview, studentArrays and adapter stay null and no
        // request is sent.
        if (TextUtils.isEmpty(classId)) {
            QQ360Log.e("","-------------------没有绑定ID------------------");
        } else {
            listview = (ListView) rootView.findViewById(R.id.classMemberList);

            // 初始化数据
            studentArrays = new ArrayList<Tb_Class_student>();
            // The adapter receives RemoveMemberListener, through which it reports a remove request
            // for a row's student.
            adapter = new TeacherClassMemberAdapter(getActivity(), studentArrays, new RemoveMemberListener(), 1);
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(this);

            getClassMemeber();
        }
    }
    /**
     * Built along with the fragment, so it runs on that thread's Looper; getClassMemeber posts to
     * it so the adapter refresh happens there, whatever thread the network callback uses.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
        };
    };

    /**
     * 获取班级成员
     */
    private void getClassMemeber() {
        ClassCircleDataService.getClassMenber(classId, new JSONParserCompleteListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void ParserCompleteListener(HttpResponseEntity response, Object object) {
                // On success the returned students are appended to the fresh list made in
                // onActivityCreated.
                if (response.getResponseCode() == com.brirevan.common.Constant.ResponseCode.ResponseCodeSuccess) {
                    List<Tb_Class_student> studens = (List<Tb_Class_student>) object;
                    studentArrays.addAll(studens);
                    mHander.sendEmptyMessage(1);
                } else {
                    // A failure with no error message shows nothing and leaves the list as it was.
                    if (response.getErrorMsg() != null) {
                        AlertPromptManager.getInstance().showAutoDismiss(response.getErrorMsg());
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // position indexes studentArrays directly because the adapter is built on that list.
        Tb_Class_student student = studentArrays.get(position);

        Intent intent = new Intent(getActivity(), ChildFamilyActivity.class);
        intent.putExtra("student", student);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 将孩子移出班级
     *
     */
    private class RemoveMemberListener implements TeacherClassMemberManagerListener {

        @Override
        public void removeMember(final Tb_Class_student student) {

            // Only the OK button starts the server call.
            AlertPromptManager.getInstance().showAlertDialogWithText(getActivity(), "确认移除",
                    "确认要将" + student.getChildname() + "移除出班级群吗？", "取消", "确认",
                    new DialogButtonOnClickedListener() {

                        @Override
                        public void onOkBtnClick() {
                            // 调用移除接口
                            String teacherid = AccountDataService.getInstance().getLoginUserid();

                            // The request uses the student's own class id, not the fragment's
                            // classId, along with the logged-in teacher's id.
                            ClassCircleDataService.removeMember(student.getChildid(), student.getClassid(),
                                    teacherid, new JSONParserCompleteListener() {

                                        @Override
                                        public void ParserCompleteListener(HttpResponseEntity response, Object object) {
                                            // Both outcomes show the response's error message
                                            // text, which on success serves as the confirmation
                                            // toast.
                                            if (response.getResponseCode() == com.brirevan.common.Constant.ResponseCode.ResponseCodeSuccess) {
                                                // 移除成功
                                                AlertPromptManager.getInstance().showAutoDismiss(response.getErrorMsg());

                                                // The student leaves the list only after the server
                                                // reports success; removal is by object, so the row
                                                // goes even if positions changed.
                                                studentArrays.remove(student);
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                AlertPromptManager.getInstance().showAutoDismiss(response.getErrorMsg());
                                            }
                                        }
                                    });

                        }

                        @Override
                        public void onCancelBtnClick() {

                        }
                    });

        }
    }
}
