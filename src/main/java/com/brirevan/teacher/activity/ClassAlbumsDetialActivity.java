/*
 * Shows one album post passed in the "albums" extra. A header above the comment list shows the
 * author, time, text, images and the like and comment counts. Below the header are comments loaded
 * from the server. Users can like the post, add a comment, open an image in a full-screen pager,
 * and delete the post if they posted it. Successful likes and comments update the local album
 * object and the header text instead of reloading the album. A successful delete ends the activity
 * with a result for the caller. Comments are reloaded from page 1 on start and after each posted
 * comment.
 */
package com.brirevan.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.adapter.AlbumsCommentAdapter;
import com.brirevan.adapter.CommonImageAdapter;
import com.brirevan.api.manager.AlbumsApiManager;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.activity.ImagePagerActivity;
import com.brirevan.common.utils.DateUtils;
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.common.utils.KeyboardUtils;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.common.utils.StringUtils;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.common.view.NoScrollGridView;
import com.brirevan.common.view.RoundImageView;
import com.brirevan.data.service.AccountDataService;
import com.brirevan.data.service.AlbumsDataService;
import com.brirevan.common.Constant;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.Tb_Albums;
import com.brirevan.entity.Tb_Albums_Comment;
import com.brirevan.entity.Tb_Albums_File;
import com.brirevan.listener.DialogButtonOnClickedListener;
import com.brirevan.listener.JSONParserCompleteListener;
import com.brirevan.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class ClassAlbumsDetialActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private LinearLayout likeLayout;
    TextView likeCountText;
    TextView commentCountText;
    private View headerView;

    private TextView usernameText;
    private TextView contentText;
    private TextView timeText;
    private TextView classText;
    private TextView tagText;
    private RoundImageView avatarImage;

    private ListView listView;
    private Button sendButton;

    private String userId;
    Handler handler = new Handler();

    private NoScrollGridView imageGrid;
    private ArrayList<String> imageUrls;    //图片地址文件列表
    private CommonImageAdapter imageAdapter;

    /**
     * Read from the intent in onCreate. Its like and comment counts are changed in place after
     * successful requests, so the header reflects them without a reload.
     */
    Tb_Albums album;
    /**
     * The same list instance is held by the adapter, so callbacks clear and refill it rather than
     * replace it.
     */
    List<Tb_Albums_Comment> comments;
    AlbumsCommentAdapter commentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.albumsdetailactivity);

        // The "albums" extra (a Parcelable) must be present, because it is used without a null check right below.
        album = getIntent().getParcelableExtra("albums");
        // Used as the acting user for like and delete requests. Comment posts read the account
        // entity directly instead.
        userId = AccountDataService.getInstance().getLoginUserid();
        QQ360Log.e("AlbumsDetailActivity.java", " 当前相册状态***************: " + album.getIsopen().intValue());

        initTitleBar();

        listView = (ListView) findViewById(R.id.listView);
        sendButton = (Button) findViewById(R.id.btn_send);
        commentInput = (EditText) findViewById(R.id.edit_comment);

        sendButton.setOnClickListener(new SendClickListener());

        //添加ListView头部
        initViews();

        //评论
        comments = new ArrayList<Tb_Albums_Comment>();
        // The adapter is set after initViews has added the header, keeping the
        // header-before-adapter order that older ListView versions require.
        commentAdapter = new AlbumsCommentAdapter(this, comments);
        listView.setAdapter(commentAdapter);
        // Only page 1 is ever requested in this class.
        loadComments("" + album.getId(), 1);
    }

    private void initTitleBar() {
        backText.setVisibility(View.VISIBLE);
        backText.setText("相册详情");
        titleText.setVisibility(View.INVISIBLE);

        backText.setOnClickListener(new BackClickListener());

        //是自己发布的相册，显示删除按钮
        if (album.getUserid().longValue() == AccountDataService.getInstance().getLoginUserEntity().getUid().longValue()) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
        rightButton.setImageResource(R.drawable.albums_del);
        rightButton.setOnClickListener(new RightButtonClickListener());
    }

    //返回按钮
    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ClassAlbumsDetialActivity.this.finish();
        }
    }

    //删除相册
    class RightButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Deletion runs only after the user confirms the dialog; cancelling does nothing.
            if (album != null) {
                AlertPromptManager.getInstance().showAlertDialog(ClassAlbumsDetialActivity.this, "删除相册",
                        "您确定删除这条相册吗？", new DialogButtonOnClickedListener() {
                            @Override
                            public void onOkBtnClick() {
                                deleteAlbum();
                            }

                            @Override
                            public void onCancelBtnClick() {
                            }
                        });
            }
        }
    }

    /**
     * The click listeners show the loading prompt before this request, and LikeCallback hides it.
     */
    private void likeAlbum(Tb_Albums entity, String usrid) {
        AlbumsApiManager.like("" + entity.getId(), usrid, new LikeCallback(ClassAlbumsDetialActivity.this));
    }

    /**
     * Result handling is posted to the UI thread because it updates header views.
     */
    class LikeCallback implements JSONParserCompleteListener {

        Activity theActivity;

        LikeCallback(Activity act) {
            this.theActivity = act;
        }

        @Override
        public void ParserCompleteListener(final HttpResponseEntity result, Object object) {

            this.theActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertPromptManager.getInstance().hide();
                    if (result.getResponseCode() != Constant.ResponseCode.ResponseCodeSuccess) {
                        AlertPromptManager.getInstance().showAutoDismiss("点赞失败:");
                        return;
                    }
                    // A null like count counts as zero, so the first like shows 1, while a count
                    // of 4 becomes 5. The count is raised locally and not re-read from the server.
                    album.setLikecount(album.getLikecount() == null ? 1 : album.getLikecount() + 1);
                    likeCountText.setText("喜欢(" + album.getLikecount().toString() + ")");
                }
            });
        }
    }

    private void loadComments(String albumId, int pageIndex) {
        AlbumsDataService.getAlbumCommentlist(albumId, pageIndex, new CommentListCallback(ClassAlbumsDetialActivity.this));
    }

    class CommentListCallback implements JSONParserCompleteListener {
        Activity theActivity;

        CommentListCallback(Activity act) {
            this.theActivity = act;
        }

        @Override
        public void ParserCompleteListener(HttpResponseEntity response, Object object) {
            // A null object, such as after a failed request, leaves the current comments on
            // screen.
            final List<Tb_Albums_Comment> commentlist = (List<Tb_Albums_Comment>) object;

            this.theActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (commentlist != null) {
                        comments.clear();
                        comments.addAll(commentlist);
                        commentAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    //初始化视图
    private void initViews() {
        // The header is inflated without a parent and added as non-selectable, so tapping it does
        // not trigger list item clicks.
        headerView = LayoutInflater.from(this).inflate(R.layout.albumsdetail_header, null, false);
        listView.addHeaderView(headerView, null, false);

        imageGrid = (NoScrollGridView) headerView.findViewById(R.id.gridView);
        usernameText = (TextView) headerView.findViewById(R.id.tv_username);
        contentText = (TextView) headerView.findViewById(R.id.tv_content);
        timeText = (TextView) headerView.findViewById(R.id.tv_time);
        classText = (TextView) headerView.findViewById(R.id.tv_classtext);
        tagText = (TextView) headerView.findViewById(R.id.tv_tag);
        avatarImage = (RoundImageView) headerView.findViewById(R.id.iv_avatar);
        likeCountText = (TextView) headerView.findViewById(R.id.tv_likecount);
        commentCountText = (TextView) headerView.findViewById(R.id.tv_commentcount);
        // Unlike the other views, this one is looked up in the activity layout, not the header.
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        likeLayout = (LinearLayout) headerView.findViewById(R.id.ll_like);

        // Must run after the header views above are found, since it fills them.
        bindAlbumInfo();

        imageUrls = new ArrayList<>();
        // Image URLs keep the album's file order, so a grid position is also the index into this
        // list passed to the pager.
        for (Tb_Albums_File t : album.getFileList()) {
            imageUrls.add(t.getFileUrl());
        }

        imageAdapter = new CommonImageAdapter(ClassAlbumsDetialActivity.this, imageUrls);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(this);

        likeLayout.setOnClickListener(new LikeBarClickListener());
        likeCountText.setOnClickListener(new LikeTextClickListener());
        commentCountText.setOnClickListener(new CommentTextClickListener());
        avatarImage.setOnClickListener(new AvatarClickListener());
    }

    class AvatarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

        }
    }

    //显示相册信息
    private void bindAlbumInfo() {
        usernameText.setText(album.getUsername());
        // A blank time, text or count falls back to empty text or 0 when album is null. Like and
        // comment counts that are null also show 0.
        timeText.setText(album == null ? "" : DateUtils.longTimeToString(album.getCreatetime(), "yyyy-MM-dd HH:mm:ss"));
        if (album != null && album.getChildid() != null) {
            ImageLoadUtils.getInstance().loadAvarar(album.getChildid() + "", avatarImage);
        }

        contentText.setText(album == null ? "" : album.getContent() == null ? "" : album.getContent());
        // Text that is empty or only whitespace hides the content view completely.
        if (contentText.getText().toString().trim().equals("")) {
            contentText.setVisibility(View.GONE);
        }
        likeCountText.setText((album == null ? "喜欢(0)" : "喜欢(" + (album.getLikecount() == null ? "0" : album.getLikecount()) + ")"));
        commentCountText.setText((album == null ? "评论(0)" : "评论(" + (album.getComcount() == null ? "0" : album.getComcount()) + ")"));

    }

    //点赞
    class LikeBarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AlertPromptManager.getInstance().showLoadingWithMessage(ClassAlbumsDetialActivity.this, "支持一下...");
            likeAlbum(album, userId);
        }
    }

    //点赞
    class LikeTextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            AlertPromptManager.getInstance().showLoadingWithMessage(ClassAlbumsDetialActivity.this, "支持一下...");
            likeAlbum(album, userId);
        }
    }

    //评论
    EditText commentInput;
    LinearLayout commentLayout;

    class CommentTextClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Focuses the comment box and asks for the soft keyboard, without sending anything.
            commentInput.requestFocus();
            android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(commentInput, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
        }
    }

    //发送评论
    class SendClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            btn_sendBtnClicked();
        }
    }

    class CommentPostCallback implements JSONParserCompleteListener {
        Activity theActivity;

        CommentPostCallback(Activity act) {
            this.theActivity = act;
        }

        @Override
        public void ParserCompleteListener(HttpResponseEntity result, Object object) {
            AlertPromptManager.getInstance().hide();
            // On success the input is cleared and comments are reloaded from page 1. The comment
            // count is raised by one locally, with null treated as 0, so the first comment shows
            // 1.
            if (result.getResponseCode() != Constant.ResponseCode.ResponseCodeSuccess) {
                AlertPromptManager.getInstance().showAutoDismiss("发布评论失败");
                return;
            }
            AlertPromptManager.getInstance().showAutoDismiss("提交成功");
            commentInput.setText("");
            loadComments("" + album.getId(), 1);
            if (album.getComcount() != null) {
                album.setComcount(album.getComcount() + 1);
            } else {
                album.setComcount(1);
            }
            commentCountText.setText("评论(" + album.getComcount() + ")");
        }
    }

    //删除相册
    final void deleteAlbum() {
        // The loading prompt shown here is hidden in DeleteAlbumCallback on either outcome.
        AlertPromptManager.getInstance().showLoadingWithMessage(this, "正在删除相册...");
        AlbumsApiManager.delete("" + album.getId(), userId, new DeleteAlbumCallback(ClassAlbumsDetialActivity.this));
    }

    class DeleteAlbumCallback implements JSONParserCompleteListener {
        Activity theActivity;


        DeleteAlbumCallback(Activity act) {
            this.theActivity = act;
        }

        @Override
        public void ParserCompleteListener(final HttpResponseEntity response, Object object) {
            this.theActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AlertPromptManager.getInstance().hide();
                    if (response.getResponseCode() != Constant.ResponseCode.ResponseCodeSuccess) {
                        // Failure keeps the activity open and shows the server's error message
                        // after the prefix.
                        AlertPromptManager.getInstance().showAutoDismiss("删除失败:" + response.getErrorMsg());
                        return;
                    }

                    Intent intent = new Intent();
                    intent.putExtra("index", -1);
                    intent.putExtra("fromdetail", 2);
                    // The result code is RESULT_CANCELED, so the caller has to read the index and
                    // fromdetail extras to learn the album was deleted.
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }
            });
        }
    }

    public void btn_sendBtnClicked() {
        // Empty input only shows a prompt. Otherwise the keyboard is hidden and the comment is
        // sent with two null arguments, the logged-in user's uid, name and type, and the album's
        // school id.
        String input = commentInput.getText().toString();
        if (!StringUtils.isEmpty(input)) {
            KeyboardUtils.dissJianPan(ClassAlbumsDetialActivity.this, commentInput);
            AlertPromptManager.getInstance().showLoadingWithMessage(ClassAlbumsDetialActivity.this, "数据正在提交...");
            AlbumsApiManager.commentpost(album.getId(),
                    input, null,
                    null,
                    AccountDataService.getInstance().getLoginUserEntity().getUid(),
                    AccountDataService.getInstance().getLoginUserEntity().getUsername(),
                    AccountDataService.getInstance().getLoginUserEntity().getUserType(),
                    album.getSchoolid(), new CommentPostCallback(ClassAlbumsDetialActivity.this));
        } else {
            AlertPromptManager.getInstance().showAutoDismiss("请输入评论内容!");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In this class the activity is registered only on the image grid, so taps normally take
        // the else branch. That branch opens the pager at the tapped image.
        if (parent.getId() == R.id.iv_classavatar) {
            QQ360Log.e("AlbumsDetailActivity.java", " 您点击了来访者的头像8*************** ");
        } else {
            Intent intent = new Intent(ClassAlbumsDetialActivity.this, ImagePagerActivity.class);

            intent.putExtra("image_urls", imageUrls);
            intent.putExtra("image_index", position);
            startActivity(intent);
        }
    }

}
