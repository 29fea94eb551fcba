/*
 * Shows a class's albums in a list. onActivityCreated creates an ArrayList shared with the
 * adapter, registers two receivers and requests page 1. Each successful response adds only the
 * albums not already present, re-sorts the whole list with AlbumsComparator, and signals mHandler
 * to refresh. A post broadcast requests page 1 again and merges it into the same list; a delete
 * broadcast removes the album with the matching id; both receivers are unregistered in
 * onDestroyView.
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
import android.widget.ListView;

import com.brirevan.adapter.FixColumnClassAlbumsAdapter;
import com.brirevan.common.Constant;
import com.brirevan.common.activity.ClassAlbumsDetialActivity;
import com.brirevan.common.utils.AlbumsComparator;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.data.service.AccountDataService;
import com.brirevan.data.service.ClassCircleDataService;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.LoginTeacherEntity;
import com.brirevan.entity.Tb_Albums;
import com.brirevan.fragment.BaseFragment;
import com.brirevan.listener.JSONParserCompleteListener;
import com.brirevan.teacher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 班级相册
 *
 */
public class ClassAlbumsFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    /**
     * Read directly from the arguments in onCreate, so the fragment must be created through
     * newInstance.
     */
    private String classId;

    private View rootView;
    private ListView listview;
    private FixColumnClassAlbumsAdapter adatper;
    /**
     * Owned by this fragment and handed to the adapter; it is changed in place, then
     * notifyDataSetChanged is called.
     */
    private List<Tb_Albums> classAlbumsArrays;

    private PostClassAlbumsSuccessReciver pcasReciver;
    private AlbumsDeleteSuccessReciver delReciver;

    public static ClassAlbumsFragment newInstance(String classid){
        ClassAlbumsFragment fragment = new ClassAlbumsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classid", classid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classId = getArguments().getString("classid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_class_albums, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listview = (ListView) rootView.findViewById(R.id.classAlbumsList);
        classAlbumsArrays = new ArrayList<Tb_Albums>();
        adatper = new FixColumnClassAlbumsAdapter(classAlbumsArrays, getActivity());
        listview.setAdapter(adatper);
        listview.setOnItemClickListener(this);

        //注册发表班级相册 成功 广播接收者
        pcasReciver = new PostClassAlbumsSuccessReciver();
        IntentFilter filter = new IntentFilter("com.brirevan.post.albums.success");
        getActivity().registerReceiver(pcasReciver, filter);

        //接收删除相册成功通知
        delReciver = new AlbumsDeleteSuccessReciver();
        IntentFilter delFilter = new IntentFilter("com.brirevan.del.albums.success");
        getActivity().registerReceiver(delReciver, delFilter);

        loadClassAlbums(1);
    }

    /**
     * 加载班级相册
     * @param page
     */
    private void loadClassAlbums(int page){
        // The cast requires the logged-in entity to be a LoginTeacherEntity.
        LoginTeacherEntity userEntity = (LoginTeacherEntity)AccountDataService.getInstance().getLoginUserEntity();
        String schoolid = userEntity.getSchoolid()+"";
        String uid =  AccountDataService.getInstance().getLoginUserid();

        ClassCircleDataService.getChildClassAlbums(classId, schoolid, uid, page, new JSONParserCompleteListener() {
            @Override
            public void ParserCompleteListener(HttpResponseEntity response, Object object) {
                if(response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess){
                    List<Tb_Albums> albumses = (List<Tb_Albums>)object;
                    for (Tb_Albums albums : albumses){
                        // contains uses Tb_Albums equality, so reloading page 1 after a post keeps
                        // the existing entries and adds only new ones.
                        if (!classAlbumsArrays.contains(albums)){
                            classAlbumsArrays.add(albums);
                        }
                    }

                    // Sorting after every merge keeps new albums in comparator order, not appended
                    // at the end.
                    Collections.sort(classAlbumsArrays, new AlbumsComparator());

                    // The message content is ignored; any message only refreshes the adapter.
                    mHandler.sendEmptyMessage(0);
                }else{

                    if (response.getErrorMsg() != null){
                        AlertPromptManager.getInstance().showAutoDismiss(response.getErrorMsg());
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(getActivity(), ClassAlbumsDetialActivity.class);
        // This list has no header, so the position is used as the index directly.
        Tb_Albums tb_Albums = classAlbumsArrays.get(position);
        intent.putExtra("albums", tb_Albums);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (pcasReciver != null) getActivity().unregisterReceiver(pcasReciver);
        if (delReciver != null) getActivity().unregisterReceiver(delReciver);
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            adatper.notifyDataSetChanged();
        }
    };


    /**
     * 接收发表班级相册成功的广播
     *
     */
    private class PostClassAlbumsSuccessReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter has only the post action, so every delivery reloads page 1 and merges the
            // results.
            loadClassAlbums(1);
        }
    }

    /**
     * 接收删除相册成功的广播
     *
     */
    private class AlbumsDeleteSuccessReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The albumsid extra must be present, since equals is called on it.
            String albumsId = intent.getStringExtra("albumsid");

            for (Tb_Albums albums : classAlbumsArrays) {

                if (albumsId.equals("" + albums.getId())){
                    // Removing inside the for-each loop is followed at once by break, so the
                    // iterator is never advanced after the change.
                    classAlbumsArrays.remove(albums);
                    break;
                }
            }

            // The list is refreshed even when no album matched.
            adatper.notifyDataSetChanged();
        }
    }

}
