/*
 * Turns a list of Tb_Children_Visitor records into rows showing each visitor's avatar, name,
 * relationship label and visit time. Unlike the join-request adapter, it finds the four row
 * widgets by hand with findViewById when a row is first inflated. It stores them in a private
 * holder kept in the row's tag, and recycled rows reuse that holder. Each call to getView rebinds
 * all four widgets from the record at that position.
 */
package com.brirevan.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.common.utils.DateUtils;
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.entity.Tb_Children_Visitor;
import com.brirevan.teacher.R;

import java.util.List;

/**
 * @Title: RecentlyVisitorAdapter
 * @Description: 最近访客适配器
 */
public class RecentlyVisitorAdapter extends BaseAdapter {

    private List<Tb_Children_Visitor> list;
    private Context context;

    public RecentlyVisitorAdapter(Context context, List<Tb_Children_Visitor> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A holder exists only for views this adapter inflated, so any convertView handed back is
        // assumed to carry one in its tag.
        RecentlyVisitorAdapter.ViewHolder holder = null;

        if (view == null) {
            holder = new RecentlyVisitorAdapter.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.listview_visitor_item, viewGroup, false);
            holder.image = (ImageView) view.findViewById(R.id.iv_visitor_head);
            holder.tv_visitor_name = (TextView) view.findViewById(R.id.tv_visitor_name);
            holder.tv_visitor_relation = (TextView) view.findViewById(R.id.tv_visitor_relation);
            holder.tv_visitor_time = (TextView) view.findViewById(R.id.tv_visitor_time);
            view.setTag(holder);
        } else {
            holder = (RecentlyVisitorAdapter.ViewHolder) view.getTag();
        }

        Tb_Children_Visitor recentlyVisitor = list.get(position);
        holder.tv_visitor_name.setText(recentlyVisitor.getUsername());

        // The label starts as the default and is replaced only when the visitor type is one of the
        // codes 1 to 8. For example, type 3 takes the case 3 label. Type 0 or 9 keeps the default,
        // since the switch has no default branch.
        String relation = "朋友";
        switch (recentlyVisitor.getVusertype()) {
            case 1:
                relation = "爸爸";
                break;
            case 2:
                relation = "妈妈";
                break;
            case 3:
                relation = "老师";
                break;
            case 4:
                relation = "爷爷";
                break;
            case 5:
                relation = "奶奶";
                break;
            case 6:
                relation = "外公";
                break;
            case 7:
                relation = "外婆";
                break;
            case 8:
                relation = "阿姨";
                break;
        }
        holder.tv_visitor_relation.setText(relation);
        // The avatar is keyed by the visitor's user id turned into a string, the same way the
        // join-request rows key theirs by child id.
        ImageLoadUtils.getInstance().loadAvarar(recentlyVisitor.getVuserid() + "", holder.image);
        // The creation time is unboxed to a long and passed to DateUtils.longTimeToString with a
        // full date and seconds pattern. Each row therefore shows the exact visit moment, not a
        // relative time.
        holder.tv_visitor_time.setText(DateUtils.longTimeToString(recentlyVisitor.getCreatetime().longValue(), "yyyy-MM-dd HH:mm:ss"));
        return view;
    }

    /**
     * Plain field holder with no logic of its own. The fields are assigned once per inflated row
     * in getView and read on every later bind of that row.
     */
    private class ViewHolder {
        ImageView image;
        TextView tv_visitor_name;
        TextView tv_visitor_relation;
        TextView tv_visitor_time;
    }

}
