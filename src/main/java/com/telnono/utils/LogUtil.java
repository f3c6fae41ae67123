/*
 * Forwards info-level log lines to Log.i only while GoConfig.isDebug is set.
 */
package com.telnono.utils;

import android.util.Log;

import com.telnono.iis.net.http.GoConfig;

public class LogUtil {

	public static void i(String tag,String msg){
		if(GoConfig.isDebug){
			Log.i(tag,msg);
		}
	}
}
