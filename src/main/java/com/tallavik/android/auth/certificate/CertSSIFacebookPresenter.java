/*
 * Adds Facebook sign-in to the certificate SSI presenter. When mHasFacebook is set, onCreate
 * registers a callback with the Facebook LoginManager. onActivityResult must forward results to
 * the callback manager for that callback to fire. startFacebookLogin reuses a current access token
 * or opens Facebook login asking for email and public_profile. Either way the token string reaches
 * handleFacebook. A cancel is reported as a user decline, errors are split into no-network or
 * app-not-published cases, and clearDefaults also logs out of Facebook.
 */
package com.tallavik.android.auth.certificate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.tallavik.android.auth.view.OOBEiSSIView;

import java.util.Arrays;

public class CertSSIFacebookPresenter extends CertSSIPresenter {

    /**
     * Created only in onCreate when Facebook is configured, so it stays null otherwise, which
     * onActivityResult checks.
     */
    private CallbackManager facebookCallbackManager;

    public CertSSIFacebookPresenter(Context context, OOBEiSSIView SSIView) {
        super(context,SSIView);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if(mHasFacebook) {
            facebookCallbackManager = CallbackManager.Factory.create();
            // The callback must be registered before startFacebookLogin runs, or the login result
            // has nowhere to go.
            LoginManager.getInstance().registerCallback(facebookCallbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            System.out.print("");
                            Log.d("ssi","facebook randomToken:" + loginResult.getAccessToken().toString());
                            handleFacebook(loginResult.getAccessToken().getToken());
                        }

                        @Override
                        public void onCancel() {
                            getSSILoginView().onSSIFailedUserDeclined();
                        }

                        @Override
                        public void onError(FacebookException error) {
                            Log.d("ssi","facebook error:" + error.getMessage());
                            // An error message containing "connect failed" is treated as lost
                            // connectivity; any other error is reported as the app not being
                            // published publicly.
                            if(error.getMessage().contains("connect failed")) {
                                getTOSCommonView().onNoNetwork();
                            } else {
                                getSSILoginView().onSSIFailedFacebookAppNotPublishedPublicly();
                            }
                        }
                    });
        }
    }

    @Override
    protected void clearDefaults() {
        super.clearDefaults();
        try {
            // A logout failure is only logged, so the parent's defaults still count as cleared.
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            Log.e("fbpresenter",Log.getStackTraceString(e));
        }
    }

    public boolean startFacebookLogin() {
        // Calling this without a configured Facebook id is a setup error and throws at once.
        if(!mHasFacebook) {
            throw new RuntimeException("You have not passed Facebook id to to Mobile kit. call IntentFactory.setAppInfo(...)");
        }
        getSSILoginView().onFacebookStart();
        // An existing token skips the login screen and goes straight to handleFacebook.
        if(AccessToken.getCurrentAccessToken()!=null) {
            handleFacebook(AccessToken.getCurrentAccessToken().getToken());
        }
        else {
            // mContext must be an Activity here, since the cast fails for any other Context.
            LoginManager.getInstance().logInWithReadPermissions((Activity) mContext, Arrays.asList("email", "public_profile"));
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null manager means Facebook was not configured, so there is nothing to forward.
        if(facebookCallbackManager!=null) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
