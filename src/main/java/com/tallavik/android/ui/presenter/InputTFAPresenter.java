/*
 * Runs two-factor login checks off the UI thread, one for an SMS code and one for an authenticator
 * code, each through the CertAuthenticationModel singleton. Each method starts an AsyncTask that
 * shows progress, passes its three string credentials as varargs params, and turns the outcome
 * into an Object: AuthData on success, a message String on failure, or null when the login ID is
 * not verified. onPostExecute sends Strings to the view's error and AuthData to success, then
 * hides progress. A Requires2FaException also pushes new ids into the view so that the next
 * attempt can use them.
 */
package com.tallavik.android.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.Nullable;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.core.AuthenticationException;
import com.tallavik.android.core.LoginIDNotVerifiedException;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.models.AuthData;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.view.InputTFAView;

import java.io.IOException;

public class InputTFAPresenter extends Presenter<InputTFAView> {

    public InputTFAPresenter(Context context, InputTFAView view) {
        super(context, view);
    }

    public void veririfyWithSMS(final boolean mustLink, final String otp, final String email, final String transID, @Nullable final String optionalAuthenID) {
        new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... params) {
                try {
                    // params come in the order given to executeOnExecutor: otp, email, transID.
                    AuthData data = CertAuthenticationModel.getInstance().login2FASMS(mustLink,  params[0], params[1], params[2], optionalAuthenID);
                    return data;
                } catch (LoginIDNotVerifiedException e1) {
                    Log.e("exceptionCaught", "exception:" + e1.getMessage());
                    return null;
                }
                catch (Requires2FaException e)
                {
                    // Requires2FaException carries a new transaction id and a new auth id. Storing
                    // them on the view lets a retry send the new values, while the user is shown
                    // the wrong-code message.
                    mView.setNewTransactionId(e.getTransactionId());
                    mView.setNewAuthId(e.getAuthId());
                    return (mContext.getString(R.string.cux_wrong_code));
                }
                catch (AuthenticationException ex)
                {
                    Log.e("exceptionCaught", "exception:" + ex.getMessage());
                    // The exception's own message is returned as the error text that the view
                    // displays.
                    return (ex.getMessage());
                }
                catch(IOException ioex)
                {
                    Log.e("exceptionCaught", "exception:" + ioex.getMessage());
                    return (ioex.getMessage());
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mView.showProgress();
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);

                // Results are delivered unless the view is an Activity that is already finishing.
                // A view that is not an Activity always receives them.
                if (mView == null || !(mView instanceof Activity)
                        || !((Activity) mView).isFinishing()) {
                    // instanceof is already false for null, so the added null checks do not change
                    // which branch runs.
                    if (result != null && result instanceof String) {
                        mView.error((String) result);
                    } else if (result != null && result instanceof AuthData) {
                        mView.success((AuthData) result);
                    }
                    // Progress is hidden after either callback, and also when the result is null.
                    mView.hideProgress();
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, otp, email, transID);
    }

    /**
     * Works like veririfyWithSMS but calls login2FAAuthenticator. password goes through the
     * params, and transactionId is passed straight to the model.
     */
    public void verifyWithAuthenticator(final boolean mustLink, final  String otp, final String email, final String password, @Nullable final String transactionId)
    {
        new AsyncTask<String, Void, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mView.showProgress();
            }

            @Override
            protected Object doInBackground(String... params) {
                try {
                    // params are otp, email and password, in that order.
                    AuthData data = CertAuthenticationModel.getInstance().login2FAAuthenticator(mustLink, params[0], params[1], params[2], transactionId);
                    return data;
                }
                catch (LoginIDNotVerifiedException e1) {
                    Log.e("exceptionCaught", "exception:" + e1.getMessage());
                    return null;
                }
                catch (Requires2FaException eex)
                {
                    Log.e("exceptionCaught", "exception:" + eex.getMessage());
                    // Unlike the SMS path, only the auth id is refreshed here. The view's
                    // transaction id is left unchanged.
                    mView.setNewAuthId(eex.getAuthId());
                    return (mContext.getString(R.string.cux_wrong_code));
                }
                catch (AuthenticationException ex)
                {
                    Log.e("exceptionCaught", "exception:" + ex.getMessage());
                    return (ex.getMessage());
                }
                catch(IOException ioex)
                {
                    Log.e("exceptionCaught", "exception:" + ioex.getMessage());
                    return (ioex.getMessage());
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);

                // This uses the same finishing check and result routing as the SMS task, so a
                // finishing Activity gets neither a callback nor hideProgress.
                if (mView == null || !(mView instanceof Activity)
                        || !((Activity) mView).isFinishing()) {
                    if (result != null && result instanceof String) {
                        mView.error((String) result);
                    } else if (result != null && result instanceof AuthData) {
                        mView.success((AuthData) result);
                    }
                    mView.hideProgress();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, otp, email, password);
    }
}
