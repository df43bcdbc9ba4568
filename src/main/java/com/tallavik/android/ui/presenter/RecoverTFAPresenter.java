/*
 * Runs two account-recovery calls off the UI thread: sending a recovery email and resending a
 * two-factor code. Each call builds an anonymous AsyncTask on the shared thread-pool executor, so
 * the two can run at the same time. Neither task is registered with the base class, so
 * cancelAsyncTasks does not stop them. Each background step returns the model's result, or any
 * Exception it caught, as one Object. onPreExecute shows a progress indicator and onPostExecute
 * hides it, then dispatches to success or error on the view.
 */
package com.tallavik.android.ui.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.view.RecoverTFAView;

import java.io.IOException;

public class RecoverTFAPresenter extends Presenter<RecoverTFAView> {

    public RecoverTFAPresenter(Context context, RecoverTFAView view) {
        super(context, view);
    }

    public void sendRecoveryEmail(String email) {
        new AsyncTask<String, Void, Object>() {

            @Override
            protected Object doInBackground(String... strings) {
                try {
                    // The boolean is autoboxed, so onPostExecute receives a Boolean unless an
                    // exception was caught.
                    boolean result = ModelCache.getInstance(mContext).getAuthenticationModel().sendRecoveryEmail(strings[0]);
                    return result;
                } catch (Exception e) {
                    Log.e("exceptionCaught", "exception:" + e.getMessage());
                    return e;
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mView.sendEmailShowProgress();
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                mView.sendEmailHideProgress();
                // Exceptions are checked first, and their own message is shown as the error text.
                if (o instanceof Exception) {
                    mView.error(((Exception) o).getMessage());
                } else if (Boolean.FALSE.equals(o)) {
                    mView.error("Recovery email could not be sent");
                } else {
                    mView.sendEmailSuccessful();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, email);
    }

    public void resendSMS(String transactionId) {
        new AsyncTask<String, String, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mView.resendSMSShowProgress();
            }

            @Override
            protected Object doInBackground(String... strings) {
                try {
                    // The given transaction id is passed along with the fixed "tfa-login" value;
                    // the returned string is later handed to resendSMSSuccessful.
                    String result = ModelCache.getInstance(mContext).getAuthenticationModel().resend2FA( strings[0],"tfa-login");
                    return result;
                } catch (Exception e) {
                    Log.e("exceptionCaught", "exception:" + e.getMessage());
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                mView.resendSMSHideProgress();
                if (o instanceof Exception) {
                    // A network failure shows the localized disconnected text instead of the raw
                    // exception message.
                    if (o instanceof IOException) {
                        mView.error(mContext.getString(R.string.cux_toast_text_error_network_disconnected));

                    } else {
                        mView.error(((Exception) o).getMessage());
                    }
                } else {
                    // Any non-exception value here is the String returned by resend2FA, so the
                    // cast holds, and a null result passes through as null.
                    mView.resendSMSSuccessful((String) o);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, transactionId);
    }
}
