package com.tallavik.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.ui.activity.base.BaseActivity;

/**
 * Base of the profile screens: their Razer ID web page (signed in through the user's browser cookies)
 * and the file that page asks the user to choose.
 */
public abstract class ProfileBase extends BaseActivity {

    protected WebView webView;
    protected ValueCallback<Uri[]> uploadMessage;

    /** Whether the screen follows the profile's changes (ProfilePubsubListener). */
    protected boolean requiresProfilePubsub() {
        return true;
    }

    /** Whether the web page gets the user's browser cookies. */
    protected boolean requiresRazerIdWebCookieInjection() {
        return true;
    }

    protected void injectNewCookies() {
        if (webView != null && requiresRazerIdWebCookieInjection()) {
            CertAuthenticationModel.getInstance().injectCookiesToWebview(webView, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            uploadMessage = null;
        }
    }

    @Override
    protected void onLoggedOut() {
        finish();
    }
}
