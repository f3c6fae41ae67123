/*
 * One city marker for a map: a latitude, a longitude and a thumbnail path, mapped from JSON by the
 * fastjson annotations.
 */
package com.telnono.iis.pojo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ImageMarkerCity implements Serializable {
    @JSONField(name = "latitude")
    private double latitude;
    @JSONField(name = "longitude")
    private double longitude;
    /**
     * The JSON key thumbImagePath fills smallPath, so the field's own name does not appear in the
     * JSON.
     */
    @JSONField(name = "thumbImagePath")
    private String smallPath;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getSmallPath() {
        return smallPath;
    }

    public void setSmallPath(String smallPath) {
        this.smallPath = smallPath;
    }
}
