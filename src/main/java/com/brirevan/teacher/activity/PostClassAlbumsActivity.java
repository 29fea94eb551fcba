/*
 * Lets a teacher compose a class album post and queue it for upload. onCreate builds the form and
 * picks the class, automatically when the teacher has exactly one class. It wires the photo grid,
 * whose cell after the last photo opens the camera or the library picker. onActivityResult merges
 * each returned library selection, camera shot, preview edit or tag choice into selectPhotoList,
 * idList and the tag FlowLayout. The right action-bar button validates these fields and builds a
 * Tb_Albums record plus one FileUploadInfo per photo. It hands them to ImageCompressManager and
 * closes the screen; every change to selectPhotoList, which the grid adapter shares, is followed
 * by notifyDataSetChanged.
 */
package com.brirevan.teacher.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirevan.adapter.ImageGridViewAdapter;
import com.brirevan.common.Constant;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.activity.CustomPhotoActivity;
import com.brirevan.common.activity.ImagePagerActivity;
import com.brirevan.common.activity.TagListActivity;
import com.brirevan.common.utils.DateUtils;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.common.utils.StringUtils;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.common.view.FlowLayout;
import com.brirevan.common.view.NoScrollGridView;
import com.brirevan.data.service.AccountDataService;
import com.brirevan.data.service.ImageCompressManager;
import com.brirevan.entity.FileUploadInfo;
import com.brirevan.entity.ForUploadEntity;
import com.brirevan.entity.LoginTeacherEntity;
import com.brirevan.entity.PhotoInfo;
import com.brirevan.entity.PhotoSerializable;
import com.brirevan.entity.Tb_Albums;
import com.brirevan.entity.Tb_Class_Teacher;
import com.brirevan.listener.DialogButtonOnClickedListener;
import com.brirevan.teacher.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PostClassAlbumsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private NoScrollGridView imageGridView;
    private EditText contentEditText;
    private TextView tvdate;
    private TextView classNameText;
    /**
     * Filled and cleared in place and never reassigned after onCreate, because the grid adapter
     * holds this same list instance.
     */
    private List<PhotoInfo> selectPhotoList;
    private ImageGridViewAdapter imageAdapter;
    /**
     * Cap passed both to the grid adapter and, as the "max" extra, to the library picker.
     */
    private static final int maxCount = 9;

    private LoginTeacherEntity teacherEntity;
    private String pickClassId;
    private FlowLayout mFlowLayout;
    /**
     * mFlowStr and idList are parallel lists from the tag picker: name i belongs to id i. Both
     * stay null until the first tag result arrives.
     */
    private List<String> mFlowStr;
    private List<String> idList;
    private static final int TAG_CODE = 10030;
    /**
     * Set by doTakePhoto and read again when the camera returns, so the photo entry can be rebuilt
     * from the same file name.
     */
    private String carmeImageName;
    private StringBuffer strs = new StringBuffer();
    /**
     * A single margin object shared by every view added to mFlowLayout; its margins are set only
     * in initFlowAdd.
     */
    ViewGroup.MarginLayoutParams lp;

    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final int NONE = 0;
    /**
     * 使用照相机拍照获取图片
     */
    public static final int PHOTOHRAPH = 1;
    public static final int PHOTOZOOM = 2;
    public static final int PHOTORESOULT = 3;
    /**
     * 使用相册中的图片
     */
    private static final int IMAGE_REQUEST_CODE = 1001;
    /**
     * 用来标识图片预览返回的结果
     */
    private static final int PICKER_IMAGE = 10020;

    public static Bitmap bimap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backText.setVisibility(View.VISIBLE);
        backText.setText("班级相册");
        setContentView(R.layout.activity_post_class_albums);
        contentEditText = (EditText) findViewById(R.id.content);
        tvdate = (TextView) findViewById(R.id.tv_post_date);
        classNameText = (TextView) findViewById(R.id.classNameText);
        imageGridView = (NoScrollGridView) findViewById(R.id.noScrollgridview);
        mFlowLayout = (FlowLayout) findViewById(R.id.flow_layout);
        lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Must run before any initFlowText call, since it is what puts the margins on lp.
        initFlowAdd();// 添加按钮

        // The submit handler parses this text with the same pattern plus a time of day, so the
        // label doubles as the chosen date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(System.currentTimeMillis());//获得系统时间.
        tvdate.setText(format.format(date));
        tvdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // calendar starts at the current date and is then moved by dateListener, so the
                // dialog reopens on the last picked day.
                new DatePickerDialog(PostClassAlbumsActivity.this, dateListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        selectPhotoList = new ArrayList<PhotoInfo>();

        initActionBar();

        teacherEntity = (LoginTeacherEntity) AccountDataService.getInstance().getLoginUserEntity();
        // With no classes the teacher gets an alert and the screen finishes on OK; the rest of
        // onCreate still runs in the meantime.
        if (teacherEntity.getClassteacherList() == null || teacherEntity.getClassteacherList().size() == 0) {
            AlertPromptManager.getInstance().showAlertOKDialog(PostClassAlbumsActivity.this, "提示", "您未任教任何班级，无法进行此操作", new DialogButtonOnClickedListener() {

                @Override
                public void onOkBtnClick() {
                    PostClassAlbumsActivity.this.finish();
                }

                @Override
                public void onCancelBtnClick() {
                }
            });
        }
        // With exactly one class it is preselected; otherwise pickClassId stays empty until a
        // class is picked, and an empty id blocks submission.
        if (teacherEntity.getClassteacherList() != null && teacherEntity.getClassteacherList().size() == 1) {
            Tb_Class_Teacher tbClass = teacherEntity.getClassteacherList().get(0);
            classNameText.setText(tbClass.getClassname());
            pickClassId = tbClass.getClassid() + "";
        } else {
            classNameText.setText("未选择");
            pickClassId = "";
            classNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = 0;
                    // Names are filled in list order, so the dialog's which index maps back to the
                    // same Tb_Class_Teacher entry.
                    String[] classes = new String[teacherEntity.getClassteacherList().size()];
                    for (Tb_Class_Teacher tbClasses : teacherEntity.getClassteacherList()) {
                        classes[i] = tbClasses.getClassname();
                        i++;
                    }

                    new AlertDialog.Builder(PostClassAlbumsActivity.this).setItems(classes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pickClassId = teacherEntity.getClassteacherList().get(which).getClassid() + "";
                            classNameText.setText(teacherEntity.getClassteacherList().get(which).getClassname());
                        }
                    }).show();
                }
            });
        }
        imageAdapter = new ImageGridViewAdapter(this, selectPhotoList, maxCount);
        imageGridView.setAdapter(imageAdapter);
        imageGridView.setOnItemClickListener(this);
    }

    /*
     * 添加标签
     */
    private void initFlowAdd() {

        // MarginLayoutParams margins are in pixels, so each tag gets 5 px of space on every side.
        lp.leftMargin = 5;
        lp.rightMargin = 5;
        lp.topMargin = 5;
        lp.bottomMargin = 5;
        // 添加按钮
        final TextView addTv = new TextView(this);
        addTv.setText("添加标签");
        addTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addTv.setTextColor(getResources().getColor(R.color.huihei));
        addTv.setBackgroundDrawable(getResources().getDrawable (R.drawable.textview_bg_selector));
        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(PostClassAlbumsActivity.this, TagListActivity.class);
                intent.putExtra("types", "2");
                startActivityForResult(intent, TAG_CODE);//就是request_code  
            }
        });
        // At first the flow holds only this button; tags appear only after the tag picker returns.
        mFlowLayout.addView(addTv, lp);
    }

    /**
     * Rebuilds the tag row after mFlowLayout.removeAllViews. It reads idList by the same index as
     * mFlowStr, so idList must be at least as long as mFlowStr.
     */
    private void initFlowText() {
        for (int i = 0; i < mFlowStr.size(); i++) {
            final TextView view = new TextView(this);
            view.setText(mFlowStr.get(i));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // The tag carries its id so that the click handler below knows which id to drop.
            view.setTag(idList.get(i));
            view.setTextColor(getResources().getColor(R.color.huihei));
            //点击移除标签及其对应的ID
            view.setBackgroundDrawable(getResources().getDrawable (R.drawable.textview_bg_selector));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing a tag drops the view and the first equal entry in idList; mFlowStr
                    // keeps the name, but it is only read while rebuilding.
                    mFlowLayout.removeView(view);//移除TextView;
                    String tid = (String) v.getTag();
                    idList.remove(tid);//移除对应ID标签的值
                }
            });
            mFlowLayout.addView(view, lp);
        }
        //添加按钮
        final TextView addTv = new TextView(this);
        addTv.setText("添加标签");
        addTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addTv.setTextColor(getResources().getColor(R.color.huihei));
        addTv.setBackgroundDrawable(getResources().getDrawable (R.drawable.textview_bg_selector));
        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(PostClassAlbumsActivity.this, TagListActivity.class);
                intent.putExtra("types", "2");
                startActivityForResult(intent, TAG_CODE);//就是request_code  
            }
        });
        mFlowLayout.addView(addTv, lp);
    }

    private void initActionBar() {

        backText.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setBackgroundColor(10);
        rightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Submission needs at least one photo; with an empty selection the else branch
                // shows the prompt instead.
                if (selectPhotoList != null && selectPhotoList.size() >= 1) {
                    if (selectPhotoList.size() == 0) {
                        AlertPromptManager.getInstance().showAutoDismiss("请至少选择一张相片");
                        return;
                    }
                    if (StringUtils.isEmpty(pickClassId)) {
                        AlertPromptManager.getInstance().showAutoDismiss("请选择班级");
                        return;
                    }
                    // 每次提交重新拼接标签ID
                    strs.setLength(0);
                    if (idList == null) {
                        strs.append("");
                    } else {
                        // Each id is followed by a comma, so ids "4" and "7" give "4,7,". With no
                        // tag result yet, idList is null and the list stays empty.
                        for (int i = 0; i < idList.size(); i++) {
                            strs.append(idList.get(i)).append(",");
                        }
                    }

                    List<FileUploadInfo> fileUploadInfoList = new ArrayList<FileUploadInfo>();
                    for (PhotoInfo photoInfo : selectPhotoList) {

                        FileUploadInfo fileUploadInfo = new FileUploadInfo();
                        // The upload file name is the photo's image id as text; camera shots carry
                        // -1, so they are named "-1".
                        fileUploadInfo.setFileName(photoInfo.getImage_id() + "");
                        fileUploadInfo.setPath_absolute(photoInfo.getPath_absolute());
                        fileUploadInfoList.add(fileUploadInfo);
                    }
                    LoginTeacherEntity loginUserEntity = (LoginTeacherEntity) AccountDataService.getInstance().getLoginUserEntity();
                    Tb_Albums tb_Albums = new Tb_Albums();
                    tb_Albums.setChildid(9999L); //空字段
                    tb_Albums.setAlbumstype(1); // 班级相册
                    // The class check above guarantees a non-empty id here, and the ids come from
                    // getClassid(), so it parses as a number.
                    tb_Albums.setClassid(Long.valueOf(pickClassId.trim()));
                    tb_Albums.setClickcount(0);
                    tb_Albums.setComcount(0);
                    String content = contentEditText.getText().toString();
                    String tvdateStr = tvdate.getText().toString();
                    Date currentDate = new Date();
                    // 记录到 发布时间到秒
                    DateFormat df = new SimpleDateFormat("HH:mm:ss");
                    tvdateStr += " " + df.format(currentDate);
                    Date albumsdate = DateUtils.stringToDate(tvdateStr, "yyyy年MM月dd日 HH:mm:ss");
                    // If the text cannot be parsed, the post falls back to the current moment.
                    if (albumsdate == null) {
                        albumsdate = new Date();
                    }
                    // The time of day is formatted from currentDate itself with its milliseconds
                    // dropped, so a post dated today never lands after currentDate and passes; any
                    // later day is rejected.
                    if (albumsdate.after(currentDate)) {
                        AlertPromptManager.getInstance().showAutoDismiss("请输入有效的日期" + albumsdate.toString());
                        return;
                    }

                    if (content == null) {
                        content = "";
                    }
                    tb_Albums.setContent(content);
                    tb_Albums.setCreatetime(albumsdate.getTime());
                    tb_Albums.setFamilycode(9999L);
                    tb_Albums.setHeight(0);
                    tb_Albums.setWeight(0);
                    tb_Albums.setIscomment(0);
                    tb_Albums.setIsopen(1);
                    tb_Albums.setLikecount(0);
                    tb_Albums.setSchoolid(teacherEntity.getSchoolid());
                    tb_Albums.setTagid(9999L);
                    tb_Albums.setTagName("未选择");
                    tb_Albums.setTitle("");
                    // Concatenation with "" turns the StringBuffer into its current text.
                    tb_Albums.setTaglist(strs + "");
                    tb_Albums.setUpdateTime(System.currentTimeMillis());
                    tb_Albums.setUserid(loginUserEntity.getUid());
                    tb_Albums.setUsername(loginUserEntity.getUsername());
                    ForUploadEntity uploadEntity = new ForUploadEntity(fileUploadInfoList, tb_Albums, true);

                    // The entry is queued before compression starts, so this post is part of that
                    // run; the screen then closes without waiting for the upload.
                    ImageCompressManager.shareInstance().addUploadInfo(uploadEntity);

                    ImageCompressManager.shareInstance().startCompress();
                    AlertPromptManager.getInstance().showAutoDismiss("已经加入上传任务列表，在 “我-上传任务”中可以查看进度");
                    PostClassAlbumsActivity.this.finish();
                } else {
                    AlertPromptManager.getInstance().showAutoDismiss("您必须选择至少一张照片");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    Calendar calendar = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int year, int month, int day) {
            // DatePicker months are zero-based, hence month + 1. The picked month and day are not
            // zero-padded, unlike the initial label.
            tvdate.setText(new StringBuilder().append(year).append("年").append(month + 1).append("月").append(day)
                    .append("日").toString());
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);

        }
    };
    private static final int CAMERA_WITH_DATA = 1004;

    private void doTakePhoto() {
        // The name comes from DateUtils.getDate() and is kept in carmeImageName for the result
        // handler.
        carmeImageName = DateUtils.getDate() + ".jpg";
        File file = new File(Constant.Image_Path + carmeImageName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to this file, so the result intent's data is never
        // read.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, CAMERA_WITH_DATA);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A library result replaces the whole selection, but only when it holds at least one
        // photo; an empty return keeps the current photos.
        if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            PhotoSerializable photoSerializable = (PhotoSerializable) data.getExtras().getSerializable("photoSerializable");
            List<PhotoInfo> tmpList = photoSerializable.getList();
            if (tmpList.size() > 0) {
                selectPhotoList.clear();
                selectPhotoList.addAll(tmpList);
                imageAdapter.notifyDataSetChanged();
            }
            // 拍照返回
        } else if (requestCode == CAMERA_WITH_DATA && resultCode == RESULT_OK) {
            // The camera shot is appended 500 ms after the result arrives, with its paths rebuilt
            // from carmeImageName.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PhotoInfo info = new PhotoInfo();
                    info.setChoose(true);
                    info.setPath_absolute(Constant.Image_Path + carmeImageName);
                    info.setImage_id(-1);
                    info.setPath_file("file://" + Constant.Image_Path + carmeImageName);
                    selectPhotoList.add(info);
                    imageAdapter.notifyDataSetChanged();
                }
            }, 500);
            // 图片预览返回，只保留未删除的图片
        } else if (requestCode == PICKER_IMAGE && resultCode == RESULT_OK) {
            // The preview returns the path_file values of the photos to keep.
            ArrayList<String> desArrays = data.getExtras().getStringArrayList("select");
            if (desArrays.size() != 0) {
                QQ360Log.e("会不会跑到这里来", "应该到跑到这里来吧888888888888");
                ArrayList<PhotoInfo> tmpList = new ArrayList<>();
                // The new order follows desArrays, and a returned path that matches no photo is
                // skipped. For example, a selection A, B, C with a result [C, A] becomes C, A.
                for (String str : desArrays) {
                    for (PhotoInfo photoInfo : selectPhotoList) {
                        if (photoInfo.getPath_file().equals(str)) {
                            QQ360Log.e("会不会跑到这里来", "应该到跑到这里来吧");
                            tmpList.add(photoInfo);
                            break;
                        }
                    }
                }
                selectPhotoList.clear();
                selectPhotoList.addAll(tmpList);
            } else {
                // An empty result means every photo was removed in the preview.
                selectPhotoList.clear();
            }
            imageAdapter.notifyDataSetChanged();
        } else if (requestCode == TAG_CODE && resultCode == RESULT_OK) {// 选择标签返回
            mFlowStr = new ArrayList<String>();
            idList = new ArrayList<String>();
            // The old tags and the add button are all removed; initFlowText recreates both.
            mFlowLayout.removeAllViews();
            // The picker's lists replace the previous ones wholesale, so tags removed by tapping
            // come back only if the picker returns them.
            mFlowStr = data.getExtras().getStringArrayList("tags");
            idList = data.getExtras().getStringArrayList("ids");

            initFlowText();//重新生成标签和添加按钮
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // A tap on any position other than selectPhotoList.size() opens the preview. That position
        // is the cell after the last photo, which offers camera or library.
        if (selectPhotoList.size() == 30 || position != selectPhotoList.size()) {// 普通图片查看待删除


            ImageLoader.getInstance().clearMemoryCache();// 清除缓存

            Intent intent = new Intent(this, ImagePagerActivity.class);
            ArrayList<String> images = new ArrayList<String>();

            for (PhotoInfo photoInfo : selectPhotoList) {
                images.add(photoInfo.getPath_file());
            }

            intent.putExtra("image_urls", images);
            // The tapped grid position is used directly as the start index, because cells 0 to
            // size-1 are the photos in list order.
            intent.putExtra("image_index", position);
            intent.putExtra("filter", true);

            startActivityForResult(intent, PICKER_IMAGE);
        } else {
            // Index 0 is the camera and index 1 is the library picker; the which value below
            // relies on this order.
            new AlertDialog.Builder(this).setItems(new String[]{"拍照", "选择本地图片"},
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {// 拍照
                                MobclickAgent.onEvent(PostClassAlbumsActivity.this, "t_albums_from_camera");
                                doTakePhoto();
                            } else {
                                MobclickAgent.onEvent(PostClassAlbumsActivity.this, "t_albums_from_library");
                                Intent intent = new Intent(
                                        PostClassAlbumsActivity.this,
                                        CustomPhotoActivity.class);
                                PhotoSerializable photoSerializable = new PhotoSerializable();
                                // The current selection goes to the picker, and its result
                                // replaces selectPhotoList, capped at maxCount.
                                photoSerializable.setList(selectPhotoList);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("photoSerializable", photoSerializable);
                                intent.putExtras(bundle);
                                intent.putExtra("max", maxCount);
                                startActivityForResult(intent, IMAGE_REQUEST_CODE);
                                overridePendingTransition(R.anim.push_up_in,
                                        R.anim.push_down_out);
                            }
                        }
                    }).show();
        }
    }
}
