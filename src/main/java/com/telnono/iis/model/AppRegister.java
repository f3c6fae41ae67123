/*
 * On any broadcast it receives, creates a WeChat open SDK API object and registers
 * ConstantVals.APP_ID with it; which broadcasts arrive depends on how the receiver is registered.
 */
package com.telnono.iis.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telnono.iis.common.ConstantVals;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(context,null);
        iwxapi.registerApp(ConstantVals.APP_ID);
    }
}
