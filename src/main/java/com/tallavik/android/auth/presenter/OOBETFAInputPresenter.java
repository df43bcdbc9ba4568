/*
 * Runs the two-factor login step. The constructor copies identifiers from the server's 2FA
 * challenge. startTFA or startTFABackupCode reads the entered code and runs executeLogin on a
 * background AsyncTask, and consumeTFAResult turns the returned token or exception into view
 * callbacks. executeLogin chooses between the SMS and authenticator calls from mMethodType and
 * isAlternativeMethod, and records the UUID, OTP token and session token on success.
 * generaateBackupCodes needs those recorded values, so it only works after a successful login,
 * while resendSMS replaces the transaction id that later SMS logins send.
 */
package com.tallavik.android.auth.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.auth.model.ConflictWithAccountManagerStorageException;
import com.tallavik.android.auth.view.OOBEView;
import com.tallavik.android.auth.view.OOBEiTFAInputView;
import com.tallavik.android.core.CopException;
import com.tallavik.android.core.InvalidAccessTokenException;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.models.AuthData;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

public class OOBETFAInputPresenter extends OOBECommonPresenter {


    /**
     * When true, executeLogin uses the other channel with the generated ids. toggleMethod only
     * flips it when at least one generated id exists.
     */
    protected boolean isAlternativeMethod = false;
    /**
     * Background tasks write these ids and the UI thread reads them, hence volatile.
     */
    protected volatile String mAuthId;
    protected volatile String mTransactionid;

    protected volatile String mAuthGeneratedId;
    protected volatile String mpPhoneGeneratedId;

    /**
     * 0 marks an SMS-type challenge; startTFA, startTFABackupCode and resendSMS treat any other
     * value as authenticator.
     */
    protected int mMethodType;
    /**
     * Taken from the challenge and never decremented here; consumeTFAResult subtracts one itself
     * when it decides whether to warn.
     */
    protected int remainingBackCodes;

    /**
     * Set only by a successful executeLogin; generaateBackupCodes throws while any of these three
     * is empty.
     */
    protected volatile String mLastUUID;
    protected volatile String mLastCopToken;
    protected volatile String mLastTotp;

    public OOBETFAInputPresenter(Context context, OOBEView view, Requires2FaException tfaResponse) {
        super(context, view);
        mAuthId = tfaResponse.getAuthId();
        mTransactionid = tfaResponse.getTransactionId();
        mAuthGeneratedId = tfaResponse.getAuthGenerateId();
        mpPhoneGeneratedId = tfaResponse.getPhoneGeneratedId();
        mMethodType = tfaResponse.type;
        remainingBackCodes = tfaResponse.getRemainingCodes();
        System.out.print("");
    }


    /**
     * The cast requires the view given to the constructor to implement OOBEiTFAInputView, or a
     * ClassCastException follows.
     */
    private OOBEiTFAInputView getTFAInputView() {
        return (OOBEiTFAInputView) mView;
    }

    /**
     * Toggle between two login methods (e.g: Google access code or backup method)
     */
    public void toggleMethod() {
        // With both generated ids null there is no alternative channel, so the flag is left
        // unchanged.
        if (!(mpPhoneGeneratedId == null && mAuthGeneratedId == null)) {
            isAlternativeMethod = !isAlternativeMethod;
        }
    }

    public void setAlternativeMethod(boolean bool){
        isAlternativeMethod = bool;
    }

    /**
     * Code and link key are read on the calling thread before the task starts. An empty code
     * throws at once and starts no task; otherwise the method returns true.
     */
    private boolean startTFA(final boolean isBackUp, final boolean isSMStype) {
            final String token = getTFAInputView().getCode();
            if (TextUtils.isEmpty(token)) {
                throw new CustomRuntimeException("getCode()");
            }

            final String key = getTFAInputView().getLinkKey();

            // The task is kept in lastTask; its result goes to consumeTFAResult only after the two
            // checks in onPostExecute.
            lastTask = new AsyncTask<String, String, Object>() {

                @Override
                protected Object doInBackground(String... params) {

                    return executeLogin(isBackUp, isSMStype, token, key);

                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    getTFAInputView().onTFALoginStart();
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    // Results from a cancelled task, or arriving when the activity can no longer
                    // take UI changes, are dropped, so no callback reaches a torn-down view.
                    if (isCancelled()) {
                        return;
                    }
                    if (!canActivityAcceptUIChanges()) {
                        return;
                    }
                    consumeTFAResult(isBackUp, o);


                }
            }.execute(token);
        return true;
    }

    public boolean startTFABackupCode() {
        // Backup codes go through the same path with isBackUp true, so the low-codes warning can
        // apply.
        return startTFA(true, mMethodType == 0);
    }

    /**
     * Returns the OTP token string on success or the caught exception object, never throwing, so
     * onPostExecute decides the outcome by type.
     */
    protected Object executeLogin(boolean isBackUp, boolean isSMStype, String token, String key) {
        String deviceUniqueId = android.provider.Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        try {
            AuthData loginResult;

            // The alternative branch crosses over: an SMS-type challenge falls back to the
            // authenticator with mAuthGeneratedId, and any other type to SMS with
            // mpPhoneGeneratedId, both passing null as the last argument.
            if (isAlternativeMethod) {
                //alternative method: the other one of SMS and authenticator
                if (isSMStype) {
                    loginResult = CertAuthenticationModel.getInstance().login2FAAuthenticator(isBackUp, token, mAuthGeneratedId, deviceUniqueId, null);
                } else {
                    loginResult = CertAuthenticationModel.getInstance().login2FASMS(isBackUp, token, mpPhoneGeneratedId, deviceUniqueId, null);
                }
            } else {
                //primary method
                if (isSMStype) {
                    try {
                        loginResult = CertAuthenticationModel.getInstance().login2FASMS(isBackUp, token, mTransactionid, deviceUniqueId, mAuthId);
                    } catch (Requires2FaException ex) {
                        if (ex.getTransactionId() != null)
                            mTransactionid = ex.getTransactionId();
                        throw new InvalidTokenException();
                    }
                } else {
                    loginResult = CertAuthenticationModel.getInstance().login2FAAuthenticator(isBackUp, token, mAuthId, deviceUniqueId, mTransactionid);
                }
            }

            if(loginResult == null)
                throw new InvalidTokenException();

            // Credentials must be stored before the tokens are recorded. A storage failure becomes
            // ConflictWithAccountManagerStorageException, which consumeTFAResult reports as a
            // general failure.
            if (!getAndSaveUserCredential(loginResult, key)) {
                throw new ConflictWithAccountManagerStorageException();
            }

            // Recorded for generaateBackupCodes, which sends all three values.
            mLastUUID = loginResult.getUuid();
            mLastTotp = loginResult.getOTPToken();
            mLastCopToken = loginResult.getSessionToken();

            return loginResult.getOTPToken();
        } catch (Exception e) {
            Log.e("OOBETFAInputPresenter", Log.getStackTraceString(e));
            return e;
        }
    }

    /**
     * Returns null once the result has been shown. Any other object, such as an unexpected
     * RuntimeException, is handed back to the caller without a view callback.
     */
    protected Object consumeTFAResult(boolean isBackUp, Object o) {
        if (o instanceof CopException ||
                o instanceof InvalidAccessTokenException ||
                o instanceof GeneralSecurityException ||
                o instanceof NotLoggedInException ||
                o instanceof InterruptedException
                ) {
            Exception e = (Exception) o;
            getTFAInputView().onTFAFailedGeneral(e.getMessage());
        } else if (o instanceof InvalidTokenException) {
            getTFAInputView().onTFAFailedInvalidCode();
        } else if (o instanceof Requires2FaException) {
            getTFAInputView().onTFAFailedInvalidCode();
        } else if (o instanceof IOException) {
            getTOSCommonView().onNoNetwork();
        } else if (o instanceof ConflictWithAccountManagerStorageException) {
            getTFAInputView().onTFAFailedGeneral(String.format("Unable to access Razer account - incompatible with %1$s", getAuthenticatorPackageLabel()));
        } else if (o instanceof String) {


             // Example: remainingBackCodes 6 leaves 5 after this use, and 5 <= 5, so the low-codes
             // callback gets 5. With 7, it leaves 6 and a plain success follows. Primary-method
             // logins never warn.
             final int REMAINING_BACKUP_CODE_THRESHOLD = 5;
          if (isBackUp && (remainingBackCodes - 1) <= REMAINING_BACKUP_CODE_THRESHOLD){
                getTFAInputView().onTFALoginSuccessButLowBackupCodes((String) o, remainingBackCodes -1);
            } else {
                getTFAInputView().onTFALoginSuccess((String) o);
            }
        } else {
            return o;
        }
        return null;
    }

    public boolean startTFA() {
        return startTFA(false, mMethodType == 0);
    }

    @Override
    public void onTOSAccepted() {

    }

    public void resendSMS() {

        // Allowed for an SMS-type challenge, or for an authenticator challenge whose alternative
        // SMS channel is selected.
        if (mMethodType != 0 && !isAlternativeMethod) {
            throw new CustomRuntimeException("come on... this is only for SMS type TFA");
        }

        // Runs on THREAD_POOL_EXECUTOR with the transaction id, or with mpPhoneGeneratedId when
        // there is no transaction id.
        lastTask = new AsyncTask<String, String, Object>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getTFAInputView().onTFAResendStart();
            }

            @Override
            protected Object doInBackground(String... params) {
                try {
                    return CertAuthenticationModel.getInstance().resend2FA(params[0], "tfa-login");
                } catch (Exception e) {
                    Log.e("OOBETFAInputPresenter", Log.getStackTraceString(e));
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object resend2FAResult) {
                super.onPostExecute(resend2FAResult);

                if (isCancelled()) {
                    return;
                }
                // Unlike the login task, this only skips the UI update when the Activity is
                // finishing.
                if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {

                    return;
                }

                // The resend-in-progress state is ended before either outcome callback.
                getTFAInputView().onTFAResendEnd();
                if (resend2FAResult instanceof Exception) {
                    if (resend2FAResult instanceof IOException) {
                        getTFAInputView().onNoNetwork();
                    } else {
                        getTFAInputView().onTFAFailedGeneral(((Exception) resend2FAResult).getMessage());
                    }
                } else if (resend2FAResult instanceof String) {
                    // The new id goes into both fields, so the primary SMS login and the
                    // alternative SMS path both send it next.
                    mpPhoneGeneratedId = mTransactionid = (String) resend2FAResult;
                    getTFAInputView().onTFAResendSMSSuccess();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mTransactionid != null ? mTransactionid : mpPhoneGeneratedId);
    }

    /**
     * Precondition: a TFA login must have succeeded first, since the UUID, session token and OTP
     * token are the request's three arguments.
     */
    public void generaateBackupCodes(){
        if (  TextUtils.isEmpty(mLastUUID) || TextUtils.isEmpty(mLastCopToken) || TextUtils.isEmpty(mLastTotp)){
            throw new CustomRuntimeException("Dev error: Cannot call this method before logging in using TFA.");
        }
        new AsyncTask<String, String, Object>() {

            @Override
            protected Object doInBackground(String... strings) {
                try {
                    return CertAuthenticationModel.getInstance().generateBackupCodes(strings[0], strings[1], strings[2]);
                } catch (Exception e){
                    Log.e("OOBETFAInputPresenter", Log.getStackTraceString(e));
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if (isCancelled()) {return;}
                if (!canActivityAcceptUIChanges()) {return;}
                // Exceptions are reported as general failures. Any other non-List result produces
                // no callback.
                if ( o instanceof Exception) {
                    getTFAInputView().onTFAFailedGeneral(((Exception) o).getMessage());
                } else if (o instanceof List){
                    getTFAInputView().onTFAGenerateNewBackCodesSuccess((ArrayList<String>) o);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mLastUUID, mLastCopToken, mLastTotp);
    }
}
