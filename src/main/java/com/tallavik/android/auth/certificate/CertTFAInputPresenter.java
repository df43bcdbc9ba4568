/*
 * Finishes a two-factor login. It calls either the SMS or the authenticator login on
 * CertAuthenticationModel, chosen by isAlternativeMethod and sendActive, then keeps the returned
 * UUID, OTP token and session token in the presenter's mLast* fields. It then creates a
 * signed-cert account from them. executeLogin never throws: the caller gets back either the OTP
 * token or the exception that stopped the flow.
 */
package com.tallavik.android.auth.certificate;

import android.accounts.Account;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.tallavik.android.auth.model.ConflictWithAccountManagerStorageException;
import com.tallavik.android.auth.presenter.OOBETFAInputPresenter;
import com.tallavik.android.auth.view.OOBEView;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.models.AuthData;

public class CertTFAInputPresenter extends OOBETFAInputPresenter {

    public CertTFAInputPresenter(Context context, OOBEView view, Requires2FaException exception) {
        super(context, view, exception);
    }

    @Override
    protected Object executeLogin(boolean rememberDevice, boolean sendActive, String finalInput, String local_account_passwrod) {
        // The device's ANDROID_ID goes as the device argument to every login call below.
        final String android_id = Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        Object loginResult = null;
        try {

            AuthData authData = null;

            // The alternative path sends the generated ids (mAuthGeneratedId or
            // mpPhoneGeneratedId) and null as the last argument. The normal path sends
            // mTransactionid or mAuthId. Here sendActive selects the authenticator call, while in
            // the normal path it selects SMS.
            if (isAlternativeMethod) {
                if (sendActive) {
                    authData = CertAuthenticationModel.getInstance().login2FAAuthenticator(
                            rememberDevice,
                            finalInput,
                            mAuthGeneratedId,
                            android_id,
                            null
                    );

                } else {
                    authData = CertAuthenticationModel.getInstance().login2FASMS(
                            rememberDevice
                            , finalInput
                            , mpPhoneGeneratedId
                            , android_id
                            , null);
                }

            } else {
                if (sendActive) {
                    // If the server asks for 2FA again, any new transaction id is kept in
                    // mTransactionid so the next attempt uses it. The failure is then reported as
                    // InvalidTokenException, which the outer catch returns to the caller.
                    try {
                        authData = CertAuthenticationModel.getInstance().login2FASMS(
                                rememberDevice
                                , finalInput
                                , mTransactionid
                                , android_id
                                , mAuthId);
                    } catch (Requires2FaException tfaExecpetion) {
                        Log.e("CertTFAInputPresenter", Log.getStackTraceString(tfaExecpetion));
                        Log.e("certTFAInputPresenter", tfaExecpetion.getMessage());
                        if (tfaExecpetion.getTransactionId() != null)
                            mTransactionid = tfaExecpetion.getTransactionId();
                        throw new InvalidTokenException();
                    }

                } else {
                    authData = CertAuthenticationModel.getInstance().login2FAAuthenticator(
                            rememberDevice,
                            finalInput,
                            mAuthId,
                            android_id,
                            mTransactionid
                    );
                }
            }


            // A null result from any login call is treated the same as a rejected code.
            if (authData == null) {
                throw new InvalidTokenException();
            } else {
                // These fields are updated before the account is created, so they still hold the
                // new values if account creation fails below.
                mLastUUID = authData.getUuid();
                mLastTotp = authData.getOTPToken();

                mLastCopToken = authData.getSessionToken();
                Account account = createSignedCertCopToken(
                        mLastCopToken
                        , mLastUUID
                        , local_account_passwrod
                        , null, null, mLastTotp);

                // A null account means the signed certificate could not be stored. That case
                // becomes a ConflictWithAccountManagerStorageException instead of a success.
                if (account != null) {
                    loginResult = mLastTotp;
                } else {
                    throw new ConflictWithAccountManagerStorageException("cant save to account manager");
                }


            }

        } catch (Exception e) {
            // Every failure, including the exceptions thrown above, ends here and is returned as
            // the result. Callers must check whether the result is an Exception.
            loginResult = e;
            Log.e("CertTFAInputPresenter", Log.getStackTraceString(e));

        }
        return loginResult;
    }
}
