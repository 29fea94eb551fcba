/*
 * Builds a fixed seven-row "more" screen. Row 0 shows the logged-in user's avatar and name, rows 1
 * and 4 are blank spacers, and the other four rows are menu entries with an icon and title. `ITEM`
 * ties list positions to the `more` titles for `getItem`, while `getView` sets icons, titles and
 * divider lines by position, so the two must agree.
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
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.common.view.RoundImageView;
import com.brirevan.data.service.AccountDataService;

/**
 * 更多Adapter
 */
public class MoreListAdapter extends BaseAdapter {

    private Context context;
    /**
     * getItem maps a list row to this 4-entry array through ITEM; the avatar and spacer rows (-1)
     * have no item.
     */
    private static final String[] more = {"功能 设置", "上传任务", "帮助与反馈", "推荐星星乐园"};
    /**
     * Rows 2, 3, 5 and 6 map to `more` entries 0 to 3; row 0 (avatar) and rows 1 and 4 (spacers)
     * hold -1.
     */
    private static final int[] ITEM = {-1, -1, 0, 1, -1, 2, 3};

    int[] ss = {R.drawable.ic_launcher};

    public MoreListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // 头像、两个空白分隔和四个菜单项
        return 7;
    }

    @Override
    public Object getItem(int position) {
        // For row 5, `ITEM[5]` is 2, so it returns the help-and-feedback title; row 4 gives null.
        return ITEM[position] < 0 ? null : more[ITEM[position]];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Row 0 reads the current login user entity from `AccountDataService` for both the
        // avatar's uid and the displayed name.
        if (position == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_user_avatar, parent, false);
            RoundImageView roundImageView = (RoundImageView) view.findViewById(R.id.avatarImageView);
            TextView nameTextView = (TextView) view.findViewById(R.id.nameTextView);
            ImageLoadUtils.getInstance().loadAvarar(
                    "" + AccountDataService.getInstance().getLoginUserEntity().getUid(),
                    roundImageView);
            nameTextView.setText(AccountDataService.getInstance().getLoginUserEntity().getUsername());
        } else if (position == 1 || position == 4) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.list_item_space, parent, false);

        } else {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_discovery, parent, false);
            ImageView menuIcon = (ImageView) view.findViewById(R.id.menuIcomImageView);
            TextView textView = (TextView) view.findViewById(R.id.menuNameTextView);
            TextView topSpeareLine = (TextView) view.findViewById(R.id.topSperationLine);
            TextView bottomSpeareLine = (TextView) view.findViewById(R.id.bottomSperationLine);
            TextView middleSeparationLine = (TextView) view.findViewById(R.id.spearteLine);

            // Dividers make two boxed groups: rows 2 and 3, then rows 5 and 6. The first row of
            // each group gets top and middle lines, the second a bottom line; row 6 falls to the
            // final else branch.
            if (position == 2) {
                menuIcon.setImageResource(R.drawable.q1);
                textView.setText("功能设置");
                topSpeareLine.setVisibility(View.VISIBLE);
                bottomSpeareLine.setVisibility(View.GONE);
                middleSeparationLine.setVisibility(View.VISIBLE);
            } else if (position == 3) {
                menuIcon.setImageResource(R.drawable.q2);
                textView.setText("上传任务");
                topSpeareLine.setVisibility(View.GONE);
                bottomSpeareLine.setVisibility(View.VISIBLE);
                middleSeparationLine.setVisibility(View.GONE);
            } else if (position == 5) {
                menuIcon.setImageResource(R.drawable.q3);
                textView.setText("帮助与反馈");
                topSpeareLine.setVisibility(View.VISIBLE);
                bottomSpeareLine.setVisibility(View.GONE);
                middleSeparationLine.setVisibility(View.VISIBLE);
            } else {
                menuIcon.setImageResource(R.drawable.q4);
                textView.setText("推荐星星乐园");
                topSpeareLine.setVisibility(View.GONE);
                bottomSpeareLine.setVisibility(View.VISIBLE);
                middleSeparationLine.setVisibility(View.GONE);
            }
        }
        return view;
    }

}
