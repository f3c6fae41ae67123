/*
 * Answer to an image upload: its payload holds the id the server assigned, which CaptureActivity
 * passes on to identification, and the image's URL.
 */
package com.telnono.iis.pojo;

import java.io.Serializable;

public class UploadInfoRes extends JbootRes<UploadInfoRes.UploadInfo> {
    public static class UploadInfo implements Serializable {
        private int imageId;
        private String imageUrl;

        public int getImageId() {
            return imageId;
        }

        public void setImageId(int imageId) {
            this.imageId = imageId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
