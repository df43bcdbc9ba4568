/*
 * Sign-up screen driven by CertCreateAccountPresenter, with the activity as its view. E-mail and
 * password come from EmailPasswordFragment and the ID from this screen's field. The presenter
 * reports progress and results through the OOBEiCreateAccountView callbacks. Each failure hides
 * the progress, then marks the matching field or shows a snackbar. Success goes to landing, and
 * the second-factor, shown-terms and limit callbacks are empty.
 */
package com.tallavik.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tallavik.android.auth.certificate.CertCreateAccountPresenter;
import com.tallavik.android.auth.presenter.OOBEPresenter;
import com.tallavik.android.auth.view.OOBEEmailPasswordView;
import com.tallavik.android.auth.view.OOBEiCreateAccountView;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.components.CuxV2AccentedButton;
import com.tallavik.android.ui.fragment.EmailPasswordFragment;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.utils.UiUtils;

/**
 * Create an account: e-mail, password and Razer ID, once the terms of service are accepted; an account that
 * must verify its e-mail goes on to VerifyExpiredActivity.
 */
public class CuxV2ActivityCreateAccount extends PasswordMeterActivity implements OOBEiCreateAccountView, OOBEEmailPasswordView {

    private CertCreateAccountPresenter mPresenter;
    private EmailPasswordFragment mEmailPassword;
    private EditText mRazerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate because getPresenters hands it out in an array that
        // lifecycle forwarding may use from then on. A null element there would fail.
        mPresenter = new CertCreateAccountPresenter(this, this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_activity_create_account);
        // The fragment comes from the layout, so it exists once setContentView returns. getEmail,
        // getPassword and the field errors go through it.
        mEmailPassword = (EmailPasswordFragment) getSupportFragmentManager().findFragmentById(R.id.emailPassword);
        mRazerId = findViewById(R.id.razerId);
        CuxV2AccentedButton create = findViewById(R.id.createAccount);
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID error is set only when createAccountStart returns false and the presenter
                // also finds the ID invalid. Length is judged on the trimmed text: "  abc " counts
                // as 3 and gets the length message. A rejected 6-character ID with a space inside
                // gets the invalid-character message instead.
                if (!mPresenter.createAccountStart() && !mPresenter.isRazerIdvalid()) {
                    mRazerId.setError(getString(getRazerid().length() < 5 ? R.string.cux_v4_razer_id_must_be_between : R.string.cux_razer_id_can_only_contain));
                }
            }
        });
    }

    @Override
    public OOBEPresenter[] getPresenters() {
        return new OOBEPresenter[]{mPresenter};
    }

    @Override
    protected Presenter getPresenter() {
        // There is no UI-kind Presenter; the auth presenter is supplied through getPresenters
        // instead.
        return null;
    }

    @Override
    protected void onLoggedOut() {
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
    public String getRazerid() {
        // Trimmed, so leading and trailing spaces never reach the presenter or the length check.
        return mRazerId.getText().toString().trim();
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
    public void onCreateAccountStart() {
        showProgress(R.string.cux_generic_label_please_wait, R.string.cux_create_account_creating, false);
    }

    @Override
    public void onCreateAccountSuccess() {
        hideProgress();
        baseGotoLanding();
        finish();
    }

    @Override
    public void onCreatedButNeedVerification() {
        hideProgress();
        // The e-mail is passed on for the verification screen, and finishing drops this form from
        // the back stack.
        startActivity(new Intent(this, VerifyExpiredActivity.class).putExtra(VerifyExpiredActivity.EXTRA_EMAIL, getEmail()));
        finish();
    }

    @Override
    public void onCreateAccountFailedGeneral(String error) {
        hideProgress();
        // A null error falls back to a generic message.
        snackBar(error == null ? getString(R.string.cux_v5_something_went_wrong) : error);
    }

    @Override
    public void onCreateAccountFailedEmailTaken() {
        hideProgress();
        mEmailPassword.mEmail.setError(getString(R.string.cux_email_taken));
    }

    @Override
    public void onCreateAccountFailedInvalidEmail() {
        hideProgress();
        // Reuses the same field error as local validation.
        onEmailInvalid();
    }

    @Override
    public void onCreateAccountFailedRazerIdTaken() {
        hideProgress();
        mRazerId.setError(getString(R.string.cux_v4_razerid_notavailable));
    }

    @Override
    public void onCreateAccountFailedRazerIdWithInvalidChars() {
        hideProgress();
        mRazerId.setError(getString(R.string.cux_razer_id_can_only_contain));
    }

    @Override
    public void onLogsGathered(String logs) {
        // Sends the logs as plain text to whatever app handles ACTION_SEND.
        startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, logs));
    }

    @Override
    public void onNoNetwork() {
        hideProgress();
        UiUtils.createNoNetworkSnackbarAndShow(this, findViewById(android.R.id.content));
    }

    @Override
    public void onTFARequired(Requires2FaException e) {
    }

    /** The presenter shows the terms (TermsOfConditionGDPRSimple) and signs up with their tokens. */
    @Override
    public boolean handleTosAutomatically() {
        return true;
    }

    @Override
    public void onTosDecline() {
        snackBar(R.string.cux_terms_declined);
    }

    @Override
    public void onShowTos(String tos) {
    }

    @Override
    public String getTosReadToken() {
        return null;
    }

    @Override
    public String getTosConsentToken() {
        return null;
    }

    @Override
    public void onTFALImitReached() {
    }
}
