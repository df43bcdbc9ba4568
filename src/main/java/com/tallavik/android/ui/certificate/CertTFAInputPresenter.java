/*
 * Runs the second-factor step of certificate login and turns its outcome into a single return
 * value. executeLogin picks one of four CertAuthenticationModel calls from the alternative-method
 * flag and the useMfa argument, each passing ids held by the parent presenter plus the device's
 * android_id. On success it stores the returned uuid, OTP token and session token, creates an
 * account from them, and returns the OTP token. Any listed failure is returned as the exception
 * object itself rather than thrown, so the caller must tell success from failure by the type of
 * the result.
 */
package com.tallavik.android.ui.certificate;

import android.accounts.Account;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.ConflictWithAccountManagerStorageException;
import com.tallavik.android.auth.presenter.OOBETFAInputPresenter;
import com.tallavik.android.auth.view.OOBEView;
import com.tallavik.android.core.AuthenticationException;
import com.tallavik.android.core.CopException;
import com.tallavik.android.core.InvalidAccessTokenException;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.LoginIDNotVerifiedException;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.RequiresTOSException;
import com.tallavik.android.core.TFAFailed;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.WSException;
import com.tallavik.android.core.models.AuthData;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;

public class CertTFAInputPresenter extends OOBETFAInputPresenter {

    public CertTFAInputPresenter(Context context, OOBEView view, Requires2FaException e) {
        super(context, view, e);
    }

    @Override
    protected Object executeLogin(boolean isGoogleDevice, boolean useMfa, String password,
            String alternativePrimaryId) {
        // Secure setting read with the literal key "android_id" and passed to every login call
        // below.
        String deviceId = Settings.Secure.getString(mContext.getContentResolver(), "android_id");

        AuthData authData = null;
        try {
            // Alternative method: with useMfa the authenticator call uses mAuthGeneratedId,
            // otherwise the SMS call uses mpPhoneGeneratedId; both pass null as the last argument.
            if (isAlternativeMethod) {
                if (useMfa) {
                    authData = CertAuthenticationModel.getInstance()
                            .login2FAAuthenticator(isGoogleDevice, password, mAuthGeneratedId,
                                    deviceId, null);
                } else
                    authData = CertAuthenticationModel.getInstance()
                            .login2FASMS(isGoogleDevice, password, mpPhoneGeneratedId, deviceId,
                                    null);
            } else {
                // Primary method: with useMfa the SMS call gets mTransactionid and mAuthId,
                // otherwise the authenticator call gets mAuthId and mTransactionid.
                if (useMfa) {
                    try {
                        authData = CertAuthenticationModel.getInstance()
                                .login2FASMS(isGoogleDevice, password, mTransactionid, deviceId,
                                        mAuthId);
                    } catch (Requires2FaException e) {
                        // keep the new transaction for the next attempt
                        if (e.getTransactionId() != null)
                            mTransactionid = e.getTransactionId();
                        // Rethrown as InvalidTokenException so the catch below returns it, after
                        // the newer transaction id has been kept for the next try.
                        throw new InvalidTokenException();
                    }
                } else {
                    authData = CertAuthenticationModel.getInstance()
                            .login2FAAuthenticator(isGoogleDevice, password, mAuthId, deviceId,
                                    mTransactionid);
                }
            }

            if (authData == null) {
                // A null result is reported the same way as a rejected token.
                throw new InvalidTokenException();
            }

            // Kept on the presenter so later steps can reuse the last successful uuid, OTP token
            // and session token.
            mLastUUID = authData.getUuid();
            mLastTotp = authData.getOTPToken();
            mLastCopToken = authData.getSessionToken();

            // The alternative primary id is passed as the email or phone and no password is
            // stored; only the OTP token goes in the last position.
            Account account = createSignedCertCopToken(mLastCopToken,
                    mLastUUID,
                    alternativePrimaryId/*emailPhone*/,
                    null/*pass*/,
                    null,
                    mLastTotp/*otpToken*/);

            if (account == null) {
                // A null account is raised as this exception so the catch below returns it like
                // any other failure.
                throw new ConflictWithAccountManagerStorageException("cant save to account manager");
            }

            // Success returns the OTP token string; every failure path returns an exception object
            // instead.
            return mLastTotp;
        } catch (InvalidTokenException e) {

            // The only handler that returns without logging, which covers the rejected-token and
            // null-result cases raised above.
            return e;
        } catch (AuthenticationException e) {
            e.printStackTrace();

            Log.e("CertTFAInputPresenter", Log.getStackTraceString(e));
            return e;
        } catch (TFAFailed e) {

            Log.e("CertTFAInputPresenter", Log.getStackTraceString(e));

            return e;
        } catch (ConflictWithAccountManagerStorageException e) {
            Log.e("CertTFAInputPresenter", Log.getStackTraceString(e));
            return e;
        } catch (JSONException e) {

            Log.e("CertTFAInputPresenter", Log.getStackTraceString(e));

            return e;
        } catch (InvalidAccessTokenException e) {
            Log.e("CertTFAInputPresenter", Log.getStackTraceString(e));
            return e;
        } catch (Requires2FaException e) {
            Log.e("CertTFAInputPresenter", Log.getStackTraceString(e));
            return e;
        } catch (IOException e) {
            Log.e("CertTFAInputPresenter", Log.getStackTraceString(e));
            return e;
        } catch (UsageException e) {
            Log.e("CertTFAInputPresenter", Log.getStackTraceString(e));
            return e;
        } catch (RequiresTOSException e) {
            Log.e("CertTFAInputPresenter", Log.getStackTraceString(e));
            return e;
        } catch (GeneralSecurityException e) {
            Log.e("CertTFAInputPresenter", Log.getStackTraceString(e));
            return e;
        } catch (LoginIDNotVerifiedException e) {

            Log.e("CertTFAInputPresenter", Log.getStackTraceString(e));

            return e;
        } catch (CopException e) {
            Log.e("CertTFAInputPresenter", Log.getStackTraceString(e));
            return e;
        } catch (WSException e) {
            Log.e("CertTFAInputPresenter", Log.getStackTraceString(e));
            return e;
        } catch (UnauthorizedException e) {
            Log.e("CertTFAInputPresenter", Log.getStackTraceString(e));
            return e;
        }
    }
}
