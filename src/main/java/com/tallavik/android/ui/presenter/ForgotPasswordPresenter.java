/*
 * Sends a password-reset email for the address typed into the view and reports the outcome back to
 * that view. onSendReminderMail disables the send button and shows a progress dialog. It then
 * registers a background task through the base class, which first cancels any earlier registered
 * task, and starts it with the email. The task returns either the model's result or the caught
 * exception. On the UI thread, that value is mapped to one of four view callbacks.
 */
package com.tallavik.android.ui.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.InvalidEmailException;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.view.ForgotPasswordView;

import java.io.IOException;

public class ForgotPasswordPresenter extends Presenter<ForgotPasswordView> {
    private static final String TAG = ForgotPasswordPresenter.class.getSimpleName();

    public ForgotPasswordPresenter(Activity context, ForgotPasswordView view) {
        super(context, view);
    }

    public void onSendReminderMail() {
        mView.enableSendEmailButton(false);
        mView.showProgress(R.string.cux_generic_label_please_wait,
                R.string.cux_forget_password_label_sending_reset_email, false);
        // Passing true cancels and drops every task registered before, so a repeated tap leaves
        // only this request running.
        ResetPasswordAsyncTask task = registerAsyncTask(new ResetPasswordAsyncTask(), true);
        task.execute(mView.getEmail());
    }

    @SuppressLint("StaticFieldLeak")
    private class ResetPasswordAsyncTask extends AsyncTask<String, Void, Object> {

        @Override
        protected Object doInBackground(String... params) {
            try {
                // Exceptions are returned as values rather than thrown, so onPostExecute can pick
                // a view message by their type.
                return CertAuthenticationModel.getInstance().ResetPassword(params[0]);
            } catch (IOException e) {
                return e;
            } catch (InvalidEmailException e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            // The button and progress are restored first, whichever branch follows.
            mView.enableSendEmailButton(true);
            mView.hideProgress();
            // Only a Boolean true counts as sent; false, null or any other value falls through to
            // resetLinkFailed.
            if (Boolean.TRUE.equals(o)) {
                mView.resetLinkSent();
            } else if (o instanceof InvalidEmailException) {
                mView.userNotFound();
            } else if (o instanceof IOException) {
                mView.noNetwork();
            } else {
                mView.resetLinkFailed();
            }
        }
    }
}
