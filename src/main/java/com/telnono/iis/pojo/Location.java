/*
 * Holds a position fix whose latitude and longitude can be read and written. The address, area
 * code and radius have setters only, so nothing in this class reads them back.
 */
package com.telnono.iis.pojo;

import java.io.Serializable;

/**
 * A location fix as LocationHelper reports it.
 */
public class Location implements Serializable {
    private double lat;
    private double lng;
    private String address;
    private int areaCode;
    private float radius;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
