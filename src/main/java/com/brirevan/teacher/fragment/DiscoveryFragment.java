/*
 * Shows the discovery menu as a list and turns a tapped row into a screen launch. The two parallel
 * arrays are handed to DiscoveryListAdapter once the activity exists. Row 0 opens
 * QQInShowActivity, rows 1 and 4 do nothing, and every other row opens WebViewActivity with a URL
 * and a title. Each launch uses the same slide-in transition.
 */
package com.brirevan.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brirevan.adapter.DiscoveryListAdapter;
import com.brirevan.common.activity.WebViewActivity;
import com.brirevan.teacher.R;
import com.brirevan.teacher.activity.QQInShowActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 发现界面
 *
 */
public class DiscoveryFragment extends Fragment {

    private DiscoveryListAdapter listAdapter;
    private ListView listView;
    private View rootView;

    /**
     * Indexes match menusurl and the list positions; the empty entries at 1 and 4 pair with empty
     * URLs and are the rows the click handler skips.
     */
    private String[] menus = {"亲亲秀", "", "家教智慧", "学习空间", "", "品格教育", "音乐儿歌", "故事百科"};
    private String[] menusurl = {"", "", "http://content.example", "http://content.example/learningspace.html", "", "http://content.example/sinology.html", "http://content.example/music.html", "http://content.example/story.html"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_discovery, null, false);
        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // rootView is set in onCreateView, which runs before this callback, so the lookup searches
        // the inflated layout.
        listView = (ListView) rootView.findViewById(R.id.discoveryListView);
        listAdapter = new DiscoveryListAdapter(getActivity(), menus, menusurl, 1);
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {

                if (position == 1 || position == 4) {// 空项，不处理

                } else if (position == 0) {// 亲亲秀
                    MobclickAgent.onEvent(getActivity(), "t_discovery_qinqin_show");
                    Intent intent = new Intent(getActivity(),
                            QQInShowActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // Only position 2 records an analytics event; positions 3, 5, 6 and 7 open the
                    // web page without one.
                    if (position == 2)
                        MobclickAgent.onEvent(getActivity(), "t_discovery_pinke");
                    Intent intent = new Intent(getActivity(),
                            WebViewActivity.class);
                    // URL and title are read from the static arrays on DiscoveryListAdapter, not
                    // from this fragment's fields, so the web screen gets whatever that class
                    // holds at this position.
                    intent.putExtra("url", DiscoveryListAdapter.menusurl[position]);
                    intent.putExtra("title", DiscoveryListAdapter.menus[position]);
                    startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
    }
}
