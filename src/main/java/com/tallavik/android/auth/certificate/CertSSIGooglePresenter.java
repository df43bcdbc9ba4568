/*
 * Adds Google sign-in to the SSI presenter. When the base class reports Google as available,
 * onCreate builds a GoogleApiClient that asks for profile, email, id and an ID token for the
 * configured server client id. onStart and onStop connect and disconnect that client.
 * startGoogleLogin launches the sign-in activity, and onActivityResult sends its result to
 * extractGoogleToken. That method either passes the ID token on to the view and then to handleSSI,
 * retries, or reports failure to the view.
 */
package com.tallavik.android.auth.certificate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.view.OOBEiSSIView;

public class CertSSIGooglePresenter extends CertSSIPresenter {
    /**
     * Counts consecutive retries after INTERNAL_ERROR results. It is reset to 0 on success and on
     * final failure.
     */
    private int googleRetries;
    /**
     * Request code used both to launch the sign-in intent and to match its result in
     * onActivityResult.
     */
    private int RC_SIGN_IN = 33;
    private GoogleApiClient mGoogleApiClient;
    private GoogleSignInAccount lastGoogleAccount;

    public CertSSIGooglePresenter(Context context, OOBEiSSIView SSIView) {
        super(context,SSIView);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Without Google configured, mGoogleApiClient stays null, and onStart and onStop then skip
        // it.
        if(mHasGoogle) {
            GoogleSignInOptions gso = null;
            //this is what sets the server id:
            String serverClientId = ConfigurationHelper.getInstance(mContext).getString("KEY_STRING_GOOGLE_ID");

            // Requesting an ID token for the server client id makes a successful result carry the
            // token that handleGoogle forwards.
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestProfile()
                    .requestEmail()
                    .requestId()
                    .requestIdToken(serverClientId /* web id */)
                    .build();
            mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {
                            Log.e("googleAccount","onConnected");
                            // Only the first connection clears the default account and reconnects,
                            // so the next sign-in shows the account chooser. It also records the
                            // last signed-in account, which extractGoogleToken uses to detect an
                            // account that appears later.
                            if(firstRun) {
                                mGoogleApiClient.clearDefaultAccountAndReconnect();
                                Log.e("googleAccount","firstRun");
                                firstRun = false;
                                lastGoogleAccount = GoogleSignIn.getLastSignedInAccount(mContext);
                                Log.e("googleAccount","firstRun:" + (lastGoogleAccount!=null?lastGoogleAccount.getId():"null"));
                            }
                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            Log.e("googleAccount","onConnectionSuspended:" + i);
                        }
                    })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
    }

    @Override
    protected void clearDefaults() {
        super.clearDefaults();
        // The catch also absorbs the NullPointerException raised when no client was built because
        // Google is not configured.
        try {
            mGoogleApiClient.clearDefaultAccountAndReconnect();
        } catch (Exception e) {
            Log.e("fbpresenter",Log.getStackTraceString(e));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(mGoogleApiClient == null) {
            return;
        }
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        if(mGoogleApiClient == null) {
            return;
        }
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with other request codes are left to the superclass.
        if(requestCode==RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            extractGoogleToken(result);
        }
    }

    /**
     * mContext must be an Activity, or the cast throws ClassCastException.
     */
    protected void loginGoogle() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        ((Activity)mContext).startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Throws at once when Google is not configured. Otherwise it tells the view that sign-in has
     * started, and the outcome arrives later through onActivityResult.
     */
    public boolean startGoogleLogin() {
        if(!mHasGoogle) {
            throw new RuntimeException("You have not passed Google id to to Mobile kit. call IntentFactory.setAppInfo(...)");
        }

        getSSILoginView().onGoogleStart();

        loginGoogle();
        return true;
    }

    private void handleGoogle(String randomToken) {
        // The view gets first refusal on the token. handleSSI runs only when the view reports that
        // it did not handle the token.
        boolean handled = getSSILoginView().onSSITokenAquired("google",randomToken);
        if(!handled) {
            handleSSI("google",randomToken);
        }
    }

    private void extractGoogleToken(GoogleSignInResult result) {
        if (result != null && result.isSuccess()) {
            // Signed in successfully
            final GoogleSignInAccount acct = result.getSignInAccount();
            final String randomToken = acct.getIdToken();
            googleRetries = 0;
            handleGoogle(randomToken);
        } else {
            // triedLast is read before the refresh, so the "account newly shows up" retry fires
            // only when a null account has just become non-null. For repeated INTERNAL_ERROR
            // results, googleRetries goes from 0 to 1 to 2 across two retries, and the third
            // failure reports to the view.
            boolean triedLast = lastGoogleAccount != null;
            lastGoogleAccount = GoogleSignIn.getLastSignedInAccount(mContext);
            // retry on internal errors, or once a signed-in account newly shows up
            if(
                    (result!=null &&
                            result.getStatus()!=null &&
                            result.getStatus().getStatusCode() == CommonStatusCodes.INTERNAL_ERROR && googleRetries < 2) ||
                            (!triedLast && lastGoogleAccount != null)

                    )
            {
                googleRetries++;
                loginGoogle();
            } else {
                // Resetting the counter here lets a later startGoogleLogin get its own two
                // retries.
                googleRetries = 0;
                //sso negative
                getSSILoginView().onSSIFailedToGetGoogleAccount();
            }
        }
    }
}
