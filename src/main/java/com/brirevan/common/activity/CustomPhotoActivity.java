/*
 * Runs a two-level photo picker: a folder fragment is added at start, and choosing a folder hides
 * it and stacks a photo fragment for that folder's photos. The shared selectedPhotos list comes
 * from the caller's PhotoSerializable and is kept in step with each photo page's choose flags.
 * backInt tracks which level is shown, and both the title back text and the hardware back key use
 * it to finish or return to the folder list.
 */
package com.brirevan.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.brirevan.common.library.R;
import com.brirevan.entity.PhotoInfo;
import com.brirevan.entity.PhotoSerializable;
import com.brirevan.fragment.PhotoFolderFragment;
import com.brirevan.fragment.PhotoFragment;

import java.util.List;

/**
 * A photo picker that shows the folder list first, then one folder's photos. Picks collect in
 * selectedPhotos and are returned as "photoSerializable" on Done.
 */
public class CustomPhotoActivity extends BaseActivity implements PhotoFolderFragment.OnPageLodingClickListener, PhotoFragment.OnPhotoSelectClickListener {

    private PhotoFolderFragment photoFolderFragment;          //父目录版块
    private FragmentManager manager;                        //版块管理器
    private List<PhotoInfo> selectedPhotos;                   //已选的照片
    /**
     * 0 while the folder list is shown, 1 while a folder's photos are shown.
     * onPageLodingClickListener raises it and both back handlers lower it.
     */
    private int backInt = 0;                                  //回退次数
    /**
     * Defaults to 9 when the caller passes no "max" extra; here it feeds the count label and
     * getMaxSelectImageCount.
     */
    private int maxSelectImageCount=9;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectphoto);

        // Requires a "photoSerializable" extra. The list it holds becomes selectedPhotos, which
        // may start non-empty when earlier picks are passed in.
        PhotoSerializable photoSerializable = (PhotoSerializable) getIntent().getExtras().getSerializable("photoSerializable");
        maxSelectImageCount=getIntent().getIntExtra("max",9);
        selectedPhotos = photoSerializable.getList();
        initActionBar();
        manager = getSupportFragmentManager();
        photoFolderFragment = new PhotoFolderFragment();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.body, photoFolderFragment);
        // The folder list is the first back-stack entry, which the later popBackStack(0, 0) calls
        // pop back down to.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void initActionBar() {
        titleText.setVisibility(View.GONE);
        backText.setVisibility(View.VISIBLE);
        backText.setText("已选择" + selectedPhotos.size() + "/"+maxSelectImageCount+"张");
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the folder level the text closes the picker; at the photo level it shows the
                // folder list again and pops the photo fragment.
                if (backInt == 0) {
                    finish();
                } else if (backInt == 1) {
                    backInt--;
                    backText.setText("返回");
                    backText.setText("已选择" + selectedPhotos.size() + "/" + maxSelectImageCount + "张");
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.show(photoFolderFragment).commit();
                    manager.popBackStack(0, 0);
                }
            }
        });


        rightText.setVisibility(View.VISIBLE);
        rightText.setText("完成");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done with nothing picked only shows a toast and keeps the picker open.
                if (selectedPhotos.size() > 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    PhotoSerializable photoSerializable = new PhotoSerializable();
                    photoSerializable.setList(selectedPhotos);
                    bundle.putSerializable("photoSerializable", photoSerializable);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    CustomPhotoActivity.this.finish();
                } else {
                    Toast.makeText(CustomPhotoActivity.this, "至少选择一张图片", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onPageLodingClickListener(List<PhotoInfo> list) {
        // Each photo's choose flag is reset from selectedPhotos first, so a reopened folder shows
        // earlier picks. The page also gets the current pick count as "selectcount".
        FragmentTransaction transaction = manager.beginTransaction();
        PhotoFragment photoFragment = new PhotoFragment();
        Bundle bundle = new Bundle();
        PhotoSerializable photoSerializable = new PhotoSerializable();
        for (PhotoInfo photoInfoBean : list) {
            if (selectedPhotos.contains(photoInfoBean)) {
                photoInfoBean.setChoose(true);
            } else {
                photoInfoBean.setChoose(false);
            }
        }
        photoSerializable.setList(list);
        bundle.putSerializable("list", photoSerializable);
        bundle.putInt("selectcount", selectedPhotos.size());
        photoFragment.setArguments(bundle);
        transaction = manager.beginTransaction();
        transaction.hide(photoFolderFragment).commit();
        transaction = manager.beginTransaction();
        transaction.add(R.id.body, photoFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
        backInt++;
    }

    @Override
    public void onPhotoSelectClickListener(List<PhotoInfo> list) {
        for (PhotoInfo photoInfoBean : list) {
            if (photoInfoBean.isChoose()) {
                if (!selectedPhotos.contains(photoInfoBean))
                    selectedPhotos.add(photoInfoBean);
            } else {
                if (selectedPhotos.contains(photoInfoBean)) {
                    selectedPhotos.remove(photoInfoBean);
                }
            }
        }
        backText.setText("已选择" + selectedPhotos.size() + "/" + maxSelectImageCount + "张");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back text's handling for the same two levels.
        if (keyCode == KeyEvent.KEYCODE_BACK && backInt == 0)//back确定
        {
            this.finish();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && backInt == 1) {
            backInt--;
            backText.setText("已选择" + selectedPhotos.size() + "/" + maxSelectImageCount + "张");
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.show(photoFolderFragment).commit();
            manager.popBackStack(0, 0);
        }
        return false;
    }

    public int getMaxSelectImageCount() {
        return maxSelectImageCount;
    }
}
