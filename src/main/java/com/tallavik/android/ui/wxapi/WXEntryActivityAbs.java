/*
 * Abstract activity that receives WeChat Open SDK callbacks and relays an auth result as a
 * broadcast. onCreate builds the API object with an app id from ConfigurationHelper and passes it
 * the launching intent. onNewIntent does the same for later intents, so it relies on api having
 * been set in onCreate. onResp turns the response into a broadcast on one fixed action, adding a
 * "code" extra only when a token string is found, then finishes. onReq only logs.
 */
package com.tallavik.android.ui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public abstract class WXEntryActivityAbs extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ConfigurationHelper.getInstance(this).getString("KEY_STRING_WECHAT_ID"), false);
        try {
            Intent intent = getIntent();
            // The SDK parses the intent and calls back onReq or onResp on this handler; if it
            // throws, the trace is printed and the activity stays open.
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() returning the newest intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // IWXAPIEventHandler 接口要实现的方法，基本只用onResp()
    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            // 获取消息
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                goToGetMsg();
                break;
            // 显示消息
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                goToShowMsg((ShowMessageFromWX.Req) baseReq);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Failure path: a null response, or any errCode other than ERR_OK and 1, sends the
        // broadcast without a code extra.
        if (baseResp == null || (baseResp.errCode != BaseResp.ErrCode.ERR_OK && baseResp.errCode != 1)) {
            sendBroadcast(new Intent("com.tallavik.android.auth.certificate.FILTER"));
        } else {
            Bundle b = new Bundle();
            // Flattening into a Bundle exposes the token under the SDK's key, which is read next.
            baseResp.toBundle(b);

            String value = b.getString("_wxapi_sendauth_resp_token");
            if (!TextUtils.isEmpty(value)) {
                Intent i = new Intent("com.tallavik.android.auth.certificate.FILTER");
                // setPackage restricts delivery of this broadcast to receivers in this app.
                i.setPackage(getPackageName());
                i.putExtra("code", value);
                sendBroadcast(i);
            } else {
                sendBroadcast(new Intent("com.tallavik.android.auth.certificate.FILTER"));
            }
        }
        // Finishes after every response, whether success or failure.
        finish();
    }

    /**
     * 获取从微信里面发过来的消息,这里只打印日志
     */
    private void goToGetMsg() {
        Log.e("wechat", "gotogetmsg");
    }

    /**
     * 显示从微信里面发过来的消息,这里只打印日志
     */
    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        Log.e("wechat", "gotogetmsg");
    }
}
