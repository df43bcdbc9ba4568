package com.tallavik.android.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.ui.UiCore;
import com.tallavik.android.ui.activity.CuxV2ActivityAccountSwitch;
import com.tallavik.android.ui.activity.CuxV2ActivityCreateAccount;
import com.tallavik.android.ui.activity.CuxV2ActivityFeedback;
import com.tallavik.android.ui.activity.CuxV2ActivitySignIn;
import com.tallavik.android.ui.activity.CuxV2ActivitySplash;
import com.tallavik.android.ui.activity.WebViewActivity;

/**
 * The intents of the library's screens. The landing page the callers pass is the one of the config
 * (KEY_LANDING_INTENT), which the screens read themselves.
 */
public class IntentFactory {

    static final String URL_CUSTOMER_SUPPORT = "https://support.vendor.example/contact-us/";
    static final String URL_ACCOUNT_PASSWORD = "https://id.vendor.example/account/password";
    static final String URL_ACCOUNT_EMAIL = "https://id.vendor.example/account/email";

    private IntentFactory() {
    }

    /** The first screen: the splash, which routes to sign-in, the account switch or the landing page. */
    public static Intent createAuth(Context context) {
        return new Intent(context, CuxV2ActivitySplash.class);
    }

    public static Intent createStartIntent(Context context) {
        return new Intent(context, CuxV2ActivitySignIn.class);
    }

    /** Sign-in of a guest, who comes back with the account ("upgrade"). */
    public static Intent createAuthGuestSigninSignUpIntent(Context context) {
        return createStartIntent(context).putExtra("upgrade", true);
    }

    public static Intent CreateSSOStartIntent(Context context) {
        return new Intent(context, CuxV2ActivityAccountSwitch.class);
    }

    public static Intent createSwitchScreen(Context context, Intent landing) {
        return new Intent(context, CuxV2ActivityAccountSwitch.class).putExtra("fromSSOSwitch", true);
    }

    public static Intent CreateRazerIdIntent(Context context, Intent landing) {
        return new Intent(context, CuxV2ActivityCreateAccount.class);
    }

    public static Intent CreateProfileNavIntent(Activity activity) {
        return new Intent(activity, UiCore.getProfileClass());
    }

    public static Intent CreateFeedbackIntent(Context context, Intent landing) {
        return new Intent(context, CuxV2ActivityFeedback.class);
    }

    public static Intent createCustomerSupportIntent(Context context) {
        return CreateWebViewIntent(context, null, null, URL_CUSTOMER_SUPPORT);
    }

    public static Intent CreateWebViewIntent(Context context, Intent landing, String title, String url) {
        return WebViewActivity.createIntent(context, title, url, true);
    }

    public static Intent createChangePasswordntent(Context context, Intent landing) {
        return CreateWebViewIntent(context, landing, null, URL_ACCOUNT_PASSWORD);
    }

    public static Intent createChangeEmailIntent(Context context, Intent landing, String currentEmail) {
        return CreateWebViewIntent(context, landing, null, URL_ACCOUNT_EMAIL);
    }

    /** The app's landing page set in its UiConfig, or null. */
    public static Intent getLandingPageIntent(Context context) {
        String landing = ConfigurationHelper.getInstance(context).getString("KEY_LANDING_INTENT");
        if (landing == null) {
            return null;
        }
        try {
            return Intent.parseUri(landing, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            Log.e("IntentFactory", "landing page:" + e.getMessage());
            return null;
        }
    }

    /** Profile fields the app requires (4: Razer ID, 8: nickname); this app requires none. */
    public static int getRequestedFieldFlags() {
        return 4 | 8;
    }
}
