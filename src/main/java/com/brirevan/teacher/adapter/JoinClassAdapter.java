/*
 * Feeds a list widget with one row per class join request: the child's avatar, the child's name,
 * the class being applied to, and a status label. getView inflates a row only when no recycled
 * view is given. It keeps a ButterKnife-injected ViewHolder in the row's tag, so recycled rows
 * skip the view lookups. The list passed to the constructor is read directly, never copied, so
 * position and count always reflect its current contents.
 */
package com.brirevan.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brirevan.common.Constant;
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.common.view.RoundImageView;
import com.brirevan.entity.Tb_Class_apply;
import com.brirevan.teacher.R;

import java.util.List;

public class JoinClassAdapter extends BaseAdapter
{
    /**
     * Holds the list passed to the constructor; getCount, getItem and getView all index into it
     * directly.
     */
    private List<Tb_Class_apply> applyList;
    private Context context;

    public JoinClassAdapter(List<Tb_Class_apply> applyList, Context context)
    {
        this.applyList = applyList;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return applyList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return applyList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row id is just the position, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;

        // On a recycled row the holder comes back from the tag set here when the row was first
        // inflated. Inflating with attachToRoot false leaves attaching the row to the list itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_join_apply, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Tb_Class_apply apply = applyList.get(position);
        // The child id is turned into a string by concatenating it with an empty string, and that
        // string is the key the avatar loader uses.
        ImageLoadUtils.getInstance().loadAvarar(apply.getChildid() + "", viewHolder.avatarImageView);
        viewHolder.childNameText.setText(apply.getChildname());
        viewHolder.contentText.setText("申请加入" + apply.getClassname());

        // The status is unboxed with intValue and compared in turn with the values of the four
        // Constant.QQ360JoinApplyStatus entries; the first match chooses the label.
        if (apply.getStatus().intValue() == Constant.QQ360JoinApplyStatus.QQ360JoinApplyStatusAccept.getValue()) {
            viewHolder.statusText.setText("已同意");
        } else if (apply.getStatus().intValue() == Constant.QQ360JoinApplyStatus.QQ360JoinApplyStatusWating.getValue()) {
            viewHolder.statusText.setText("未处理");
        } else if (apply.getStatus().intValue() == Constant.QQ360JoinApplyStatus.QQ360JoinApplyStatusReject.getValue()) {
            viewHolder.statusText.setText("已拒绝");
        } else if (apply.getStatus().intValue() == Constant.QQ360JoinApplyStatus.QQ360JoinApplyStatusRevocation.getValue()) {
            viewHolder.statusText.setText("已撤销");
        }

        return convertView;
    }

    /**
     * Static holder whose four fields are filled by the generated injector. The field names must
     * stay in step with that injector's assignments.
     */
    static class ViewHolder
    {
        @InjectView(R.id.contentText)
        TextView contentText;
        @InjectView(R.id.childNameText)
        TextView childNameText;
        @InjectView(R.id.avatarImageView)
        RoundImageView avatarImageView;
        @InjectView(R.id.statusText)
        TextView statusText;

        /**
         * Injection happens once per inflated row, at the moment the holder is created.
         */
        public ViewHolder(View view)
        {
            ButterKnife.inject(this, view);
        }
    }
}
