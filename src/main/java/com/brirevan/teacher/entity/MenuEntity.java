/*
 * A plain holder for one grid cell. The icon, item id and name are fixed at construction. The
 * badge count starts at 0 and is the only value that can change.
 */
package com.brirevan.teacher.entity;

/**
 * One cell of the task grid: icon, item id (what a click opens) and name, with a badge count.
 */
public class MenuEntity {

    private int drawableRes;
    private int itemid;
    private String name;
    private int badgeCount;

    public MenuEntity(int drawableRes, int itemid, String name) {
        this.drawableRes = drawableRes;
        this.itemid = itemid;
        this.name = name;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public int getItemid() {
        return itemid;
    }

    public String getName() {
        return name;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    /**
     * No range check is made here; the grid shows the badge only for counts above 0.
     */
    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }
}
