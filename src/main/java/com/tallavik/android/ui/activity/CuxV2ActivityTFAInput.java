/*
 * Second step of a sign-in that the server answered with a Requires2FaException: the user types a
 * code and CertTFAInputPresenter verifies it. The exception travels as a Parcelable extra and
 * seeds the presenter, and the link key extra is read back through getLinkKey. The presenter
 * reports through OOBEiTFAInputView: success sets RESULT_OK and finishes, while failures hide the
 * progress and show a field error or a snackbar. handleTosAutomatically answers false, and the
 * terms callbacks are empty.
 */
package com.tallavik.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;

import com.tallavik.android.auth.presenter.OOBEPresenter;
import com.tallavik.android.auth.view.OOBETOSCommonView;
import com.tallavik.android.auth.view.OOBEiTFAInputView;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.models.RequireTFA;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.auth.certificate.CertTFAInputPresenter;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.utils.UiUtils;

import java.util.ArrayList;

/**
 * Second factor of a sign-in: the code from the SMS or the authenticator app. RESULT_OK once signed in.
 */
public class CuxV2ActivityTFAInput extends BaseActivity implements OOBEiTFAInputView, OOBETOSCommonView {

    /**
     * Extra keys shared by createAuthenticatorUi, which writes them, and onCreate, which reads
     * them.
     */
    static final String EXTRA_TFA = "tfa";
    static final String EXTRA_LINK_KEY = "linkKey";

    private CertTFAInputPresenter mPresenter;
    private EditText mCode;

    public static Intent createAuthenticatorUi(Activity activity, RequireTFA tfa, String linkKey, Requires2FaException e) {
        // The exception taken from tfa is what onCreate reads back with getParcelableExtra; the
        // cast throws ClassCastException if it is not Parcelable.
        return new Intent(activity, CuxV2ActivityTFAInput.class)
                .putExtra(EXTRA_TFA, (Parcelable) tfa.getException())
                .putExtra(EXTRA_LINK_KEY, linkKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Requires2FaException tfa = getIntent().getParcelableExtra(EXTRA_TFA);
        // Built before super.onCreate, so getPresenters returns it from the start.
        mPresenter = new CertTFAInputPresenter(this, this, tfa);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_activity_tfa_input);
        mCode = findViewById(R.id.code);
        findViewById(R.id.verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the presenter is asked with a code only
                if (getCode().isEmpty())
                    mCode.setError(getString(R.string.cux_wrong_code));
                else
                    mPresenter.startTFA();
            }
        });
        View resend = findViewById(R.id.resend);
        // Resending is offered only for phone codes; for any other type the button is GONE.
        resend.setVisibility(tfa.type == Requires2FaException.TYPE_PHONE ? View.VISIBLE : View.GONE);
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.resendSMS();
            }
        });
    }

    @Override
    public OOBEPresenter[] getPresenters() {
        return new OOBEPresenter[]{mPresenter};
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    protected void onLoggedOut() {
    }

    @Override
    public String getCode() {
        // Trimmed, so " 123456 " is checked and sent as "123456".
        return mCode.getText().toString().trim();
    }

    @Override
    public String getLinkKey() {
        return getIntent().getStringExtra(EXTRA_LINK_KEY);
    }

    @Override
    public void onTFALoginStart() {
        showProgress(R.string.cux_generic_label_please_wait, R.string.cux_login_loggin_in, false);
    }

    @Override
    public void onTFALoginSuccess(String result) {
        hideProgress();
        // Tells the screen that started this one for result that the sign-in completed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onTFALoginSuccessButLowBackupCodes(String result, int remainingBackupCodes) {
        // The remaining count is ignored; a low-backup-codes success is handled like any other
        // success.
        onTFALoginSuccess(result);
    }

    @Override
    public void onTFAFailedGeneral(String error) {
        hideProgress();
        // A null error falls back to the generic message.
        snackBar(error == null ? getString(R.string.cux_v5_something_went_wrong) : error);
    }

    @Override
    public void onTFAFailedInvalidCode() {
        hideProgress();
        // An invalid code leaves the screen open with the error on the field, so the user can
        // retype.
        mCode.setError(getString(R.string.cux_wrong_code));
    }

    @Override
    public void onTFAGenerateNewBackCodesSuccess(ArrayList<String> backupCodes) {
    }

    @Override
    public void onTFAResendStart() {
    }

    @Override
    public void onTFAResendEnd() {
    }

    @Override
    public void onTFAResendSMSSuccess() {
        snackBar(R.string.cux_tfa_code_sent);
    }

    @Override
    public void onNoNetwork() {
        hideProgress();
        UiUtils.createNoNetworkSnackbarAndShow(this, findViewById(android.R.id.content));
    }

    @Override
    public void onTFARequired(Requires2FaException e) {
    }

    @Override
    public boolean handleTosAutomatically() {
        // Answers false; the terms callbacks below are empty and the token getters return null.
        return false;
    }

    @Override
    public void onTosDecline() {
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
        hideProgress();
        // The progress is hidden and the temporary-ban message is shown instead of a field error.
        snackBar(R.string.cux_v3_temp_banned_for_consecutive_login_attemps);
    }
}
