/*
 * Shows one child's albums as a list under a header that carries a theme picture, avatar, name and
 * age, and visitor, like and comment counts. The child argument picks the mode: an empty or
 * missing id means the logged-in account's own child (owner mode); any other id means another
 * family's child, fetched by id (viewer mode). Once the child is known, loadChildrenInfoData
 * creates an AlbumsDataService whose list backs the adapter, then requests page 1 and the
 * statistics, and the callbacks hand results to mHandler. Four receivers are registered in
 * onActivityCreated and unregistered in onDestroyView, and they keep the list and header in step
 * with album posts, deletions, visibility changes and child updates.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.common.Constant;
import com.brirevan.common.ConstantURL;
import com.brirevan.common.utils.DateUtils;
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.common.utils.StringUtils;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.common.view.DrawableTextView;
import com.brirevan.common.view.RoundImageView;
import com.brirevan.data.service.AccountDataService;
import com.brirevan.data.service.AlbumsDataService;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.Tb_Albums;
import com.brirevan.entity.Tb_Children;
import com.brirevan.entity.Tb_Children_Total;
import com.brirevan.fragment.BaseFragment;
import com.brirevan.listener.JSONParserCompleteListener;
import com.brirevan.teacher.R;
import com.brirevan.teacher.activity.AlbumsDetailActivity;
import com.brirevan.teacher.activity.RecentlyVisitorActivity;
import com.brirevan.teacher.adapter.AlbumsAdapter;

import java.util.List;

/**
 * 孩子的相册列表
 *
 */
public class ChildAlbumsFragment extends BaseFragment{

    private View rootView;
    private ListView listView;

    private ImageView mHeadView;
    /**
     * Header row inflated in onActivityCreated; it holds the counters, the theme image, the avatar
     * and the name text, and sits at list position 0.
     */
    private View headerView;

    /**
     * The adapter and albumsService share one list, the one returned by getAlbumsArrays, so
     * changing that list and calling notifyDataSetChanged updates the screen.
     */
    private AlbumsAdapter adapter;
    /**
     * Stays null until loadChildrenInfoData gets a non-null child; the album receivers check it
     * before they touch the list.
     */
    private AlbumsDataService albumsService;

    //孩子的信息
    private RoundImageView avatarImageView;
    private TextView childInfoText;

    /**
     * Replaced by message 2 in mHandler and incremented in place by message 3.
     */
    private Tb_Children_Total tb_Children_Total = new Tb_Children_Total();

    private DrawableTextView visitorcount;
    private DrawableTextView likecount;
    private DrawableTextView commentcount;

    //当前的孩子信息
    private Tb_Children tb_Children_current = null;

    /**
     * Set in setAlbumsCurrentChild. It decides where the child and theme picture come from, and it
     * is also passed to the adapter and to the album request.
     */
    private boolean isOwer;//查看的相册是够是属于当前登录用户

    //请求孩子传过来的id
    private String childid_current = "-1";

    private PostAlbumsSuccessReciver pasReciver;
    private DelAlbumsSuccessReciver delReciver;
    private ChangeIsOpenReciver changeIsOpenReciver;
    private UpdateChildInfoReciver updateReciver;

    /**
     * A null or empty childId leads to owner mode in setAlbumsCurrentChild.
     */
    public static ChildAlbumsFragment newInstance(String childId){
        ChildAlbumsFragment fragment = new ChildAlbumsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("childid", childId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments may be null if the fragment was built without newInstance;
        // setAlbumsCurrentChild treats that as owner mode.
        Bundle bundle = getArguments();
        setAlbumsCurrentChild(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_child_albums, null, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The header must exist before configureListView, which looks up its views and attaches it
        // to the list.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.albums_home_header_layout, null, false);

        configureListView();

        // Only viewer mode fetches the child over the network. Owner mode already set
        // tb_Children_current from the account in onCreate, and loads from it at once.
        if (!isOwer){//如果是别人 家的相册  加载孩子信息

            AccountDataService.getChildrenByChilid(childid_current, new JSONParserCompleteListener() {
                @Override
                public void ParserCompleteListener(HttpResponseEntity response, Object object) {
                    if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess){
                        Tb_Children children = (Tb_Children)object;

                        // The requested id overrides whatever id the response carried, so later
                        // getId calls for visitors and album reloads use the id that was asked
                        // for; it must be numeric for Long.parseLong.
                        children.setId(Long.parseLong(childid_current));
                        // Assigned before loadChildrenInfoData, because updateChildThemePic reads
                        // tb_Children_current in viewer mode.
                        tb_Children_current = children;

                        //孩子信息加载完成之后 开始加载相册信息
                        loadChildrenInfoData(children);

                        //处理孩子头像、名字
                        setChildInfoText(children);
                    }else {
                        // A failure with no message shows nothing, and the header stays blank.
                        if (response.getErrorMsg() != null){
                            AlertPromptManager.getInstance().showAutoDismiss(response.getErrorMsg());
                        }
                    }
                }
            });

        }else {
            // If the account has no child, loadChildrenInfoData shows its error prompt, and the
            // null check skips the name and avatar.
            loadChildrenInfoData(tb_Children_current);
            if (tb_Children_current != null) setChildInfoText(tb_Children_current);
        }

        //注册发表相册 成功 广播接收者
        pasReciver = new PostAlbumsSuccessReciver();
        IntentFilter filter = new IntentFilter("com.brirevan.post.albums.success");
        // Registered on the activity, so each receiver must be unregistered in onDestroyView to
        // avoid outliving this view.
        getActivity().registerReceiver(pasReciver, filter);

        //接收删除相册成功通知
        delReciver = new DelAlbumsSuccessReciver();
        IntentFilter delFilter = new IntentFilter("com.brirevan.del.albums.success");
        getActivity().registerReceiver(delReciver, delFilter);

        //接收修改公开状态的广播
        changeIsOpenReciver = new ChangeIsOpenReciver();
        IntentFilter isOpenFilter = new IntentFilter("com.brirevan.changeisopen.albums.success");
        getActivity().registerReceiver(changeIsOpenReciver, isOpenFilter);

        updateReciver = new UpdateChildInfoReciver();
        IntentFilter updateFilter = new IntentFilter("com.brirevan.update.children.info");
        getActivity().registerReceiver(updateReciver, updateFilter);

    }


    /**
     * For example, "childid"="42" gives viewer mode with childid_current "42". An empty or absent
     * value gives owner mode with the account's child; childid_current stays "-1" if the account
     * has no child.
     */
    private void setAlbumsCurrentChild(Bundle bundle){

        if (bundle != null){
            String childrenId_current = bundle.getString("childid");
            if (StringUtils.isEmpty(childrenId_current)){//如果取不到值,那么就是家长自己查看自己孩子的相册

                isOwer = true;

                tb_Children_current = AccountDataService.getInstance().getUserChildren();
                if (tb_Children_current != null){
                    childid_current = tb_Children_current.getId() + "";
                }

                QQ360Log.e("ChildAlbumsFragment ....", " bundle  childid为空 .." + AccountDataService.getInstance().getLoginUserEntity().getAccount());
            }else {
                isOwer = false;
                childid_current = childrenId_current;

                QQ360Log.e("ChildAlbumsFragment ....", childrenId_current + " bundle  childid不为空 .." + AccountDataService.getInstance().getLoginUserEntity().getAccount());
            }
        }else {
            isOwer = true;

            tb_Children_current = AccountDataService.getInstance().getUserChildren();
            if (tb_Children_current != null){
                childid_current = tb_Children_current.getId() + "";
            }

            QQ360Log.e("ChildAlbumsFragment ....", " bundle  为空 .." + AccountDataService.getInstance().getLoginUserEntity().getAccount());
        }
    }


    /**
     * 访客、喜欢、评论
     */
    private void configureListView() {

        // Needs headerView and rootView to be set already, so it can only run from
        // onActivityCreated.
        visitorcount = (DrawableTextView)headerView.findViewById(R.id.visitorcountText);
        likecount = (DrawableTextView)headerView.findViewById(R.id.likecountText);
        commentcount = (DrawableTextView)headerView.findViewById(R.id.commentcountText);

        //头部
        mHeadView = (ImageView) headerView.findViewById(R.id.themeImageView);

        listView = (ListView)rootView.findViewById(R.id.listView);
        // Added as a non-selectable header, so it shifts every album down by one position.
        listView.addHeaderView(headerView, null, false);

        //设置 列表点击监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Intent intent = new Intent(getActivity(), AlbumsDetailActivity.class);
                // Subtracts 1 for the header: tapping the first album gives position 1, which maps
                // to index 0.
                Tb_Albums tb_Albums = albumsService.getAlbumsArrays().get(position - 1);
                intent.putExtra("albums", tb_Albums);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });


        //访客点击
        visitorcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去访客页面
                Intent intent  = new Intent(getActivity(), RecentlyVisitorActivity.class);
                // Relies on tb_Children_current having been set; in viewer mode that only happens
                // when the child request succeeds.
                intent.putExtra("childid", tb_Children_current.getId() + "");
                startActivity(intent);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null checks let this run even if onActivityCreated never registered the receivers.
        if (pasReciver != null) getActivity().unregisterReceiver(pasReciver);
        if (delReciver != null) getActivity().unregisterReceiver(delReciver);
        if (changeIsOpenReciver != null) getActivity().unregisterReceiver(changeIsOpenReciver);
        if (updateReciver != null) getActivity().unregisterReceiver(updateReciver);
    }

    /**
     * 孩子信息 加载完成之后 加载相册
     * 包括 相册、访客统计
     * @param children
     */
    private void loadChildrenInfoData(Tb_Children children) {

        // With a null child nothing else loads, albumsService stays null, and the album receivers
        // then ignore broadcasts.
        if (children == null){
            AlertPromptManager.getInstance().showAutoDismiss("获取孩子资料出错，请联系我们获得解决");
        }else {

            //加载相册主题图
            updateChildThemePic();

            //加载相册
            albumsService = new AlbumsDataService(children);
            // The adapter gets the service's own list rather than a copy, so a successful load
            // only has to post message 1.
            adapter = new AlbumsAdapter(getActivity(), albumsService.getAlbumsArrays(), children.getBirthday(), isOwer);
            listView.setAdapter(adapter);
            // Always starts at page 1 and passes the logged-in uid both as userid and as vchildid.
            loadChildAlbums(children.getId(), children.getChildname(), 1, AccountDataService.getInstance().getLoginUserEntity().getUid(), AccountDataService.getInstance().getLoginUserEntity().getUid());

            //加载 访客 统计数量
            loadChildTotal(children.getId());
        }
    }

    /**
     * 加载 相册
     */
    private void loadChildAlbums(Long childid, String childname, int page, Long userid, Long vchildid) {

        // The callback reads nothing from object; the adapter's list, which is shared with
        // albumsService, is expected to already hold the rows.
        albumsService.getChildrenAlbums(childid + "", childname, page, isOwer, userid, vchildid, new JSONParserCompleteListener() {
            @Override
            public void ParserCompleteListener(HttpResponseEntity response, Object object) {

                if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess){

                    // Routing through mHandler moves the adapter refresh onto the thread that
                    // created the fragment.
                    mHandler.sendEmptyMessage(1);

                }else if (!StringUtils.isEmpty(response.getErrorMsg())){
                    AlertPromptManager.getInstance().showAutoDismiss(response.getErrorMsg());
                }
            }
        });
    }

    /**
     * 加载 访客、喜欢、评论 统计
     */
    private void loadChildTotal(Long childid) {

        albumsService.getStatistics(childid + "", new JSONParserCompleteListener() {
            @Override
            public void ParserCompleteListener(HttpResponseEntity response, Object object) {

                if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess){

                    // The parsed totals travel as message 2, and mHandler stores them in the field
                    // and fills the three labels.
                    Tb_Children_Total tb_Children_Total = (Tb_Children_Total)object;

                    Message msg = new Message();
                    msg.obj = tb_Children_Total;
                    msg.what = 2;

                    mHandler.sendMessage(msg);

                }else if (!StringUtils.isEmpty(response.getErrorMsg())){
                    AlertPromptManager.getInstance().showAutoDismiss(response.getErrorMsg());
                }
            }
        });
    }


    /**
     * 显示孩子头像、名字
     * @param children
     */
    private void setChildInfoText(Tb_Children children) {

        // Once these views are found, childInfoText is non-null, and that is the signal
        // UpdateChildInfoReciver uses to allow redraws. The text and avatar come from
        // tb_Children_current, which must already be set.
        childInfoText = (TextView)headerView.findViewById(R.id.childInfoText);
        avatarImageView = (RoundImageView)headerView.findViewById(R.id.avatarImageView);

        updateChildrenInfo();
    }

    /**
     * 更新孩子信息
     */
    private void updateChildrenInfo(){
        // With a birthday, the text reads "我叫<name>  我<age>啦", where the age comes from
        // DateUtils.getOldYear against the current time; without a birthday only the name is
        // shown.
        if (tb_Children_current.getBirthday() != null){
            childInfoText.setText("我叫"+tb_Children_current.getChildname() + "  我" + DateUtils.getOldYear(tb_Children_current.getBirthday(), System.currentTimeMillis()) + "啦");
        }else{
            childInfoText.setText("我叫"+tb_Children_current.getChildname());
        }

        // The avatar is keyed by the child id alone.
        ImageLoadUtils.getInstance().loadAvarar(tb_Children_current.getId() + "", avatarImageView);
    }

    /**
     * 根据是否是自己 更新相册主题图显示
     */
    private void updateChildThemePic(){

        String themepic;

        // Owner mode reads the account's child again on each call rather than tb_Children_current,
        // so a theme changed on the account shows here. Viewer mode uses the fetched child.
        if (isOwer){
            themepic = AccountDataService.getInstance().getUserChildren().getThemepic();
        }else{
            themepic = tb_Children_current.getThemepic();
        }

        ImageLoadUtils.getInstance().loadThemeImage(ConstantURL.ALBUMS_load_PATH + "/"  + themepic, mHeadView);

    }


    /**
     * 接收发表相册成功的广播
     *
     */
    private class PostAlbumsSuccessReciver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            // Any new post reloads page 1 of the current child's albums, once they are being
            // loaded. ClassAlbumsFragment listens for the same action.
            if (intent.getAction().equals("com.brirevan.post.albums.success") && albumsService != null){
                 loadChildAlbums(tb_Children_current.getId(), tb_Children_current.getChildname() ,1,
                         AccountDataService.getInstance().getLoginUserEntity().getUid(), AccountDataService.getInstance().getLoginUserEntity().getUid());
            }
        }
    }

    /**
     * 接收修改相册公开状态成功的广播
     *
     */
    private class ChangeIsOpenReciver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.brirevan.changeisopen.albums.success") && albumsService != null){
                // Albums are matched by comparing each id's string form with the albumsid extra.
                String albumsid = intent.getStringExtra("albumsid");
                String isOpenStr = intent.getStringExtra("isopen");

                int isopen = -1;

                try {
                    // A missing or non-numeric isopen leaves -1, which skips the update below.
                    isopen = Integer.parseInt(isOpenStr);
                }catch (Exception e){}

                QQ360Log.e("ChildAlbumsFragment ....", "改变公开状态 相册.*****albumsid " + albumsid + "  isopen:" +  isopen);

                List<Tb_Albums> albumsList = albumsService.getAlbumsArrays();
                QQ360Log.e("ChildAlbumsFragment ....", "改变公开状态 相册.*****albumsList " + albumsList.size());
                if (isopen != -1 && albumsList != null){

                    for (Tb_Albums tb_Albums : albumsList) {
                        if (tb_Albums.getId().toString().equals(albumsid)){
                            // Only the first album with a matching id is changed, and the list is
                            // refreshed only when one matched.
                            tb_Albums.setIsopen(isopen);
                            QQ360Log.e("ChildAlbumsFragment ....", "改变公开状态 相册.888888888888888 " + albumsid + "  最终状态 isopen:" +  isopen);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 接收删除相册成功的广播
     *
     */
    private class DelAlbumsSuccessReciver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.brirevan.del.albums.success") && albumsService != null){
                String albumsid = intent.getStringExtra("albumsid");

                QQ360Log.e("ChildAlbumsFragment ....", "被删除相册.*****albumsid " + albumsid);

                List<Tb_Albums> albumsList = albumsService.getAlbumsArrays();

                QQ360Log.e("ChildAlbumsFragment ....", "被删除相册.*****albumsList " + albumsList.size());
                if (albumsList != null){

                    Tb_Albums deletedAlbum = null;

                    // The match is found first and removed after the loop, so the list is never
                    // changed while it is being iterated.
                    for (Tb_Albums tb_Albums : albumsList) {

                        if (tb_Albums.getId().toString().equals(albumsid)){
                            deletedAlbum = tb_Albums;
                            break;
                        }
                    }

                    if (deletedAlbum != null){
                        // Removing from the shared list and then notifying makes the row disappear
                        // without a reload.
                        albumsList.remove(deletedAlbum);
                        QQ360Log.e("ChildAlbumsFragment ....", "被删除相册.*****" + deletedAlbum);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * 接收更新孩子信息的广播
     *
     */
    private class UpdateChildInfoReciver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            // Ignores the intent's contents. It re-renders name, age and avatar from
            // tb_Children_current, once they are shown.
            if (childInfoText != null) updateChildrenInfo();
        }
    }

    /**
     * Message 1 refreshes the list. Message 2 replaces the totals and rewrites all three labels,
     * for example "访客(3)". Message 3 adds one like locally, for example 4 becomes 5, and shows the
     * new count.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                adapter.notifyDataSetChanged();
            }

            if (msg.what == 2) {
                tb_Children_Total = (Tb_Children_Total) msg.obj;

                visitorcount.setText("访客("+tb_Children_Total.getVisitcount()+")");
                likecount.setText("喜欢("+tb_Children_Total.getLikecount()+")");
                commentcount.setText("评论("+tb_Children_Total.getComcount()+")");
            }

            if (msg.what == 3) {
                //喜欢
                tb_Children_Total.setLikecount(tb_Children_Total.getLikecount() + 1);
                likecount.setText("("+tb_Children_Total.getLikecount()+")");
            }
        }
    };
}
