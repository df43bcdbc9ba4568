/*
 * Sends a password reset e-mail for the address the user types, prefilled from the EXTRA_EMAIL
 * extra that the sign-in screen passes. The send button first checks the address locally with
 * CredentialsModel.ValidateEmail and only then calls ForgotPasswordPresenter. The presenter reads
 * the address back through getEmail and reports the outcome through the ForgotPasswordView
 * callbacks, each shown as a snackbar or as an error on the field.
 */
package com.tallavik.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tallavik.android.auth.model.CredentialsModel;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.components.CuxV2AccentedButton;
import com.tallavik.android.ui.presenter.ForgotPasswordPresenter;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.ForgotPasswordView;

/**
 * Forgot password: sends the password reset e-mail to the address typed.
 */
public class CuxV2ActivityForgotPassword extends BaseActivity implements ForgotPasswordView {

    /**
     * Intent extra key; CuxV2ActivitySignIn fills it with the e-mail already typed there.
     */
    static final String EXTRA_EMAIL = "email";

    private ForgotPasswordPresenter mPresenter;
    private EditText mEmail;
    private CuxV2AccentedButton mSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so getPresenter() has a presenter from the start.
        mPresenter = new ForgotPasswordPresenter(this, this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_activity_forgot_password);
        mEmail = findViewById(R.id.email);
        mEmail.setText(getIntent().getStringExtra(EXTRA_EMAIL));
        mSend = findViewById(R.id.send);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invalid address never reaches the presenter; it only marks the field with an
                // error.
                if (CredentialsModel.ValidateEmail(getEmail())) {
                    mPresenter.onSendReminderMail();
                } else {
                    onEmailInvalid();
                }
            }
        });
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
        return mEmail.getText().toString().trim();
    }

    @Override
    public void enableSendEmailButton(boolean isSendEnabled) {
        // Set by the presenter through ForgotPasswordView, not by this screen itself.
        mSend.setEnabled(isSendEnabled);
    }

    @Override
    public void onEmailInvalid() {
        mEmail.setError(getString(R.string.cux_invalid_email));
    }

    @Override
    public void noNetwork() {
        UiUtils.createNoNetworkSnackbarAndShow(this, findViewById(android.R.id.content));
    }

    @Override
    public void resetLinkSent() {
        snackBar(R.string.cux_forget_password_reset_email_sent);
    }

    @Override
    public void resetLinkFailed() {
        snackBar(R.string.cux_v5_something_went_wrong);
    }

    @Override
    public void userNotFound() {
        snackBar(R.string.cux_forget_password_user_not_found);
    }
}
