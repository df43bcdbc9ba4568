/*
 * Shows a "resend verification email" control and acts as the view half of a
 * VerifyAccountPresenter created in onCreate. A click on the resend view asks the presenter to
 * resend, unless a request is already running. The presenter then drives the progress indicator
 * and reports success or failure, which become Snackbars. The address to resend to is pulled from
 * this fragment through emailToResend, so setEmail must be called before the button is used.
 */
package com.tallavik.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.presenter.VerifyAccountPresenter;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.VerifyAccountView;

import java.io.IOException;
import java.util.Locale;

public class ResendVerificationFragment extends Fragment implements VerifyAccountView {
    private View parent;
    private View resend;
    private View progress;

    /**
     * Null until setEmail is called; the presenter reads it through emailToResend.
     */
    private String mEmail;

    private VerifyAccountPresenter mVerifyAccountPresenter;

    /**
     * Intentionally does nothing; this fragment takes no action on close.
     */
    @Override
    public void close() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView, so the click listener set there always finds a presenter.
        mVerifyAccountPresenter = new VerifyAccountPresenter(this.getActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        parent = inflater.inflate(R.layout.cux_verify_fragment, null, false);
        progress = parent.findViewById(R.id.progressResend);
        resend = parent.findViewById(R.id.resend);
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visible progress indicator doubles as an in-flight flag, ignoring taps until
                // hideProgress runs.
                if (progress.getVisibility() == View.VISIBLE)
                    return;
                mVerifyAccountPresenter.onResendEmail();
            }
        });
        return parent;
    }

    @Override
    public void showProgress(int i, int i1, boolean b) {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void verificationResent() {
        Snackbar.make(parent, R.string.cux_toast_text_sent_activity_verify_account,
                Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void verificationResendFailed(Exception e) {

        // IOException is checked first and gets the no-network Snackbar; any other exception falls
        // through to the message checks below.
        if(e instanceof IOException){
            UiUtils.createNoNetworkSnackbarAndShow(this.getActivity(), parent);
        }
        else if(e.getMessage() != null && e.getMessage().equals("User is already verified.")){
            Locale.getDefault().getLanguage().toLowerCase();
            // The message must match the English text exactly. Then a default language code
            // containing "en", for example "en", shows the already-verified text; any other
            // language gets the generic send-error text.
            if (Locale.getDefault().getLanguage().toLowerCase().contains("en")){
                Snackbar.make(parent, R.string.email_has_bee_verified,Snackbar.LENGTH_SHORT).show();
            }else{
                Snackbar.make(parent, R.string.cux_toast_text_error_send_activity_verify_account,
                        Snackbar.LENGTH_SHORT).show();
            }
        }
        else{
            Snackbar.make(parent, R.string.cux_toast_text_error_send_activity_verify_account,
                    Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public String emailToResend() {
        return mEmail;
    }

    /**
     * hide and show toggle the whole root view and need onCreateView to have run.
     */
    public void hide(){
        parent.setVisibility(View.GONE);
    }

    public void show(){
        parent.setVisibility(View.VISIBLE);
    }

    public void setEmail(String email) {
        mEmail = email;
    }
}
