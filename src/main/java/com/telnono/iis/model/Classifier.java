/*
 * Declares an interface whose only member here is the nested Recognition type. A Recognition's id,
 * label, score and four box edges are fixed at construction. Its pixel rectangle starts null and
 * is set later, once the box is placed on a picture.
 */
package com.telnono.iis.model;

import android.graphics.RectF;

/**
 * 识别器；Recognition 为一条识别结果（位置 l、t、r、b 为图片宽高的比例）
 */
public interface Classifier {

    class Recognition {
        private final String id;
        private final String title;
        private final float confidence;
        private final float l;
        private final float t;
        private final float r;
        private final float b;
        /** 画到图片上后的像素位置 */
        private RectF location;

        /**
         * The edges are stored as passed, in the order left, top, right, bottom.
         */
        public Recognition(String id, String title, float confidence, float l, float t, float r, float b) {
            this.id = id;
            this.title = title;
            this.confidence = confidence;
            this.l = l;
            this.t = t;
            this.r = r;
            this.b = b;
        }

        public String getTitle() {
            return title;
        }

        public float getConfidence() {
            return confidence;
        }

        public float getL() {
            return l;
        }

        public float getT() {
            return t;
        }

        public float getR() {
            return r;
        }

        public float getB() {
            return b;
        }

        public void setLocation(RectF location) {
            this.location = location;
        }
    }
}
