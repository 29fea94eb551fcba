/*
 * Binds a list of notice comments to rows showing the commenter's avatar, name, creation date and
 * text, reusing recycled rows through a `ViewHolder` kept as the view's tag.
 */
package com.brirevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.common.library.R;
import com.brirevan.common.utils.DateUtils;
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.entity.Tb_Notice_Comment;

import java.util.List;

public class FileCommentAdapter extends BaseAdapter {
    private Context context;
    private List<Tb_Notice_Comment> lists;

    public FileCommentAdapter(Context context, List<Tb_Notice_Comment> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing, and `getView` is then never asked for a
        // position.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        // `getItem` and `getItemId` return null and 0 for every row, so callers needing the
        // comment must read it from their own list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up only once per inflated row; later binds take the holder from
        // the tag, so each field below is set on every call to replace the previous comment's
        // values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_comment, parent, false);
            holder = new ViewHolder();
            holder.avatarImageView = (ImageView) convertView.findViewById(R.id.avatarImage);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.commNameText);
            holder.datetimeTextView = (TextView) convertView.findViewById(R.id.commDateText);
            holder.contentTextView = (TextView) convertView.findViewById(R.id.comContentText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Tb_Notice_Comment comment = lists.get(position);

        holder.nameTextView.setText(comment.getUsername());
        // The creation time is shown as a day only, formatted by `DateUtils` with the pattern
        // yyyy-MM-dd.
        holder.datetimeTextView.setText(DateUtils.longTimeToString(comment.getCreatetime(), "yyyy-MM-dd"));
        holder.contentTextView.setText(comment.getContent());
        // The avatar is looked up by the commenter's user id turned into a string.
        ImageLoadUtils.getInstance().loadAvarar("" + comment.getUserid(), holder.avatarImageView);
        return convertView;
    }

    static class ViewHolder {
        private ImageView avatarImageView;
        private TextView nameTextView;
        private TextView datetimeTextView;
        private TextView contentTextView;
    }
}
