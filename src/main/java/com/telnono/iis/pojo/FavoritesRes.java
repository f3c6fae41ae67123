/*
 * Response type whose payload is a page of favorite image markers, each extending ImageMarker with
 * the time it was favorited.
 */
package com.telnono.iis.pojo;

import androidx.annotation.NonNull;

import java.util.Date;

public class FavoritesRes extends JbootRes<PageRes<FavoritesRes.FaImageMarker>> {
    public static class FaImageMarker extends ImageMarker implements Comparable<FaImageMarker>{
        private Date favoriteTime;

        public Date getFavoriteTime() {
            return favoriteTime;
        }

        public void setFavoriteTime(Date favoriteTime) {
            this.favoriteTime = favoriteTime;
        }

        @Override
        public int compareTo(@NonNull FaImageMarker o) {
            // Negating the Date comparison sorts the newest favorites first; both favorite times
            // must be non-null.
            return -getFavoriteTime().compareTo(o.getFavoriteTime());
        }
    }
}
