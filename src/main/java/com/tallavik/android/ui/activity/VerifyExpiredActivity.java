/*
 * Handles an account whose e-mail is not verified yet: ResendVerificationFragment resends the
 * verification mail, and the continue button calls VerifyExpiredPresenter.onContinue. The
 * presenter, built with the registration key extra, reads the e-mail and password through getEmail
 * and getPassword. It reports back through VerifyExpiredView: resend results and a
 * still-unverified state appear as snackbars, and a failed sign-in as an error on the password
 * field. The SSO, conflict, two-factor, terms and backup-code callbacks are empty, and both token
 * getters return null.
 */
package com.tallavik.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.models.Data;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.fragment.ResendVerificationFragment;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.presenter.VerifyExpiredPresenter;
import com.tallavik.android.ui.view.VerifyExpiredView;

import java.util.ArrayList;

/**
 * An account whose e-mail is not verified yet: resend the verification e-mail (ResendVerificationFragment),
 * or sign in again with the password once verified.
 */
public class VerifyExpiredActivity extends BaseActivity implements VerifyExpiredView {

    /**
     * Intent extra keys read in onCreate and in getEmail.
     */
    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_REGISTRATION_KEY = "registrationKey";

    private VerifyExpiredPresenter mPresenter;
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_activity_verify);
        mPresenter = new VerifyExpiredPresenter(this, this, getIntent().getStringExtra(EXTRA_REGISTRATION_KEY));
        mPassword = findViewById(R.id.password);
        // Only on first creation; after recreation the fragment manager restores the fragment, so
        // adding it again would show two.
        if (savedInstanceState == null) {
            ResendVerificationFragment resend = new ResendVerificationFragment();
            // The fragment gets the e-mail from this screen's starting intent.
            resend.setEmail(getEmail());
            getSupportFragmentManager().beginTransaction().add(R.id.container, resend).commit();
        }
        findViewById(R.id.continueButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onContinue();
            }
        });
    }

    public void launchCreateRazerIdActivity() {
        // Opens account creation, passing the landing page intent along, and closes this screen.
        startActivity(IntentFactory.CreateRazerIdIntent(this, IntentFactory.getLandingPageIntent(this)));
        finish();
    }

    public void launchStartActivity() {
        startActivity(IntentFactory.createStartIntent(this));
        finish();
    }

    @Override
    protected Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onLoggedOut() {
    }

    @Override
    public String getEmail() {
        return getIntent().getStringExtra(EXTRA_EMAIL);
    }

    @Override
    public String getPassword() {
        // Read as typed, without trimming, so spaces are kept as part of the password.
        return mPassword.getText().toString();
    }

    @Override
    public String getToSReadToken() {
        return null;
    }

    @Override
    public String getTosFinalToken() {
        return null;
    }

    @Override
    public void verificationResent() {
        snackBar(R.string.cux_toast_text_sent_activity_verify_account);
    }

    @Override
    public void verificationResendFailed(SynapseAuthenticationModel.Status error) {
        snackBar(R.string.cux_toast_text_error_send_activity_verify_account);
    }

    @Override
    public void stillUnverified() {
        snackBar(R.string.cux_verify_still_unverified);
    }

    @Override
    public void onLoginSuccess() {
        // Only sets the result without finishing, so the caller receives RESULT_OK whenever this
        // screen closes.
        setResult(RESULT_OK);
    }

    @Override
    public void onLoginFailed(SynapseAuthenticationModel.Status status) {
        // The status is not shown; every failure gets the same message on the password field.
        showError(getString(R.string.cux_auth_error_msg));
    }

    @Override
    public void showError(String error) {
        mPassword.setError(error);
    }

    @Override
    public void hideErrorMessage() {
        // Passing null clears the error text and icon from the field.
        mPassword.setError(null);
    }

    @Override
    public void noNetwork() {
        snackBar(R.string.cux_no_network_connection);
    }

    @Override
    public void ssoLoginSuccess() {
    }

    @Override
    public void ssiConflict(String email, String userEmail, String authId, String accessToken) {
    }

    @Override
    public void show2FaDialog(Data input) {
    }

    @Override
    public void showTOS(String toSReadToken, String toSFinalToken) {
    }

    @Override
    public void lowBackupCodes(int backupCodeCount, String authId, String accessToken) {
    }

    @Override
    public void showBackupCodes(ArrayList<String> backupCodes) {
    }

    @Override
    public void unableToExtractEmail() {
    }
}
