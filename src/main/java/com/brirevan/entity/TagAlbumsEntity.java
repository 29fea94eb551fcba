/*
 * Groups pictures under one tag name: the tag, a picture count and a list of thumbnail strings,
 * all set by the constructor and changeable through setters.
 */
package com.brirevan.entity;

import java.util.ArrayList;

/**
* @ClassName: TagAlbumsEntity
* @Description: 分组相册（按标签）信息
*/
public class TagAlbumsEntity {

    /**
     * @Fields tagName :标签名
     */
    private String tagName;
    
    /**
     * @Fields picCount : 照片总数
     */
    private String picCount;
    
    /**
     * @Fields picArrays : 图集（缩略图）
     */
    private ArrayList<String> picArrays;
    
    
    public TagAlbumsEntity(String tagName, String picCount,
            ArrayList<String> picArrays) {
        super();
        this.tagName = tagName;
        // picCount is text, not a number, and nothing ties it to picArrays.size(), so the two can
        // differ.
        this.picCount = picCount;
        // The list is kept by reference, not copied.
        this.picArrays = picArrays;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getPicCount() {
        return picCount;
    }

    public void setPicCount(String picCount) {
        this.picCount = picCount;
    }

    public ArrayList<String> getPicArrays() {
        return picArrays;
    }

    public void setPicArrays(ArrayList<String> picArrays) {
        this.picArrays = picArrays;
    }

}
