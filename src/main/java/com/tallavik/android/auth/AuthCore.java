package com.tallavik.android.auth;

import android.app.Application;

import com.tallavik.android.auth.base.BaseAuthConfig;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.core.cop.OAuthRequest;

/**
 * Entry of the auth library: stores the app's settings and readies the certificate model
 * ({@link CertAuthenticationModel#getInstance()}) before anything asks for it.
 */
public class AuthCore {

    private AuthCore() {
    }

    public static void init(Application application, BaseAuthConfig config) {
        ConfigurationHelper.getInstance(application).getPreferences().edit()
                .putBoolean("KEY_BOOLEAN_USE_TEST_SERVER", config.isStaging())
                .putString("KEY_STRING_FACEBOOK_ID", config.getFacebookId())
                .putString("KEY_STRING_GOOGLE_ID", config.getGoogleId())
                .putString("KEY_STRING_TWITCH_ID", config.getTwitchId())
                .commit();
        CertAuthenticationModel.initialize(application, CertAuthenticationModel.ALGO_EC, config.isStaging());
        // the redirect that ends a Twitch sign-in: the account server's thirdparty_callback address
        ConfigurationHelper.getInstance(application).getPreferences().edit()
                .putString("KEY_STRING_SSI_CALLBACK", OAuthRequest.URL + "/thirdparty_callback")
                .commit();
    }
}
