/*
 * App-wide mutable static values: SDK app identifiers, an input size, and query suffixes that are
 * appended to image URLs to request processed copies from the image store.
 */
package com.telnono.iis.common;

public class ConstantVals {
    public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static String APP_ID = "YOUR_WX_APP_ID";
    public static String App_Secret_WX = "YOUR_WX_APP_SECRET";
    public static int TF_OD_API_INPUT_SIZE = 416;
    public static String OSS_QUA_90 = "?x-oss-process=image/quality,q_90";
    public static String OSS_RESIZE =
            "?x-oss-process=image/resize,m_fill,w_150,h_150,limit_0,0/quality,q_30";
}
