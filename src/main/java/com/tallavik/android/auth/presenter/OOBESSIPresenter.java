/*
 * Runs third-party sign-in for a login screen: Twitch through an OAuth page in a WebView, Google
 * and Facebook through subclass hooks. A provider access token goes through handleSSI to
 * loginWithThirdParyProvider, which exchanges it for account credentials on a background
 * AsyncTask. Every task result, whether an exception or a Boolean, is routed by consumeSSIResult
 * to a callback on the SSI view. When terms of service must be accepted, the session token is kept
 * in a field and later replayed by onTOSAccepted through loginWithThirdParyProviderResume. Both
 * tasks are stored in lastTask, and their results are dropped if the task was cancelled or the
 * activity can no longer change its UI.
 */
package com.tallavik.android.auth.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallavik.android.auth.activity.base.StatefulBaseActivity;
import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.auth.model.ConflictWithAccountManagerStorageException;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationConfig;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.view.OOBEiSSIView;
import com.tallavik.android.core.CopException;
import com.tallavik.android.core.InvalidAccessTokenException;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.RequiresTOSException;
import com.tallavik.android.core.SSIConflictException;
import com.tallavik.android.core.cop.SSILoginResponse;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Locale;

/**
 * skeleton for SSI view operations
 */
public abstract class OOBESSIPresenter extends OOBECommonPresenter {
    private boolean firstRun = true;
    private int RC_SIGN_IN = 33;
    /**
     * Set once in the constructor from configuration; startTwitchLogin and startGoogleLogin throw
     * instead of starting when the matching flag is false.
     */
    private boolean mHasTwitch, mHasGoogle;
    /**
     * Sent as the client_id parameter of the Twitch authorize URL.
     */
    protected String twitchId;
    /**
     * Last provider token and provider name passed through handleSSI, written just before the
     * login task starts.
     */
    private String mLastSSIAccessToken;
    private String mLastSSIProvider;

    /**
     * Requires the view to be a StatefulBaseActivity and throws otherwise; provider ids are read
     * from configuration only here, so later configuration changes are not seen.
     */
    public OOBESSIPresenter(Context context, OOBEiSSIView view) {
        super(context, view);
        if (!(view instanceof StatefulBaseActivity)) {
            throw new CustomRuntimeException("View should be StatefulBaseActivity");
        }
        twitchId = ConfigurationHelper.getInstance(mContext).getString("KEY_STRING_TWITCH_ID");
        mHasTwitch = !TextUtils.isEmpty(twitchId);
        mHasGoogle = !TextUtils.isEmpty(ConfigurationHelper.getInstance(mContext).getString("KEY_STRING_GOOGLE_ID"));
    }

    private OOBEiSSIView getSSILoginView() {
        return (OOBEiSSIView) mView;
    }

    /**
     * Filled from a RequiresTOSException in consumeSSIResult; stays null until such a result
     * arrives.
     */
    private String mTosSessionToken;
    private String mTosScope;


    @Override
    public abstract void onCreate();

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    abstract void clearDefaults();

    abstract void loginGoogle();


    @Override
    public void onTOSAccepted() {
        // Resumes the pending login with the stored TOS session token and the inherited read and
        // consent tokens.
        loginWithThirdParyProviderResume(mTosSessionToken, mReadToken, mConsentToken);
    }

    private void handleTwitch(String accessToken) {
        handleSSI("twitch", accessToken);
    }

    private void handleSSI(String providerName, String accessToken) {
        // Stamps the sign-in start time before the background task is created.
        lastSigninExecute = System.currentTimeMillis();
        this.mLastSSIAccessToken = accessToken;
        this.mLastSSIProvider = providerName;
        loginWithThirdParyProvider(mLastSSIAccessToken, mLastSSIProvider);
    }

    /**
     * Returns null when the result was handled, and returns the object unchanged for any other
     * type so callers can handle it. Any Boolean, true or false, counts as success; a String
     * result, for example, comes back as is.
     */
    protected Object consumeSSIResult(Object o) {
        if (o instanceof CopException ||
                o instanceof InvalidTokenException ||
                o instanceof InvalidAccessTokenException ||
                o instanceof GeneralSecurityException ||
                o instanceof NotLoggedInException ||
                o instanceof InterruptedException
                ) {
            Exception e = (Exception) o;
            // Both failure branches clear defaults first; only a message containing "unverified
            // account" gets the unverified-provider callback, and every other listed exception
            // passes its message to the general failure callback.
            if (e.getMessage() != null && e.getMessage().contains("unverified account")) {
                clearDefaults();
                getSSILoginView().onSSIFailedUnverifiedProvider();
            } else {
                clearDefaults();
                getSSILoginView().onSSIFailedGeneral(((Exception) o).getMessage());
            }
        } else if (o instanceof RequiresTOSException) {
            RequiresTOSException ex = (RequiresTOSException) o;
            mTosSessionToken = ex.tosOauth2session_token;
            mTosScope = ex.tosScope;
            // The view decides whether the presenter starts the TOS flow itself or receives the
            // session token to show terms on its own.
            if (getTOSCommonView().handleTosAutomatically()) {
                startTOSFlow((Activity) mContext);
            } else {
                getTOSCommonView().onShowTos(mTosSessionToken);
            }
        } else if (o instanceof Requires2FaException) {
            Requires2FaException requires2FaException = (Requires2FaException) o;
            getTOSCommonView().onTFARequired(requires2FaException);
        } else if (o instanceof IOException) {
            getTOSCommonView().onNoNetwork();
        } else if (o instanceof SSIConflictException) {
            SSIConflictException requiresConflictException = (SSIConflictException) o;
            // Passes the conflict's link key, email, id and avatar to the view, which handles the
            // account conflict.
            getSSILoginView().onSSIConflict(requiresConflictException.link_key, requiresConflictException.email, requiresConflictException.razer_id, requiresConflictException.avatar);
        } else if (o instanceof ConflictWithAccountManagerStorageException) {
            // A storage conflict is reported as a general failure that names the authenticator
            // package label.
            getSSILoginView().onSSIFailedGeneral(String.format("Unable to access Razer account - incompatible with %1$s", getAuthenticatorPackageLabel()));
        } else if (o instanceof Boolean) {
            getSSILoginView().onSSISuccess();
        } else {
            return o;
        }
        return null;
    }


    /**
     * Resume step after terms are accepted; runs on the thread pool executor, so it can run
     * alongside other AsyncTasks.
     */
    public void loginWithThirdParyProviderResume(final String session_token, final String read_token, final String consent_token) {
        lastTask = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... voids) {
                //attempt login through SSI

                SSILoginResponse loginResponse = null;
                // Any exception is returned as the task result instead of being thrown, so
                // onPostExecute still routes it through consumeSSIResult.
                try {
                    loginResponse = ModelCache.getInstance(mContext).getAuthenticationModel().loginWithThirdPartyResume(session_token, read_token, consent_token);
                    // Cached model data is cleared after the login call succeeds and before
                    // credentials are fetched and saved.
                    ModelCache.getInstance(mContext).getAuthenticationModel().clearCachedData();
                    return getAndSaveUserCredential(loginResponse.authData, null);
                } catch (Exception e) {
                    Log.e("OOBESSIPresenter", Log.getStackTraceString(e));
                    return e;
                }
            }


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getSSILoginView().onSSIStart();
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);

                // A cancelled task or an activity that cannot accept UI changes drops the result
                // with no view callback.
                if (isCancelled()) {
                    return;
                }
                if (!canActivityAcceptUIChanges()) {
                    return;
                }
                consumeSSIResult(o);

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    public abstract boolean startFacebookLogin();

    /**
     * Returns true when started and throws when no Google id is configured; it never returns
     * false.
     */
    public boolean startGoogleLogin() {
        if (mHasGoogle) {
            getSSILoginView().onGoogleStart();
            loginGoogle();
            return true;
        } else {
            throw new CustomRuntimeException("You have not passed Google id to to Mobile kit. call IntentFactory.setAppInfo(...)");
        }

    }

    /**
     * Sets up the WebView and its client, then loads the authorize page; the token is picked up
     * later in onPageStarted.
     */
    public boolean startTwitchLogin(final WebView webView) {
        if (!mHasTwitch) {
            throw new CustomRuntimeException("You have not passed Twitch id to to Mobile kit. call IntentFactory.setAppInfo(...)");
        }
        getSSILoginView().onTwitchStart();
        // The OAuth page needs JavaScript to run.
        webView.getSettings().setJavaScriptEnabled(true);

        String manufacturer = Build.MANUFACTURER;
        // Blanks the WebView first so an earlier page is not left showing.
        webView.loadUrl("about:blank");
        // Matching devices get overview-mode scaling so the whole page fits the screen.
        if (manufacturer != null && manufacturer.toLowerCase().contains("razer")) {
            webView.setInitialScale(1);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
        }


        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Disabling the cache and clearing history keeps pages from an earlier attempt from being
        // reused.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearHistory();
        // The redirect target comes from configuration, with provider=twitch added so the callback
        // names the provider.
        String callbackUrl = ConfigurationHelper.getInstance(mContext).getString("KEY_STRING_SSI_CALLBACK") + "?provider=twitch";

        Locale.getDefault().getISO3Language();
        // Chinese locales add the lowercased country, so language "zh" with country "TW" becomes
        // "zh-tw"; other locales send the language alone, such as "en".
        String lang = Locale.getDefault().getLanguage();

        if (lang != null && lang.toLowerCase().equals("zh")) {
            String country = Locale.getDefault().getCountry();
            lang += "-" + country.toLowerCase();
        }


        // response_type=token asks for the access token directly in the redirect URL.
        String url = "https://api.twitch.tv/kraken/oauth2/authorize?response_type=token&client_id=" + twitchId +
                "&redirect_uri=" + callbackUrl + "&scope=user_read&lang=" + lang;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url2) {
                super.shouldOverrideUrlLoading(view, url2);
                Uri uri = Uri.parse(url2);
                // Only the configured callback host and path are handled here; an error parameter
                // there resets the page, reports the failure and returns false.
                if (uri.getHost() != null && uri.getHost().contains("razer") && url2.contains("thirdparty_callback")) {
                    //We dont want user go to Razer page!
                    if (uri.getQueryParameter("error") != null)
                    //reset the web page regardless of login error
                    {

                        webView.loadUrl("about:blank");
                        webView.setVisibility(View.GONE);
                        getSSILoginView().onSSIFailedToGetTwitchAccount();

                        return false;
                    }
                    // only a callback carrying the access token is let through
                    return !url2.contains("access_token");
                } else if (
                            url2.contains("password_resets") ||
                            url2.contains("page=terms_of_service") ||
                            url2.contains("terms-of-service") ||
                            url2.contains("page=privacy_policy") ||
                            url2.contains("privacy-policy"))
                {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(url2));
                        mContext.startActivity(browserIntent);
                    } catch (Exception e) {
                        Log.e("OOBESSIPresenter", Log.getStackTraceString(e));
                    }
                    webView.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(final WebView view, String url2, Bitmap facIcon) {
                super.onPageStarted(view, url2, facIcon);

                //<scheme>://<host>/<path>?<query>

                url2 = url2.replace("#", "&");
                Uri uri = Uri.parse(url2);
                // A callback that carries a token hides the WebView, starts the login and blanks
                // the page.
                if (url2.contains("thirdparty_callback") && url2.contains("access_token")) {
                    webView.setVisibility(View.GONE);
                    String accessToken = uri.getQueryParameter("access_token");
                    handleTwitch(accessToken);
                    webView.loadUrl("about:blank");
                } else if (uri.getQueryParameter("error") != null) {
                    webView.loadUrl("about:blank");
                    webView.setVisibility(View.GONE);
                    getSSILoginView().onSSIFailedToGetTwitchAccount();
                }
            }
        });
        webView.loadUrl(url);

        return true;

    }


    public void loginWithThirdParyProvider(final String accessToken, final String provider) {

        // The device ANDROID_ID and app client id are read on the calling thread, before the task
        // starts, and are sent with the provider token.
        String thisMachineId = android.provider.Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        String mAppClientId = SynapseAuthenticationConfig.APP_CLIENT_ID;
        lastTask = new AsyncTask<String, Void, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getSSILoginView().onSSIStart();

            }

            @Override
            protected Object doInBackground(String... voids) {
                //attempt login through SSI
                SSILoginResponse loginResponse = null;
                try {
                    // The last argument is passed as null; the response's authData is then used to
                    // fetch and save the user credential.
                    loginResponse = ModelCache.getInstance(mContext).getAuthenticationModel().loginWithThirdParty(accessToken, provider, mAppClientId, thisMachineId, null);
                    ModelCache.getInstance(mContext).getAuthenticationModel().clearCachedData();
                    return getAndSaveUserCredential(loginResponse.authData, null);
                } catch (Exception e) {
                    Log.e("OOBESSIPresenter", Log.getStackTraceString(e));
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);

                if (isCancelled()) {
                    return;
                }
                if (!canActivityAcceptUIChanges()) {
                    return;
                }
                consumeSSIResult(o);

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


}
