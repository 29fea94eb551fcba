/*
 * Holds one uploaded image's URL, creation time and coordinates, serializable with standard Java
 * object serialization. Latitude and log start at -1 until set.
 */
package com.brirevan.entity;

import java.io.Serializable;

public class UploadImageEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String imageURL;

    private long createtime;
    /**
     * Stays -1 when no location is set, and is then sent as "-1.0" in the upload JSON.
     */
    private double lat = -1;
    private double log = -1;

    public long getCreatetime() {
        return createtime;
    }

    public String getImageURL() {
        return imageURL;
    }

    public double getLat() {
        return lat;
    }

    public double getLog() {
        return log;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLog(double log) {
        this.log = log;
    }

}
