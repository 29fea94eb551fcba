/*
 * Shows one folder's photos in a grid and lets the user pick them up to a limit. onActivityCreated
 * reads the "list" and "selectcount" arguments. Each tap checks the limit from
 * CustomPhotoActivity, flips the photo's choose flag, updates the running count, redraws that cell
 * and reports the whole list to the host. The host must therefore be a CustomPhotoActivity and
 * must also implement OnPhotoSelectClickListener.
 */
package com.brirevan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.brirevan.adapter.PhotoAdapter;
import com.brirevan.common.activity.CustomPhotoActivity;
import com.brirevan.common.library.R;
import com.brirevan.entity.PhotoInfo;
import com.brirevan.entity.PhotoSerializable;

import java.util.List;

/**
 * The photos of one folder (argument "list"). A tap picks or unpicks a photo, up to the host's
 * limit counting the "selectcount" photos already picked, and reports the folder's picks to the
 * host activity.
 */
public class PhotoFragment extends Fragment implements AdapterView.OnItemClickListener {

    public interface OnPhotoSelectClickListener {
        void onPhotoSelectClickListener(List<PhotoInfo> list);
    }

    private List<PhotoInfo> list;
    /**
     * Starts at the count of photos already picked elsewhere, and rises or falls by one with each
     * pick or unpick here.
     */
    private int selectCount;
    private PhotoAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        list = ((PhotoSerializable) getArguments().getSerializable("list")).getList();
        // getInt returns 0 when the argument is missing, so the count then starts from no prior
        // picks.
        selectCount = getArguments().getInt("selectcount");
        GridView gridView = (GridView) getView().findViewById(R.id.gridView);
        // The adapter shares the same PhotoInfo objects, so a flipped flag shows after
        // refreshView.
        adapter = new PhotoAdapter(getActivity(), list, gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhotoInfo photo = list.get(position);
        int max = ((CustomPhotoActivity) getActivity()).getMaxSelectImageCount();
        // Only a new pick is refused at the limit; unpicking always goes through. For example,
        // with max 9 and selectCount 9, tapping a picked photo lowers the count to 8, while
        // tapping an unpicked one only shows the toast.
        if (!photo.isChoose() && selectCount >= max) {
            Toast.makeText(getActivity(), "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        photo.setChoose(!photo.isChoose());
        selectCount += photo.isChoose() ? 1 : -1;
        // Redraws only the tapped cell instead of the whole grid.
        adapter.refreshView(position);
        ((OnPhotoSelectClickListener) getActivity()).onPhotoSelectClickListener(list);
    }
}
