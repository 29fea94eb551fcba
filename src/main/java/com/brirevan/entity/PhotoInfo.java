package com.brirevan.entity;

import java.io.Serializable;

/**
 * One photo of the device's gallery or camera: its media id (-1 for a camera photo), its path and
 * its file:// form, and whether it is picked. Two infos are equal when their paths are, so a photo
 * read again from the media store matches the one already picked.
 */
public class PhotoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The media-store _ID, which PhotoFolderFragment passes to ThumbnailsUtil.getThumbnail.
     */
    private int image_id;
    private String path_absolute;
    private String path_file;
    /**
     * False on a new info; PhotoFragment toggles it on each allowed tap.
     */
    private boolean choose;

    public int getImage_id() {
        return image_id;
    }

    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }

    public String getPath_absolute() {
        return path_absolute;
    }

    public void setPath_absolute(String path_absolute) {
        this.path_absolute = path_absolute;
    }

    public String getPath_file() {
        return path_file;
    }

    public void setPath_file(String path_file) {
        this.path_file = path_file;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    @Override
    public boolean equals(Object o) {
        // With a null path, equals returns false for every argument, so such an info never matches
        // in a list lookup.
        return o instanceof PhotoInfo && path_absolute != null && path_absolute.equals(((PhotoInfo) o).path_absolute);
    }

    @Override
    public int hashCode() {
        // A null path hashes to 0; since such infos equal nothing, this stays consistent with
        // equals.
        return path_absolute == null ? 0 : path_absolute.hashCode();
    }
}
