/*
 * On any broadcast it receives, creates a WeChat OpenSDK API object and registers the app ID read
 * from ConfigurationHelper under KEY_STRING_WECHAT_ID; the intent itself is ignored.
 */
package com.tallavik.android.ui.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp(ConfigurationHelper.getInstance(context).getString("KEY_STRING_WECHAT_ID"));
    }
}
