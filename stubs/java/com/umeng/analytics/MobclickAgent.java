// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): a plain stand-in that
// records nothing.
package com.umeng.analytics;

public class MobclickAgent {

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignOff() {
    }
}
