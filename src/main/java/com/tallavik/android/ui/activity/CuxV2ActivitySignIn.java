package com.tallavik.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseTFALoginActivity;
import com.tallavik.android.ui.components.CuxV2AccentedButton;
import com.tallavik.android.ui.fragment.EmailPasswordFragment;
import com.tallavik.android.ui.presenter.Presenter;

/**
 * Sign-in with e-mail and password (the start screen); links to account creation and password reset.
 */
public class CuxV2ActivitySignIn extends BaseTFALoginActivity {

    protected EmailPasswordFragment mEmailPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_activity_sign_in);
        mEmailPassword = (EmailPasswordFragment) getSupportFragmentManager().findFragmentById(R.id.emailPassword);
        CuxV2AccentedButton signIn = findViewById(R.id.signIn);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                startActivity(new Intent(CuxV2ActivitySignIn.this, CuxV2ActivityForgotPassword.class)
                        .putExtra(CuxV2ActivityForgotPassword.EXTRA_EMAIL, getEmail()));
            }
        });
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    protected void onLoggedOut() {
    }

    @Override
    public String getSSILinkKey() {
        return mLinkKey;
    }

    @Override
    public void onLogsGathered(String logs) {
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
}
