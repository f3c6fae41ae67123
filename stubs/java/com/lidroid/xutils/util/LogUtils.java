// Stand-in for xUtils' logger (com.lidroid.xutils.util.LogUtils): a small working replacement
// handing the line on to android.util.Log, tagged with the calling class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static void v(String content) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String className = caller.getClassName();
        Log.v(className.substring(className.lastIndexOf('.') + 1), content);
    }
}
