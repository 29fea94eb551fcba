/*
 * Builds the rows of a discovery menu list in which some positions are blank spacer rows and the
 * rest are menu rows with an icon, a title and divider lines. The constructor's `type` chooses one
 * of two fixed layouts, and the spacer positions, icons and dividers all follow from it. `getView`
 * keys every row purely on its position: it picks the layout, sets the title from `menus`, maps
 * the position to an icon, and shows or hides three divider lines. The dividers make each run of
 * rows between spacers look like one boxed group.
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

/**
 * 发现Adapter
 */
public class DiscoveryListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held in static fields, so every instance reads the arrays passed to the most recent
     * constructor; `getCount` and `getView` index `menus` directly.
     */
    public static String[] menus;
    public static String[] menusurl;
    private int type; // 列表布局类型，1 与其他值使用不同的分隔项位置

    /**
     * @param context
     * @param menus
     * @param menusurl
     * @param type     列表布局类型
     */
    public DiscoveryListAdapter(Context context, String[] menus, String[] menusurl, int type) {
        this.context = context;
        DiscoveryListAdapter.menus = menus;
        DiscoveryListAdapter.menusurl = menusurl;
        this.type = type;

    }

    @Override
    public int getCount() {
        // Counts every row, spacer rows included, so `menus` needs an entry at each spacer
        // position even though that text is never shown.
        return menus.length;
    }

    @Override
    public Object getItem(int position) {
        // Also returns the `menus` entry for spacer rows, not only for menu rows.
        return menus[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and ignores `convertView`, so a recycled spacer view can
        // never be handed to a menu position or the reverse.
        View view = null;

        // Type 1 puts spacers at positions 1 and 4; any other type puts them at 1 and 3, and the
        // icon and divider positions shift with them.
        if (type == 1) {
            // 第 1、4 项为空白分隔
            if (position == 1 || position == 4) {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_space, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_discovery, parent, false);

                ImageView menuIcon = (ImageView) view.findViewById(R.id.menuIcomImageView);
                TextView textView = (TextView) view.findViewById(R.id.menuNameTextView);

                TextView topSpeareLine = (TextView) view.findViewById(R.id.topSperationLine);
                TextView bottomSpeareLine = (TextView) view.findViewById(R.id.bottomSperationLine);
                TextView middleSeparationLine = (TextView) view.findViewById(R.id.spearteLine);

                textView.setText(menus[position]);
                // Icons by position for type 1: 2 smart_family, 3 and 5 classical, 6 music, 7
                // good_story, and every other menu row (row 0 and any beyond 7) qinqin_show.
                if (position == 3) {
                    menuIcon.setImageResource(R.drawable.classical);
                } else if (position == 6) {
                    menuIcon.setImageResource(R.drawable.music);
                } else if (position == 7) {
                    menuIcon.setImageResource(R.drawable.good_story);
                } else if (position == 5) {
                    menuIcon.setImageResource(R.drawable.classical);
                } else if (position == 2) {
                    menuIcon.setImageResource(R.drawable.smart_family);
                } else {
                    menuIcon.setImageResource(R.drawable.qinqin_show);
                }


                // The dividers close each group between spacers. With 8 menus: row 0 gets a bottom
                // line only. Rows 2 and 3 form a group, with 2 getting top and middle lines and 3
                // a bottom line. Rows 5 to 7 form a group: 5 gets top and middle, 6 middle only,
                // and 7 (the last) bottom only.
                if (position == 0 || position == 1) {
                    topSpeareLine.setVisibility(View.GONE);
                    bottomSpeareLine.setVisibility(View.VISIBLE);
                    middleSeparationLine.setVisibility(View.GONE);
                } else if (position == menus.length - 1 || position == 3) {
                    topSpeareLine.setVisibility(View.GONE);
                    bottomSpeareLine.setVisibility(View.VISIBLE);
                    middleSeparationLine.setVisibility(View.GONE);
                } else if (position == 2 || position == 5) {
                    //上面写分割线
                    topSpeareLine.setVisibility(View.VISIBLE);
                    bottomSpeareLine.setVisibility(View.GONE);
                    middleSeparationLine.setVisibility(View.VISIBLE);
                } else {
                    topSpeareLine.setVisibility(View.GONE);
                    bottomSpeareLine.setVisibility(View.GONE);
                    middleSeparationLine.setVisibility(View.VISIBLE);
                }

            }
        } else {
            // 第 1、3 项为空白分隔

            if (position == 1 || position == 3) {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_space, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_discovery, parent, false);

                ImageView menuIcon = (ImageView) view.findViewById(R.id.menuIcomImageView);
                TextView textView = (TextView) view.findViewById(R.id.menuNameTextView);

                TextView topSpeareLine = (TextView) view.findViewById(R.id.topSperationLine);
                TextView bottomSpeareLine = (TextView) view.findViewById(R.id.bottomSperationLine);
                TextView middleSeparationLine = (TextView) view.findViewById(R.id.spearteLine);

                textView.setText(menus[position]);

                // Icons by position for the other type: 2 smart_family, 4 classical, 5 music, 6
                // good_story, and every other menu row qinqin_show.
                if (position == 2) {
                    menuIcon.setImageResource(R.drawable.smart_family);
                } else if (position == 5) {
                    menuIcon.setImageResource(R.drawable.music);
                } else if (position == 4) {
                    menuIcon.setImageResource(R.drawable.classical);
                } else if (position == 6) {
                    menuIcon.setImageResource(R.drawable.good_story);
                } else {
                    menuIcon.setImageResource(R.drawable.qinqin_show);
                }


                // Row 2 sits alone between the spacers at 1 and 3, so it gets both top and bottom
                // lines. From row 4 a group opens with top and middle lines, middle-only rows
                // follow, and the last row gets a bottom line only. With 7 menus: 4 top and
                // middle, 5 middle, 6 bottom.
                if (position == 0 || position == 1) {
                    topSpeareLine.setVisibility(View.GONE);
                    bottomSpeareLine.setVisibility(View.VISIBLE);
                    middleSeparationLine.setVisibility(View.GONE);

                } else if (position == menus.length - 1) {
                    topSpeareLine.setVisibility(View.GONE);
                    bottomSpeareLine.setVisibility(View.VISIBLE);
                    middleSeparationLine.setVisibility(View.GONE);
                } else if (position == 2) {
                    topSpeareLine.setVisibility(View.VISIBLE);
                    bottomSpeareLine.setVisibility(View.VISIBLE);
                    middleSeparationLine.setVisibility(View.GONE);
                } else if (position == 4) {
                    //上面写分割线
                    topSpeareLine.setVisibility(View.VISIBLE);
                    bottomSpeareLine.setVisibility(View.GONE);
                    middleSeparationLine.setVisibility(View.VISIBLE);

                } else {
                    topSpeareLine.setVisibility(View.GONE);
                    bottomSpeareLine.setVisibility(View.GONE);
                    middleSeparationLine.setVisibility(View.VISIBLE);
                }
            }


        }
        return view;
    }

}
