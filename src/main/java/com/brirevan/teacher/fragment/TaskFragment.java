/*
 * Builds the teacher task grid, whose items depend on the school type, and opens one screen per
 * item id. onCreateView inflates the layout, binds gridview through ButterKnife and starts a
 * request for pending class-join applications. onActivityCreated builds menuLists, sets up the
 * title bar and the adapter, and registers a receiver for handled approvals. The request response
 * and the receiver both change the badge count on the 1008 item and then post to mHandler, which
 * refreshes the grid. menuLists is the data shared by the adapter, the click handler, the response
 * callback and the receiver.
 */
package com.brirevan.teacher.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brirevan.common.Constant;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.data.service.AccountDataService;
import com.brirevan.data.service.ClassCircleDataService;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.LoginTeacherEntity;
import com.brirevan.entity.Tb_Class_Teacher;
import com.brirevan.fragment.BaseFragment;
import com.brirevan.listener.JSONParserCompleteListener;
import com.brirevan.teacher.R;
import com.brirevan.teacher.activity.ApprovaleActivity;
import com.brirevan.teacher.activity.ArticleListActivity;
import com.brirevan.teacher.activity.ClassAlbumsContainerActivity;
import com.brirevan.teacher.activity.ClassMemberContainerActivity;
import com.brirevan.teacher.activity.TeacherContactsActivity;
import com.brirevan.teacher.adapter.TaskAdapter;
import com.brirevan.teacher.entity.MenuEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TaskFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Package-private so that TaskFragment$$ViewInjector can assign it and clear it.
     */
    @InjectView(R.id.menuGridview)
    GridView gridview;
    private TaskAdapter adapter;
    private View rootView;
    private List<MenuEntity> menuLists;
    private ApprovalReciver aReciver;

    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the fragment,
     * and notifyDataSetChanged runs there for messages from the response callback or the receiver.
     * The message contents are ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_task, null);
        ButterKnife.inject(this, rootView);
        // Requests page 1 of the join-application list; only the "count" field of the response is
        // used, to set the badge.
        loadApplyList(1); // 进班申请
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initMenuData();
        initActionBar();
        // initMenuData must run first so the adapter receives a non-null list.
        adapter = new TaskAdapter(menuLists, getActivity());
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(this);

        aReciver = new ApprovalReciver();
        // Registered on the activity, so onDestroyView must unregister it from the same activity.
        IntentFilter filter = new IntentFilter("com.brirevan.handler.approval");
        getActivity().registerReceiver(aReciver, filter);
    }

    private void initActionBar() {
        titleText.setText("任务");
        // The button is hidden, yet its text and listener are still set; the 1008 grid item opens
        // the same ApprovaleActivity.
        rightText.setVisibility(View.GONE);
        rightText.setText("进班申请");
        rightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ApprovaleActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(
                        R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    /**
     * Builds a menu of seven items. The school type sets a default, the first class in the
     * teacher's class list overrides it, and the kindergarten case picks the second and third
     * items. For example, a kindergarten class yields ids 1000, 1001, 1005, 1007, 1004, 1006,
     * 1008, and any other type yields 1000, 1001, 1009, 1007, 1004, 1006, 1008.
     */
    private void initMenuData() {
        LoginTeacherEntity entity = (LoginTeacherEntity) AccountDataService
                .getInstance().getLoginUserEntity();
        Constant.QQ360SchoolType type = Constant.QQ360SchoolType
                .valueOf(entity.getSchooltype());
        List<Tb_Class_Teacher> classList = entity.getClassteacherList();
        Iterator<Tb_Class_Teacher> it = classList.iterator();
        // 以第一个班级的类型为准
        while (it.hasNext()) {
            Tb_Class_Teacher firstClass = it.next();
            type = Constant.QQ360SchoolType.valueOf(firstClass.getClasstype());
            // The break means at most one element is read; an empty class list leaves the school
            // type in place.
            break;
        }
        menuLists = new ArrayList<MenuEntity>();
        // Item ids, not list positions, drive onItemClick and the badge updates, so positions can
        // differ between school types without breaking either.
        menuLists.add(new MenuEntity(R.drawable.menu_notice_selector, 1000,
                "通知公告"));
        if (type == Constant.QQ360SchoolType.QQ360SchoolTypeKindergarten) {// 幼儿园
            menuLists.add(new MenuEntity(R.drawable.menu_timetable_selector,
                    1001, "周活动表"));
            menuLists.add(new MenuEntity(R.drawable.menu_recipe_selector, 1005,
                    "每周食谱"));
        } else {
            menuLists.add(new MenuEntity(R.drawable.menu_timetable_selector,
                    1001, "学生课表"));
            menuLists.add(new MenuEntity(R.drawable.menu_work_selector, 1009,
                    "作业练习"));

        }
        menuLists.add(new MenuEntity(R.drawable.menu_class_member_selector,
                1007, "班级成员"));
        menuLists.add(new MenuEntity(R.drawable.menu_contacts_selector, 1004,
                "教师通讯录"));
        menuLists.add(new MenuEntity(R.drawable.menu_class_albums_selector,
                1006, "班级相册"));
        menuLists.add(new MenuEntity(R.drawable.inclass_selector, 1008, "入班审核"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes menuLists directly, so the grid must show the list in its stored order.
        MenuEntity entity = menuLists.get(position);
        Intent intent = null;
        if (entity.getItemid() == 1000) {// 通知公告
            intent = new Intent(getActivity(), ArticleListActivity.class);
            intent.putExtra("title", entity.getName());
            // The article type is sent as a string by appending an empty string to its value.
            intent.putExtra("type", Constant.QQ360ArticleType.QQ360ArticleTypeNotice.value() + "");
        } else if (entity.getItemid() == 1006) {// 班级相册
            intent = new Intent(getActivity(), ClassAlbumsContainerActivity.class);
            intent.putExtra("title", entity.getName());
        } else if (entity.getItemid() == 1001) {// 周活动表 / 学生课表
            intent = new Intent(getActivity(), ArticleListActivity.class);
            intent.putExtra("title", entity.getName());
            intent.putExtra("type", Constant.QQ360ArticleType.QQ360ArticleTypeTimetable.value() + "");
        } else if (entity.getItemid() == 1005) {// 每周食谱
            intent = new Intent(getActivity(), ArticleListActivity.class);
            intent.putExtra("title", entity.getName());
            intent.putExtra("type", Constant.QQ360ArticleType.QQ360ArticleTypeRecipe.value() + "");
        } else if (entity.getItemid() == 1009) {// 作业练习
            intent = new Intent(getActivity(), ArticleListActivity.class);
            intent.putExtra("title", entity.getName());
            intent.putExtra("type", Constant.QQ360ArticleType.QQ360ArticleTypeWork
                    .value() + "");
        } else if (entity.getItemid() == 1007) {// 班级成员
            MobclickAgent.onEvent(getActivity(),"t_class_circle_class_member");
            intent = new Intent(getActivity(), ClassMemberContainerActivity.class);
        } else if (entity.getItemid() == 1004) {// 教师通讯录
            intent = new Intent(getActivity(), TeacherContactsActivity.class);
        } else if (entity.getItemid() == 1008) {// 入班审核
            intent = new Intent(getActivity(), ApprovaleActivity.class);
        }
        // Every id that initMenuData creates has a branch above, so intent is set for each item in
        // the list.
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    private void loadApplyList(int page) {
        // The logged-in user id is sent as the teacher id, and the page number is sent as a
        // string, so 1 becomes "1".
        String teacherid = AccountDataService.getInstance().getLoginUserid();
        ClassCircleDataService.getJoinApplyList(teacherid, page + "",
                new JSONParserCompleteListener() {

                    @Override
                    public void ParserCompleteListener(
                            HttpResponseEntity response, Object object) {
                        if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
                            // On success the parsed object is a map whose "count" value is a
                            // decimal string; "3" sets the 1008 badge to 3.
                            HashMap<String, Object> resultMap = (HashMap<String, Object>) object;
                            String undealCount = (String) resultMap.get("count");
                            Iterator<MenuEntity> it = menuLists.iterator();
                            while (it.hasNext()) {
                                MenuEntity menu = it.next();
                                if (menu.getItemid() == 1008) {
                                    menu.setBadgeCount(Integer
                                            .parseInt(undealCount));
                                    break;
                                }
                            }
                            // The grid is refreshed through mHandler rather than directly, so the
                            // adapter update runs on the handler's thread.
                            mHandler.sendEmptyMessage(0);
                        } else {
                            // A failed response with no error message is dropped without any
                            // prompt.
                            if (response.getErrorMsg() != null) {
                                AlertPromptManager.getInstance()
                                        .showAutoDismiss(response.getErrorMsg());
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skipped when the view is destroyed before onActivityCreated created the receiver.
        if (aReciver != null) {
            getActivity().unregisterReceiver(aReciver);
        }
    }

    /**
     * Each "com.brirevan.handler.approval" broadcast lowers the 1008 badge by one, so one broadcast
     * is expected per handled application.
     */
    private class ApprovalReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Iterator<MenuEntity> it = menuLists.iterator();
            while (it.hasNext()) {
                MenuEntity menu = it.next();
                if (menu.getItemid() == 1008) {
                    // A badge of 3 becomes 2 after one broadcast.
                    int count = menu.getBadgeCount();
                    menu.setBadgeCount(count - 1);
                    break;
                }
            }
            // Posted even if no 1008 item was found, so the grid redraws on every broadcast.
            mHandler.sendEmptyMessage(0);
        }

    }
}
