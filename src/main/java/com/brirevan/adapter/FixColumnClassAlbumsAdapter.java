/*
 * Binds class album posts to rows showing the poster's avatar, name, caption, time, photo count,
 * like and comment counts, and a three-column photo grid. Each bind collects the post's file URLs,
 * keeps an unpadded copy for the full-screen pager, and pads a four-photo grid with blank cells so
 * it lays out as two rows of two. Tapping a cell ignores blanks and starts `ImagePagerActivity`
 * with all photo URLs and the tapped photo's index among them.
 */
package com.brirevan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.common.activity.ImagePagerActivity;
import com.brirevan.common.library.R;
import com.brirevan.common.utils.DateUtils;
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.common.utils.StringUtils;
import com.brirevan.common.view.NoScrollGridView;
import com.brirevan.common.view.RoundImageView;
import com.brirevan.entity.Tb_Albums;
import com.brirevan.entity.Tb_Albums_File;

import java.util.ArrayList;
import java.util.List;

public class FixColumnClassAlbumsAdapter extends BaseAdapter {
    private List<Tb_Albums> classAlbumsArrays;
    private Context context;

    public FixColumnClassAlbumsAdapter(List<Tb_Albums> classAlbumsArrays, Context context) {
        this.classAlbumsArrays = classAlbumsArrays;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Calls `size()` directly, so the album list must not be null.
        return classAlbumsArrays.size();
    }

    @Override
    public Object getItem(int position) {
        return classAlbumsArrays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewHolder = null;

        if (convertView == null) {
            viewHolder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_class_albums_fix_column,
                    parent, false);
            viewHolder.avatarImageView = (RoundImageView) convertView.findViewById(R.id.avatarImageView);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.dateTextView);
            viewHolder.contentTextView = (TextView) convertView.findViewById(R.id.contentTextView);
            viewHolder.gridView = (NoScrollGridView) convertView.findViewById(R.id.imageGridView);
            viewHolder.photoCountText = (TextView) convertView.findViewById(R.id.photoCountText);
            viewHolder.likeTextView = (TextView) convertView.findViewById(R.id.like_number);
            viewHolder.commTextView = (TextView) convertView.findViewById(R.id.comment_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Viewholder) convertView.getTag();
        }

        Tb_Albums classAlbums = classAlbumsArrays.get(position);
        List<Tb_Albums_File> fileList = classAlbums.getFileList();
        // Collects each file's URL in order; `i` ends equal to `fileList.size()` and selects the
        // four-photo layout below.
        final List<String> fileArrays = new ArrayList<String>();
        int i = 0;
        for (Tb_Albums_File fl : fileList) {
            fileArrays.add(fl.getFileUrl());
            i++;
        }

        viewHolder.nameTextView.setText(classAlbums.getUsername());
        //内容
        if (StringUtils.isEmpty(classAlbums.getContent())) {
            viewHolder.contentTextView.setVisibility(View.GONE);
        } else {
            viewHolder.contentTextView.setVisibility(View.VISIBLE);
        }
        viewHolder.contentTextView.setText(classAlbums.getContent());
        //时间
        viewHolder.dateTextView.setText(DateUtils.longTimeToString(classAlbums.getCreatetime(),
                "yyyy-MM-dd HH:mm:ss"));
        //照片数量
        viewHolder.photoCountText.setText(fileList.size() + "张");
        viewHolder.likeTextView.setText("喜欢(" + classAlbums.getLikecount() + ")");
        viewHolder.commTextView.setText("评论(" + classAlbums.getComcount() + ")");
        //头像
        ImageLoadUtils.getInstance().loadAvarar("" + classAlbums.getUserid(), viewHolder.avatarImageView);
        // The pager gets the photos alone, without the blank cells added below.
        final ArrayList<String> photoUrls = new ArrayList<String>(fileArrays);
        //图片内容填充，4 张图时补空位排成两行
        if (i == 4) {
            // Four photos [a, b, c, d] become [a, b, "", c, d, ""], so three columns show a and b
            // on the first row and c and d on the second, each row ending in a blank cell.
            fileArrays.add(2, "");
            fileArrays.add("");
        }
        viewHolder.gridView.setNumColumns(3);//3列的宫格
        // The grid shows at most 9 cells. The pager gets all the photos, and the tapped cell's
        // index among them skips the blank cell at 2 of a 4-photo grid.
        CommonImageAdapter gridViewAdapter = new CommonImageAdapter(context,
                fileArrays.size() > 9 ? fileArrays.subList(0, 9) : fileArrays);
        // A new grid adapter and click listener are set on every bind, so a recycled row's grid
        // and taps follow the album now at this position.
        viewHolder.gridView.setAdapter(gridViewAdapter);
        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                if (fileArrays.get(position).length() == 0) return; // a blank cell
                Intent intent = new Intent(context, ImagePagerActivity.class);
                // 图片url,即下面这行代码
                intent.putExtra("image_urls", photoUrls);
                // In the four-photo grid, tapping cell 3 (photo c) opens the pager at 3 - 1 = 2,
                // which is c in `photoUrls`; cells 0 and 1 keep their index.
                intent.putExtra("image_index", photoUrls.size() == 4 && position > 2 ? position - 1 : position);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views, found once when the row is inflated and kept as its tag.
     */
    class Viewholder {
        RoundImageView avatarImageView;//头像
        TextView nameTextView;//名字
        TextView contentTextView;
        TextView dateTextView;//日期
        NoScrollGridView gridView;//宫格列表布局
        TextView photoCountText;//照片数量的显示
        TextView likeTextView;
        TextView commTextView;
    }
}
