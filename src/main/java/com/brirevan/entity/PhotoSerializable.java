/*
 * Wraps the photo list in one serializable object. PhotoFragment reads it back with
 * getSerializable("list"), so every element must be a PhotoInfo.
 */
package com.brirevan.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Carries a list of photos in an intent or fragment argument.
 */
public class PhotoSerializable implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<PhotoInfo> list;

    public List<PhotoInfo> getList() {
        return list;
    }

    /**
     * Stores the given reference; it does not copy the list.
     */
    public void setList(List<PhotoInfo> list) {
        this.list = list;
    }
}
