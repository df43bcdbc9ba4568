/*
 * Signs a user in with e-mail and password, or through Facebook, Google or Twitch; each social
 * provider is offered only when the configuration holds its id. The password path runs through
 * mLoginPresenter from BaseTFALoginActivity. Each social button records its presenter in
 * mSSIPresenter before starting it, so a terms-of-service result goes back to the presenter that
 * asked for it. Social presenters report through the OOBEiSSIView callbacks, which map onto the
 * base class's login start, success and failure handling; a conflict opens
 * CuxV2ActivityLinkAccount for result.
 */
package com.tallavik.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.tallavik.android.auth.certificate.CertSSIFacebookPresenter;
import com.tallavik.android.auth.certificate.CertSSIGooglePresenter;
import com.tallavik.android.auth.certificate.CertSSIPresenter;
import com.tallavik.android.auth.certificate.CertSSITwitchPresenter;
import com.tallavik.android.auth.presenter.OOBECommonPresenter;
import com.tallavik.android.auth.presenter.OOBEPresenter;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.view.OOBEiSSIView;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseTFALoginActivity;
import com.tallavik.android.ui.components.CuxV2AccentedButton;
import com.tallavik.android.ui.fragment.EmailPasswordFragment;
import com.tallavik.android.ui.presenter.Presenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sign-in with e-mail and password (the start screen); links to account creation and password reset; social
 * sign-in with each provider the app configures (Facebook, Google, Twitch).
 */
public class CuxV2ActivitySignIn extends BaseTFALoginActivity implements OOBEiSSIView {

    /**
     * Fragment holding the e-mail and password fields; getEmail, getPassword and the invalid-field
     * callbacks read or mark its fields.
     */
    protected EmailPasswordFragment mEmailPassword;
    /**
     * Each of these three stays null when its provider id is empty or on the link screen, and the
     * matching button is then hidden.
     */
    protected CertSSIFacebookPresenter mFacebookPresenter;
    protected CertSSIGooglePresenter mGooglePresenter;
    protected CertSSITwitchPresenter mTwitchPresenter;
    /** The social sign-in under way, which the terms it asked for go back to. */
    private CertSSIPresenter mSSIPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // each provider the app configures; the link screen signs in with a password only
        ConfigurationHelper configuration = ConfigurationHelper.getInstance(this);
        // CuxV2ActivityLinkAccount extends this class, and this check is what limits its screen to
        // password sign-in.
        boolean social = !(this instanceof CuxV2ActivityLinkAccount);
        if (social && !TextUtils.isEmpty(configuration.getString("KEY_STRING_FACEBOOK_ID")))
            mFacebookPresenter = new CertSSIFacebookPresenter(this, this);
        if (social && !TextUtils.isEmpty(configuration.getString("KEY_STRING_GOOGLE_ID")))
            mGooglePresenter = new CertSSIGooglePresenter(this, this);
        if (social && !TextUtils.isEmpty(configuration.getString("KEY_STRING_TWITCH_ID")))
            mTwitchPresenter = new CertSSITwitchPresenter(this, this);
        // The social presenters are built before super.onCreate, so getPresenters already includes
        // them while the base activity sets up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_activity_sign_in);
        mEmailPassword = (EmailPasswordFragment) getSupportFragmentManager().findFragmentById(R.id.emailPassword);
        CuxV2AccentedButton signIn = findViewById(R.id.signIn);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the social presenter makes a later terms result go to the base class,
                // which serves the password sign-in.
                mSSIPresenter = null;
                mLoginPresenter.loginStart();
            }
        });
        findViewById(R.id.createAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoCreateRazerId();
            }
        });
        findViewById(R.id.forgotPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the e-mail typed so far, so the reset screen opens prefilled.
                startActivity(new Intent(CuxV2ActivitySignIn.this, CuxV2ActivityForgotPassword.class)
                        .putExtra(CuxV2ActivityForgotPassword.EXTRA_EMAIL, getEmail()));
            }
        });
        // A GONE button cannot be clicked, so the listener below only runs when mFacebookPresenter
        // is not null; the Google and Twitch buttons follow the same rule.
        findViewById(R.id.signInFacebook).setVisibility(mFacebookPresenter != null ? View.VISIBLE : View.GONE);
        findViewById(R.id.signInFacebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSSIPresenter = mFacebookPresenter;
                mFacebookPresenter.startFacebookLogin();
            }
        });
        findViewById(R.id.signInGoogle).setVisibility(mGooglePresenter != null ? View.VISIBLE : View.GONE);
        findViewById(R.id.signInGoogle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSSIPresenter = mGooglePresenter;
                mGooglePresenter.startGoogleLogin();
            }
        });
        findViewById(R.id.signInTwitch).setVisibility(mTwitchPresenter != null ? View.VISIBLE : View.GONE);
        findViewById(R.id.signInTwitch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSSIPresenter = mTwitchPresenter;
                // The Twitch sign-in runs in this screen's own WebView, which onTwitchStart then
                // makes visible.
                mTwitchPresenter.startTwitchLogin((WebView) findViewById(R.id.twitchWebView));
            }
        });
    }

    @Override
    public OOBEPresenter[] getPresenters() {
        // Copies the base presenters into an ArrayList, because the list from Arrays.asList is
        // fixed-size and would reject add.
        List<OOBEPresenter> presenters = new ArrayList<>(Arrays.asList(super.getPresenters()));
        // Null entries are skipped: with only Google configured, the result is the base presenters
        // plus mGooglePresenter.
        for (OOBEPresenter presenter : new OOBEPresenter[]{mFacebookPresenter, mGooglePresenter, mTwitchPresenter})
            if (presenter != null)
                presenters.add(presenter);
        return presenters.toArray(new OOBEPresenter[0]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the terms go back to the sign-in that asked for them only
        if (requestCode == OOBECommonPresenter.TOS_REQUEST_CODE && mSSIPresenter != null) {
            mSSIPresenter.onActivityResult(requestCode, resultCode, data);
            // Returns early so the base class does not handle the same terms result a second time.
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected Presenter getPresenter() {
        // Returns null because this screen's presenters come from getPresenters instead.
        return null;
    }

    @Override
    protected void onLoggedOut() {
    }

    @Override
    public String getSSILinkKey() {
        // mLinkKey is declared in the base class; CuxV2ActivityLinkAccount sets it from its
        // "linkKey" extra after super.onCreate.
        return mLinkKey;
    }

    @Override
    public void onLogsGathered(String logs) {
        // Hands the gathered logs as plain text to an app that accepts ACTION_SEND.
        startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, logs));
    }

    @Override
    public String getEmail() {
        return mEmailPassword.getEmail();
    }

    @Override
    public String getPassword() {
        return mEmailPassword.getPassword();
    }

    @Override
    public void onEmailInvalid() {
        mEmailPassword.mEmail.setError(getString(R.string.cux_invalid_email));
    }

    @Override
    public void onPasswordInvalid() {
        mEmailPassword.mPassword.setError(getString(R.string.cux_invalid_password));
    }

    @Override
    public void onTosDecline() {
        onLoginFailedGeneral(getString(R.string.cux_terms_declined));
    }

    @Override
    public void onSSIStart() {
        onLoginStart();
    }

    @Override
    public void onSSISuccess() {
        onLoginSuccess();
    }

    @Override
    public boolean onSSITokenAquired(String provider, String accessToken) {
        // Answers false to the presenter in every case.
        return false;
    }

    @Override
    public void onSSIConflict(String linkKey, String email, String razerId, String avatar) {
        // Progress is hidden before leaving, since the sign-in does not end here. The link
        // screen's result returns with REQUEST_CODE_SSI_CONFLICT, which onActivityResult passes to
        // super because it is not the terms request code.
        hideProgress();
        startActivityForResult(new Intent(this, CuxV2ActivityLinkAccount.class).putExtra("linkKey", linkKey), REQUEST_CODE_SSI_CONFLICT);
    }

    @Override
    public void onSSIFailedGeneral(String error) {
        // The provider's error text is dropped; the user sees the general social sign-in failure.
        onLoginFailedGeneral(getString(R.string.cux_ssi_failed));
    }

    @Override
    public void onSSIFailedUnverifiedProvider() {
        onLoginFailedGeneral(getString(R.string.cux_ssi_unverified));
    }

    @Override
    public void onSSIFailedEmailNotPresent() {
        onLoginFailedGeneral(getString(R.string.cux_ssi_no_email));
    }

    @Override
    public void onSSIFailedUserDeclined() {
        onLoginFailedGeneral(getString(R.string.cux_ssi_declined));
    }

    @Override
    public void onSSIFailedFacebookAppNotPublishedPublicly() {
        // An unpublished Facebook app gets the same general failure message as onSSIFailedGeneral.
        onLoginFailedGeneral(getString(R.string.cux_ssi_failed));
    }

    @Override
    public void onSSIFailedToGetGoogleAccount() {
        // Missing Google, Twitch or WeChat accounts share the message used when the user declined.
        onLoginFailedGeneral(getString(R.string.cux_ssi_declined));
    }

    @Override
    public void onSSIFailedToGetTwitchAccount() {
        onLoginFailedGeneral(getString(R.string.cux_ssi_declined));
    }

    @Override
    public void onSSIFailedToGetWechatAccount() {
        onLoginFailedGeneral(getString(R.string.cux_ssi_declined));
    }

    @Override
    public void onFacebookStart() {
    }

    @Override
    public void onGoogleStart() {
    }

    @Override
    public void onTwitchStart() {
        // Reveals the WebView that startTwitchLogin was given; the other providers' start
        // callbacks do nothing here.
        findViewById(R.id.twitchWebView).setVisibility(View.VISIBLE);
    }

    @Override
    public void onWechatStart() {
    }
}
