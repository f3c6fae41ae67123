/*
 * Shared sizes and frame color for circular map marker icons, all kept as mutable statics.
 */
package com.telnono.iis.common;

import android.graphics.Color;

public class CircleOverLayConfig {
    public static int radius = 160;
    public static int selectRadius = 180;
    public static int frameRadius = 10;
    public static int frameColor = Color.GREEN;
}
