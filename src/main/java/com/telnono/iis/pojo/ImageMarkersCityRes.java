/*
 * Server answer whose payload is a set of city markers: a count and the ImageMarkerCity list,
 * which stay 0 and null unless set.
 */
package com.telnono.iis.pojo;

import java.io.Serializable;
import java.util.List;

public class ImageMarkersCityRes extends JbootRes<ImageMarkersCityRes.ImageMarkerCitySet> {
    public static class ImageMarkerCitySet implements Serializable {
        private int count;
        private List<ImageMarkerCity> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ImageMarkerCity> getList() {
            return list;
        }

        public void setList(List<ImageMarkerCity> list) {
            this.list = list;
        }
    }
}
