/*
 * Builds a list of image folders from the media store and hands the chosen folder's photos to the
 * host. onActivityCreated first runs loadFolders and then binds an adapter over folderNames.
 * loadFolders caches thumbnail paths in ThumbnailsUtil, then groups image rows by bucket name into
 * two index-aligned lists. Each row shows the folder name, its photo count and the thumbnail of
 * its first, newest photo. The host activity must implement OnPageLodingClickListener, because a
 * tap casts getActivity() to it.
 */
package com.brirevan.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.common.library.R;
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.common.utils.ThumbnailsUtil;
import com.brirevan.entity.PhotoInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The folders of the device's images, read from the media store, newest first. Tapping a folder
 * hands its photos to the host activity.
 */
public class PhotoFolderFragment extends Fragment implements AdapterView.OnItemClickListener {

    public interface OnPageLodingClickListener {
        void onPageLodingClickListener(List<PhotoInfo> list);
    }

    /**
     * folderNames.get(i) names the folder whose photos are folders.get(i); both lists are filled
     * together so the indexes stay aligned.
     */
    private final List<String> folderNames = new ArrayList<String>();
    private final List<List<PhotoInfo>> folders = new ArrayList<List<PhotoInfo>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photofolder, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before the adapter is built, so both lists are complete when the first row is
        // drawn.
        loadFolders();
        ListView listView = (ListView) getView().findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_photofolder, R.id.folderNameText, folderNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // The adapter is built over folderNames, so this position also indexes folders.
                List<PhotoInfo> photos = folders.get(position);
                ((TextView) view.findViewById(R.id.folderCountText)).setText(photos.size() + "张");
                // loadFolders adds a photo in the same step that it creates a folder's list, so no
                // list is empty here.
                PhotoInfo first = photos.get(0);
                // Uses the image id and file URI of the folder's first photo, which is its newest
                // because of the query order.
                ImageLoadUtils.getInstance().loadImage(ThumbnailsUtil.getThumbnail(first.getImage_id(), first.getPath_file()),
                        (ImageView) view.findViewById(R.id.folderImageView));
                return view;
            }
        });
        listView.setOnItemClickListener(this);
    }

    private void loadFolders() {
        // Reads every thumbnail's image id and file path, and caches each one in ThumbnailsUtil
        // under the image id before any row is drawn.
        Cursor thumbs = getActivity().getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA}, null, null, null);
        if (thumbs != null) {
            while (thumbs.moveToNext()) {
                ThumbnailsUtil.putThumbnail(thumbs.getInt(0), thumbs.getString(1));
            }
            thumbs.close();
        }
        // Sorting by DATE_MODIFIED descending makes every folder's list run from newest to oldest.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A LinkedHashMap keeps insertion order, so folders appear in order of their newest photo;
        // for example, if the newest image is in Camera, Camera is listed first.
        Map<String, List<PhotoInfo>> byFolder = new LinkedHashMap<String, List<PhotoInfo>>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                PhotoInfo info = new PhotoInfo();
                info.setImage_id(cursor.getInt(0));
                info.setPath_absolute(cursor.getString(1));
                info.setPath_file("file://" + cursor.getString(1));
                // Grouping is by display name only, so two directories with the same bucket name
                // share one entry.
                String folder = cursor.getString(2);
                if (!byFolder.containsKey(folder)) {
                    byFolder.put(folder, new ArrayList<PhotoInfo>());
                }
                byFolder.get(folder).add(info);
            }
            cursor.close();
        }
        // keySet and values iterate in the same order, which keeps folderNames and folders
        // aligned.
        folderNames.addAll(byFolder.keySet());
        folders.addAll(byFolder.values());
    }

    /**
     * Passes the folder's own list object, not a copy, so the host's changes to choose flags are
     * seen here too.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((OnPageLodingClickListener) getActivity()).onPageLodingClickListener(folders.get(position));
    }
}
