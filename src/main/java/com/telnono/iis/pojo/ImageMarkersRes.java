/*
 * Server answer whose payload wraps a list of ImageMarker entries; that list is null until set.
 */
package com.telnono.iis.pojo;

import java.io.Serializable;
import java.util.List;

public class ImageMarkersRes extends JbootRes<ImageMarkersRes.ImageMarkerSet> {
    public static class ImageMarkerSet implements Serializable {
        private List<ImageMarker> list;

        public List<ImageMarker> getList() {
            return list;
        }

        public void setList(List<ImageMarker> list) {
            this.list = list;
        }
    }
}
