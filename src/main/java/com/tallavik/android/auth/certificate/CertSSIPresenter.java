/*
 * Runs third-party sign-in for a view that must also be a StatefulBaseActivity. A provider access
 * token, either taken from a Twitch OAuth page in a WebView or handed in for another provider, is
 * exchanged in a background AsyncTask for a login response and then turned into an Account through
 * createSignedCertAccessToken. Each background task returns either that Account or the exception
 * it caught, and consumeSSIResult maps the object to one view callback on the UI thread. When the
 * server demands terms-of-service acceptance, its session token is kept so onTOSAccepted can
 * resume the same login through loginWithThirdParyProviderResume. onCreate must run before
 * startTwitchLogin, because the provider flags it checks are set only there.
 */
package com.tallavik.android.auth.certificate;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallavik.android.auth.activity.base.StatefulBaseActivity;
import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.auth.model.ConflictWithAccountManagerStorageException;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationConfig;
import com.tallavik.android.auth.presenter.OOBECommonPresenter;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.view.OOBEiSSIView;
import com.tallavik.android.core.CopException;
import com.tallavik.android.core.InvalidAccessTokenException;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.RequiresTOSException;
import com.tallavik.android.core.SSIConflictException;
import com.tallavik.android.core.TFAFailed;
import com.tallavik.android.core.UnableToExtactEmail;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.WSException;
import com.tallavik.android.core.cop.SSILoginResponse;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;

public abstract class CertSSIPresenter extends OOBECommonPresenter {

    /**
     * Each mHas flag starts false and is set in onCreate to true only when the configured id
     * string for that provider is non-empty.
     */
    protected boolean mHasQQ;
    /**
     * Session token copied from a RequiresTOSException; it is read by onTOSAccepted and
     * getLastSSiSessionToken and stays null until such a response arrives.
     */
    private String mTosSessionToken;
    /**
     * This field and the next hold the provider name and token of the latest handleSSI call; the
     * shown code only writes them.
     */
    private String mLastSSIProvider;
    private String mLastSSIAccessToken;

    protected boolean mHasTwitch;
    protected boolean mHasFacebook;
    protected boolean mHasWechat;
    protected boolean mHasGoogle;
    protected boolean firstRun = true;

    /**
     * The type check runs after the base constructor has finished, so a view that is not a
     * StatefulBaseActivity aborts construction with a CustomRuntimeException.
     */
    public CertSSIPresenter(Context context, OOBEiSSIView view) {
        super(context, view);
        if (!(view instanceof StatefulBaseActivity)) {
            throw new CustomRuntimeException("View should be StatefulBaseActivity");
        }
    }


    protected OOBEiSSIView getSSILoginView() {
        return (OOBEiSSIView) mView;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // TextUtils.isEmpty treats null and "" alike, so a missing key and an empty value both
        // leave the flag false.
        mHasQQ = !TextUtils.isEmpty((ConfigurationHelper.getInstance(mContext).getString("KEY_STRING_QQ_ID")));
        mHasTwitch = !TextUtils.isEmpty(ConfigurationHelper.getInstance(mContext).getString("KEY_STRING_TWITCH_ID"));
        mHasFacebook = !TextUtils.isEmpty(ConfigurationHelper.getInstance(mContext).getString("KEY_STRING_FACEBOOK_ID"));
        mHasGoogle = !TextUtils.isEmpty(ConfigurationHelper.getInstance(mContext).getString("KEY_STRING_GOOGLE_ID"));
        mHasWechat = !TextUtils.isEmpty(ConfigurationHelper.getInstance(mContext).getString("KEY_STRING_WECHAT_ID"));
    }

    @Override
    public void onTOSAccepted() {
        // Resumes with the stored TOS token plus mReadToken and mConsentToken, which are inherited
        // from the base presenter.
        loginWithThirdParyProviderResume(mTosSessionToken, mReadToken, mConsentToken);
    }


    protected void handleTwitch(String accessToken) {
        handleSSI("twitch", accessToken);
    }

    protected void handleFacebook(String accessToken) {
        // The view gets first refusal; the server exchange runs only when onSSITokenAquired
        // returns false.
        boolean handled = getSSILoginView().onSSITokenAquired("facebook", accessToken);
        if (!handled)
            handleSSI("facebook", accessToken);

    }


    protected void handleSSI(String provider, String accessToken) {
        // Records the start time in the inherited lastSigninExecute before the background task is
        // launched.
        lastSigninExecute = System.currentTimeMillis();
        mLastSSIAccessToken = accessToken;
        mLastSSIProvider = provider;
        // No extra request parameters are sent for this path.
        loginWithThirdParyProvider(mLastSSIAccessToken, mLastSSIProvider, null);
    }


    protected void clearDefaults() {
        try {
            // Drops both session and persistent WebView cookies, so a later web sign-in starts
            // without stored cookies; any failure is only logged.
            CookieManager.getInstance().removeSessionCookie();
            CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {
            Log.e("CertSSIPresenter", Log.getStackTraceString(e));
        }
    }


    /**
     * Maps a background result to exactly one view callback, testing failure types before success
     * types. Each recognised case returns null, and an Account or a Boolean counts as success. An
     * object that matches none of the checks is returned unchanged to the caller.
     */
    protected Object consumeSSIResult(Object result) {
        if (result instanceof CopException
                || result instanceof InvalidTokenException
                || result instanceof InvalidAccessTokenException
                || result instanceof GeneralSecurityException
                || result instanceof NotLoggedInException
                || result instanceof InterruptedException
                ) {
            Exception ex = (Exception) result;
            // A message containing "unverified account" goes to the unverified-provider callback,
            // and any other message is passed on as text; cookies are cleared in both branches.
            if (ex.getMessage().contains("unverified account")) {
                clearDefaults();
                getSSILoginView().onSSIFailedUnverifiedProvider();
            } else {
                clearDefaults();
                getSSILoginView().onSSIFailedGeneral(ex.getMessage());
            }
            return null;
        }

        if (result instanceof UnableToExtactEmail) {
            getSSILoginView().onSSIFailedEmailNotPresent();
            return null;
        }

        if (result instanceof RequiresTOSException) {
            // The token is stored before branching, so the automatic TOS flow and a later
            // onTOSAccepted both see it. The automatic branch casts mContext to Activity.
            mTosSessionToken = ((RequiresTOSException) result).tosOauth2session_token;
            if (getTOSCommonView().handleTosAutomatically()) {
                startTOSFlow((Activity) mContext);
            } else {
                getTOSCommonView().onShowTos(mTosSessionToken);
            }
            return null;
        }

        if (result instanceof TFAFailed) {
            getTOSCommonView().onTFALImitReached();
            return null;
        }

        if (result instanceof Requires2FaException) {
            getTOSCommonView().onTFARequired((Requires2FaException) result);
            return null;
        }

        if (result instanceof IOException) {
            getTOSCommonView().onNoNetwork();
            return null;
        }

        if (result instanceof SSIConflictException) {
            SSIConflictException conflict = (SSIConflictException) result;
            getSSILoginView().onSSIConflict(conflict.link_key, conflict.email, conflict.razer_id, conflict.avatar);
            return null;
        }

        if (result instanceof ConflictWithAccountManagerStorageException) {
            // The message names the authenticator package label supplied by the base class.
            getSSILoginView().onSSIFailedGeneral(
                    String.format(
                            "Unable to access Razer account - incompatible with %1$s",
                            getAuthenticatorPackageLabel()));
            return null;
        }

        if (result instanceof Account || result instanceof Boolean) {
            getSSILoginView().onSSISuccess();
            return null;
        }

        return result;


    }


    /**
     * Clears the authentication model's cached data, then builds the account from the response's
     * access token with the other two arguments null. Any exception propagates to the calling
     * task's catch block.
     */
    private Account executeLogin(SSILoginResponse loginResponse) throws InvalidTokenException, CopException, IOException, InvalidAccessTokenException, UsageException, WSException, RequiresTOSException, JSONException, Requires2FaException, GeneralSecurityException, UnauthorizedException, TFAFailed {


        //clear old data first
        ModelCache.getInstance(mContext).getAuthenticationModel().clearCachedData();

        return createSignedCertAccessToken(loginResponse.access_token, null, null);
    }


    protected void loginWithThirdParyProviderResume(final String sessionToken, final String readToken, final String consentToken) {

        // The task is kept in the inherited lastTask field. It calls the resume endpoint with the
        // TOS session, read and consent tokens instead of a provider token.
        this.lastTask = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... params) {
                Object loginResult;

                try {
                    SSILoginResponse response = ModelCache.getInstance(mContext)
                            .getAuthenticationModel().loginWithThirdPartyResume(sessionToken, readToken, consentToken);
                    Account account = executeLogin(response);
                    try {
                        // Treats a registration less than 3 minutes (180000 ms) old as a signup.
                        // For example, an account registered 100 s ago gives 100000 < 180000, so
                        // SIGNUP; one registered 5 min ago gives 300000, so SIGNIN.
                        long dateRegistered = CertAuthenticationModel.getInstance().getUserDataFromAccount(account)
                                .getRegisteredDated();
                        long now = System.currentTimeMillis();
                        long timeTookForRegistration = now - dateRegistered;
                        String AUTHENTICATION_METHOD;
                        if (timeTookForRegistration < 3 * 60 * 1000)//less than 3 mins
                            AUTHENTICATION_METHOD = com.tallavik.android.auth.certificate.AUTHENTICATION_METHOD.SIGNUP.toString();
                        else
                            AUTHENTICATION_METHOD = com.tallavik.android.auth.certificate.AUTHENTICATION_METHOD.SIGNIN.toString();
                        // commit writes synchronously, which here happens on the background
                        // thread.
                        ConfigurationHelper.getInstance(mContext)
                                .getPreferences().edit().
                                putString("AUTHENTICATION_METHOD", AUTHENTICATION_METHOD).commit();
                    } catch (NotLoggedInException e) {
                        // If the user data cannot be read, no method is recorded, but the account
                        // is still returned as a success.
                        e.printStackTrace();
                    }


                    loginResult = account;
                } catch (Exception e) {
                    // Every exception becomes the result object instead of escaping, so
                    // onPostExecute can route it through consumeSSIResult.
                    loginResult = e;
                }

                return loginResult;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                getSSILoginView().onSSIStart();
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);

                // Skips all view callbacks when the activity is finishing or the task was
                // cancelled.
                if ((mContext instanceof Activity && ((Activity) mContext).isFinishing()) || isCancelled())
                    return;

                consumeSSIResult(o);

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Throws unless onCreate found a Twitch id; otherwise it configures the WebView, starts the
     * implicit OAuth grant and always returns true.
     */
    public boolean startTwitchLogin(final WebView webView) {
        if (!mHasTwitch) {
            throw new CustomRuntimeException("You have not passed Twitch id to to Mobile kit. " +
                    "call IntentFactory.setAppInfo(...)");
        }

        getSSILoginView().onTwitchStart();

        webView.getSettings().setJavaScriptEnabled(true);

        String manufacturer = Build.MANUFACTURER;

        // Replaces whatever page was shown before the new settings and client take effect.
        webView.loadUrl("about:blank");

        // On devices whose manufacturer string contains the checked substring, the page is zoomed
        // out to fit the screen width.
        if (manufacturer != null && manufacturer.toLowerCase().contains("razer")) {
            webView.setInitialScale(1);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
        }

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Disables the cache so each attempt fetches the authorize page again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);


        webView.clearHistory();
        // The callback carries provider=twitch so the redirect target can tell which provider
        // answered.
        String callbackUrl = ConfigurationHelper.getInstance(mContext).getString("KEY_STRING_SSI_CALLBACK") + "?provider=twitch";


        // response_type=token asks for the token directly in the redirect URL; the lang value is
        // appended below.
        String webThirdPartyUrl = "https://api.twitch.tv/kraken/oauth2/authorize?" +
                "response_type=token" +
                "&client_id=" + ConfigurationHelper.getInstance(mContext).getString("KEY_STRING_TWITCH_ID") +
                "&redirect_uri=" + callbackUrl +
                "&scope=user_read" + "&lang=";


        // Chinese gets a country suffix: language "zh" with country "CN" gives "zh-cn", while "en"
        // stays "en".
        String language = Locale.getDefault().getLanguage();
        if (language != null) {
            if (language.toLowerCase().equals("zh"))
                language += "-" + Locale.getDefault().getCountry().toLowerCase();
        }
        webThirdPartyUrl += language;


        Log.d("ssi", " twitch url:" + webThirdPartyUrl);
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                Uri parsedUri = Uri.parse(url);
                String host;
                host = parsedUri.getHost();
                Log.d("ssi", "shouldOverrideUrlLoading:" + host);

                // On the callback page, an error parameter hides the WebView and reports failure.
                // Otherwise loading is blocked unless the URL carries access_token, which lets the
                // token URL load so onPageStarted can read it.
                if (host != null && host.contains("razer") && url.contains("thirdparty_callback")) {

                    if (parsedUri.getQueryParameter("error") != null) {
                        webView.loadUrl("about:blank");
                        webView.setVisibility(View.GONE);
                        getSSILoginView().onSSIFailedToGetTwitchAccount();
                        return false;
                    } else {
                        return !url.contains("access_token");
                    }
                } else if (url.contains("password_resets") || url.contains("page=terms_of_service") || url.contains("terms-of-service") || url.contains("page=privacy_policy") || url.contains("privacy-policy")) {

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        mContext.startActivity(intent);
                    } catch (Exception ex) {
                        Log.e("CertSSIPresenter", Log.getStackTraceString(ex));
                    }

                    webView.setVisibility(View.GONE);
                    return true;

                }

                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("ssi", "twitch pageStart:" + Uri.parse(url).getHost());

                try {
                    if (!url.toLowerCase().contains("about:blank")) {
                        // The token arrives after '#', which getQueryParameter does not read. For
                        // example, "...callback?provider=twitch#access_token=abc" becomes
                        // "...callback?provider=twitch&access_token=abc", and the lookup then
                        // yields "abc".
                        url = url.replace("#", "&");
                        Uri parsedUri = Uri.parse(url);
                        if (url.contains("thirdparty_callback") && url.contains("access_token")) {

                            //Success Login.
                            webView.setVisibility(View.GONE);
                            String accesstoken = parsedUri.getQueryParameter("access_token");

                            // Passes the token to handleSSI, which starts the server exchange for
                            // provider "twitch".
                            handleTwitch(accesstoken);

                            // Loading a blank page stops the WebView from staying on the callback
                            // URL after the token has been handed off.
                            webView.loadUrl("about:blank");
                        } else if (parsedUri.getQueryParameter("error") != null) {
                            webView.loadUrl("about:blank");
                            webView.setVisibility(View.GONE);
                            getSSILoginView().onSSIFailedToGetTwitchAccount();
                        }
                    }
                } catch (Exception e) {

                }
            }


        });

        webView.loadUrl(webThirdPartyUrl);
        return true;

    }

    /**
     * The device id and client id are read on the calling thread and captured by the task.
     * additionalParameters may be null and is passed through as given.
     */
    public void loginWithThirdParyProvider(final String accessToken, final String provider, final HashMap<String, String> additionalParameters) {

        final String thisMachineId = Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        final String clientId = SynapseAuthenticationConfig.APP_CLIENT_ID;
        this.lastTask = new AsyncTask<String, Void, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getSSILoginView().onSSIStart();
            }

            @Override
            protected Object doInBackground(String... params) {
                Object loginResult;

                try {
                    SSILoginResponse response = ModelCache.getInstance(mContext)
                            .getAuthenticationModel().loginWithThirdParty(accessToken, provider, clientId
                                    , thisMachineId, additionalParameters);
                    Account account = executeLogin(response);
                    // Unlike the resume path, this always records SIGNIN, whatever the account's
                    // registration time.
                    ConfigurationHelper.getInstance(mContext)
                            .getPreferences().edit().
                            putString("AUTHENTICATION_METHOD", AUTHENTICATION_METHOD.SIGNIN.toString()).commit();

                    loginResult = account;
                } catch (Exception e) {
                    loginResult = e;
                }

                return loginResult;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);

                // The same finishing or cancelled guard as the resume task, so a closed screen
                // receives no callback.
                if ((mContext instanceof Activity && ((Activity) mContext).isFinishing()) || isCancelled())
                    return;
                consumeSSIResult(o);


            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Returns the last TOS session token, or null if the server has not yet asked for terms
     * acceptance.
     */
    public String getLastSSiSessionToken() {
        return mTosSessionToken;
    }

}
