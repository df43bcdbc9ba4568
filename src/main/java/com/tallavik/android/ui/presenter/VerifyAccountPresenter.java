/*
 * Drives an account-verification screen with two actions. Continuing starts a landing-page intent
 * that IntentFactory wraps, then closes this screen. Resending the verification email first checks
 * connectivity, then runs the request on a background AsyncTask. The task shows progress before it
 * starts and reports to the view once it finishes.
 */
package com.tallavik.android.ui.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.auth.model.AndroidConnectivityModel;
import com.tallavik.android.ui.view.VerifyAccountView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class VerifyAccountPresenter extends Presenter<VerifyAccountView> {

    private static final String TAG = "VerifyAccountPresenter";

    private SynapseAuthenticationModel mAuthModel;
    private AndroidConnectivityModel mConnectivityModel;

    public VerifyAccountPresenter(Activity activity, VerifyAccountView view) {
        super(activity, view);

        mAuthModel = ModelCache.getInstance(mContext).getAuthenticationModel();
        mConnectivityModel = new AndroidConnectivityModel(mContext);
    }

    public void onContinue() {
        Map<String, String> parameters = new HashMap<>();

        // The landing-page intent is passed back into IntentFactory, and the intent it returns is
        // the one actually started.
        Intent i = IntentFactory.getLandingPageIntent(mContext);
        i = IntentFactory.CreateRazerIdIntent(mContext, i);
        mContext.startActivity(i);
        finishActivity();
    }

    public void onResendEmail(){
        // With no network, the view gets a fresh IOException as the failure and no background task
        // is created.
        if (!mConnectivityModel.isNetworkConnected()) {
            mView.verificationResendFailed(new IOException());
            return;
        }

        AsyncResendEmail task = new AsyncResendEmail();
        // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks rather than wait on
        // the serial default executor; the argument 1 is never read by doInBackground.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1);
    }

    private class AsyncResendEmail extends AsyncTask<Integer, Void, Object> {
        @Override
        protected Object doInBackground(Integer... params) {
            try {
                // A null email from the view selects the no-argument resend overload; otherwise
                // that address is passed explicitly.
                if (mView.emailToResend() == null) {
                    return CertAuthenticationModel.getInstance().ResendVerificationEmail();
                }
                return CertAuthenticationModel.getInstance().ResendVerificationEmail(mView.emailToResend());
            } catch (Exception ex) {
                // Exceptions are returned rather than thrown so onPostExecute, on the main thread,
                // can hand them to the view.
                return ex;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mView.showProgress(0, 0, false);
        }

        @Override
        protected void onPostExecute(Object result) {
            mView.hideProgress();

            // Any Boolean, whether true or false, is reported as a successful resend.
            if (result instanceof Boolean){
                mView.verificationResent();
            }else{
                mView.verificationResendFailed((Exception)result);
            }
        }
    }
}
