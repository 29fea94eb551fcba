/*
 * Builds a nine-row "more" screen: the logged-in user's avatar row, blank spacers at rows 1, 3 and
 * 6, and five menu rows with an icon and title. `ITEM` maps list positions to the `more` titles
 * for `getItem`, while `getView` chooses icons, titles and divider lines by position. The count,
 * `ITEM` and `getView` must therefore describe the same row order.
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
public class MoreListsAdapter extends BaseAdapter {

    private Context context;
    /**
     * getItem maps a list row to this 5-entry array through ITEM; the avatar and spacer rows (-1)
     * have no item.
     */
    private static final String[] more = {"我的学校", "功能 设置", "上传任务", "帮助与反馈", "推荐星星乐园"};
    /**
     * Rows 2, 4, 5, 7 and 8 map to `more` entries 0 to 4; -1 marks the avatar and spacer rows.
     */
    private static final int[] ITEM = {-1, -1, 0, -1, 1, 2, -1, 3, 4};

    int[] ss = {R.drawable.ic_launcher};

    public MoreListsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // 5 + 4 = 9 rows: five menu entries plus the avatar row and three spacers. The count
        // follows `more.length`, but `ITEM` and the positions in `getView` are fixed, so adding an
        // entry needs both updated.
        return more.length + 4;
    }

    @Override
    public Object getItem(int position) {
        // For row 7, `ITEM[7]` is 3, so it returns the help-and-feedback title; spacer row 6 gives
        // null.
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
        } else if (position == 1 || position == 3 || position == 6) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.list_item_space, parent, false);

        } else {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_discovery, parent, false);
            ImageView menuIcon = (ImageView) view.findViewById(R.id.menuIcomImageView);
            TextView textView = (TextView) view.findViewById(R.id.menuNameTextView);
            TextView topSpeareLine = (TextView) view.findViewById(R.id.topSperationLine);
            TextView bottomSpeareLine = (TextView) view.findViewById(R.id.bottomSperationLine);
            TextView middleSeparationLine = (TextView) view.findViewById(R.id.spearteLine);

            // Row 2 stands alone between spacers and gets top and bottom lines. Rows 4–5 and 7–8
            // form groups whose first row gets top and middle lines and second a bottom line; row
            // 8 falls to the final else branch.
            if (position == 2) {
                menuIcon.setImageResource(R.drawable.setting_school_icon);
                textView.setText("我的学校");
                topSpeareLine.setVisibility(View.VISIBLE);
                bottomSpeareLine.setVisibility(View.VISIBLE);
                middleSeparationLine.setVisibility(View.GONE);
            }else if (position == 4) {
                menuIcon.setImageResource(R.drawable.q1);
                textView.setText("功能设置");
                topSpeareLine.setVisibility(View.VISIBLE);
                bottomSpeareLine.setVisibility(View.GONE);
                middleSeparationLine.setVisibility(View.VISIBLE);
            } else if (position == 5) {
                menuIcon.setImageResource(R.drawable.q2);
                textView.setText("上传任务");
                topSpeareLine.setVisibility(View.GONE);
                bottomSpeareLine.setVisibility(View.VISIBLE);
                middleSeparationLine.setVisibility(View.GONE);
            } else if (position == 7) {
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
