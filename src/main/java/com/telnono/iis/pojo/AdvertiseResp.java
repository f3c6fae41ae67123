package com.telnono.iis.pojo;

import java.io.Serializable;

/**
 * Server answer whose payload is one advertisement, a numeric id and an address string, both
 * reached through the JbootRes payload getter.
 */
public class AdvertiseResp extends JbootRes<AdvertiseResp.Advertise> {
    public static class Advertise implements Serializable {
        private int id;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
