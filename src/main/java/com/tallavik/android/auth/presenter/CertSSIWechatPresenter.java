/*
 * Runs WeChat sign-in for the SSI screen. A WeChat auth request is sent through the SDK, and the
 * authorization code arrives back as a local broadcast. That code is exchanged for an access token
 * on a background thread, and the token is then passed to third-party login and SSI handling. The
 * SDK handle is registered with the configured app ID in the constructor. The broadcast receiver
 * is registered in onCreate and removed in onDestroy, so those two calls must be paired.
 */
package com.tallavik.android.auth.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.tallavik.android.auth.certificate.CertSSIPresenter;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.view.OOBEiSSIView;
import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.core.WSException;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CertSSIWechatPresenter extends CertSSIPresenter implements IWXAPIEventHandler {
    private final IWXAPI api;
    /**
     * Action the code receiver listens for; a matching broadcast is expected to carry the
     * authorization code in its "code" extra.
     */
    private static String WECHAT_RECEIVER_FILTER = "com.tallavik.android.auth.certificate.FILTER";
    private int RC_SIGN_IN = 33;

    public CertSSIWechatPresenter(Context context, OOBEiSSIView view) {
        super(context, view);
        api = WXAPIFactory.createWXAPI(context, null);
        // The app ID must be registered before sendReq, or the WeChat app will not accept the
        // request.
        api.registerApp(ConfigurationHelper.getInstance(context).getString("KEY_STRING_WECHAT_ID"));
    }


    public void consumeIntent(Intent intent) {
        if (intent != null) {
            // The SDK dispatches the intent to onReq or onResp on this object; both are empty
            // here, so the code only reaches this class through the broadcast.
            api.handleIntent(intent, this);
        } else {
            System.out.print("");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so only
            // broadcasts from this app reach it; older versions do not take the flag.
            mContext.registerReceiver(wechatCodeReceiever, new IntentFilter(WECHAT_RECEIVER_FILTER), Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(wechatCodeReceiever, new IntentFilter(WECHAT_RECEIVER_FILTER));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Android throws IllegalArgumentException if this receiver was never registered, so
        // onDestroy must follow onCreate.
        mContext.unregisterReceiver(wechatCodeReceiever);
    }

    public void starAuth() {
        // The auth result comes back to WeChat's callback activity, not to this presenter
        // directly.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }

    @Override
    protected void clearDefaults() {
        super.clearDefaults();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void loginGoogle() {

    }

    // Receives the WeChat authorization code broadcast by the WeChat callback activity
    BroadcastReceiver wechatCodeReceiever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code");
            // TextUtils.isEmpty treats a missing extra (null) and "" alike, so both report failure
            // without any network call.
            if (!TextUtils.isEmpty(code))
                getWechatAccessToken(code);
            else
                getSSILoginView().onSSIFailedToGetWechatAccount();
        }
    };


    private void getWechatAccessToken(String code) {
        // SERIAL_EXECUTOR runs token exchanges one at a time. The task returns either the response
        // JSONObject or the caught Exception, and onPostExecute tells them apart by type.
        new AsyncTask<String, String, Object>() {
            @Override
            protected Object doInBackground(String... params) {
                JSONObject content = new JSONObject();

                try {
                    // These four fields form the authorization_code exchange request that jsonGet
                    // sends.
                    content.put("appid", ConfigurationHelper.getInstance(mContext).getString("KEY_STRING_WECHAT_ID"));
                    content.put("secret", ConfigurationHelper.getInstance(mContext).getString("KEY_STRING_WECHAT_SECRET"));
                    content.put("code", params[0]);
                    content.put("grant_type", "authorization_code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject ret = (JSONObject) ApiRequestHelper.jsonGet("https://api.weixin.qq.com/sns/oauth2/access_token",
                            200, content, null);
                    System.out.print("");
                    // A body containing errmsg is an error reply. It becomes a WSException, which
                    // is caught below and returned, so onPostExecute takes the failure branch.
                    if (ret.has("errmsg")) {
                        throw new WSException(ret.getInt("errcode"), ret.getString("errmsg"));
                    }
                    return ret;
                } catch (Exception e) {
                    e.printStackTrace();
                    return e;
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the main thread before doInBackground, so the view can show progress
                // first.
                getSSILoginView().onWechatStart();
            }

            @Override
            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                // Any returned Exception, including an HTTP or parse failure, fails the instanceof
                // check and reaches the else branch.
                if (object != null && object instanceof JSONObject) {
                    try {
                        // getString throws if a key is absent. For example, a reply without
                        // "unionid" skips both login calls and reports failure.
                        String accessToken = ((JSONObject) object).getString("access_token");
                        String unionId = ((JSONObject) object).getString("unionid");
                        String openId = ((JSONObject) object).getString("openid");

                        HashMap<String, String> additionalInfo = new HashMap<>();
                        additionalInfo.put("unionid", unionId);
                        additionalInfo.put("openid", openId);
                        loginWithThirdParyProvider(accessToken, "wechat", additionalInfo);

                        //do loginWithSSI
                        if (!getSSILoginView().onSSITokenAquired("wechat", accessToken)) {
                            handleSSI("wechat", accessToken);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        getSSILoginView().onSSIFailedToGetWechatAccount();
                    }
                } else {
                    getSSILoginView().onSSIFailedToGetWechatAccount();
                }


            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, code);
    }

}
