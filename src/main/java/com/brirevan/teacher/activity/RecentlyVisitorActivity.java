/*
 * Shows the recent visitors of a child whose id arrives as the "childid" extra. onCreate binds an
 * empty list to the adapter first, then asks AlbumsDataService for the visitor list, but only when
 * the id is not blank. The callback appends the returned rows to that same list object and
 * notifies the adapter, so the list reference must never be replaced. On failure, a non-empty
 * error message is shown as an auto-dismissing prompt and the list stays empty.
 */
package com.brirevan.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.brirevan.common.Constant;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.utils.StringUtils;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.data.service.AlbumsDataService;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.Tb_Children_Visitor;
import com.brirevan.listener.JSONParserCompleteListener;
import com.brirevan.teacher.R;
import com.brirevan.teacher.adapter.RecentlyVisitorAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecentlyVisitorActivity extends BaseActivity
{
    private ListView lv_visitor;

    private RecentlyVisitorAdapter adapter;

    private List<Tb_Children_Visitor> list;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recenly_visitor);
        backText.setVisibility(View.VISIBLE);
        backText.setText("最近访客");
        lv_visitor = (ListView) findViewById(R.id.lv_visitor);
        Intent intent = getIntent();
        // The adapter holds this exact list instance and loaded rows are added into it rather than
        // assigned, so it must exist before the adapter is built.
        list = new ArrayList<>();
        adapter = new RecentlyVisitorAdapter(getApplicationContext(), list);
        lv_visitor.setAdapter(adapter);
        String chilidid = intent.getStringExtra("childid");
        // A null, empty or whitespace-only id such as "  " skips the request and leaves the screen
        // with an empty list.
        if (chilidid != null && !chilidid.trim().equals(""))
        {
            loadTotallastvisitor(chilidid);
        }
    }

    private void loadTotallastvisitor(String childid)
    {
        AlbumsDataService.totallastvisitorlist(childid, new JSONParserCompleteListener()
        {
            @Override
            public void ParserCompleteListener(HttpResponseEntity responseEntity, Object object)
            {
                if (responseEntity.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess)
                {
                    @SuppressWarnings("unchecked")
                    List<Tb_Children_Visitor> datalist = (List<Tb_Children_Visitor>) object;
                    // addAll appends, so each successful reply extends whatever is already shown;
                    // the cast relies on the service passing a list of visitors on success.
                    list.addAll(datalist);
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    // 获取数据失败
                    if (!StringUtils.isEmpty(responseEntity.getErrorMsg()))
                        AlertPromptManager.getInstance().showAutoDismiss(responseEntity.getErrorMsg());
                }
            }
        });
    }

}
