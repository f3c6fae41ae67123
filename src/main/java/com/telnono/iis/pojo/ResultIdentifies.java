/*
 * Identifies record extended with the confidence score read from the confidence JSON key, as
 * listed in an ImageMarker.
 */
package com.telnono.iis.pojo;

import com.alibaba.fastjson.annotation.JSONField;

public class ResultIdentifies extends Identifies {
    @JSONField(name = "confidence")
    private float confidence;

    public float getConfidence() {
        return confidence;
    }

    public void setConfidence(float confidence) {
        this.confidence = confidence;
    }
}
