/*
 * Background loader that renews the stored certificate once its recorded expiry has passed. It
 * does nothing and returns null when there is no certificate account, the login is anonymous, or
 * the expiry is still in the future. Otherwise it asks the server for a new certificate using the
 * logged-in JWT. It then writes the certificate, the padded expiry and the refresh time into the
 * account's AccountManager user data. Most failures come back as the load result rather than being
 * thrown.
 */
package com.tallavik.android.auth.certificate;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

import com.tallavik.android.auth.certificate.exceptions.CannotGenerateCertException;
import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.auth.loaders.BaseTaskLoader;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.WSException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCertificateIfNeedRenewingLoader extends BaseTaskLoader<Object> {


    CertAuthenticationModel mCertAuthenticationModel = CertAuthenticationModel.getInstance();

    public CheckCertificateIfNeedRenewingLoader(Context context) {
        super(context);
    }

    @Override
    public Object loadInBackground() {
        // Taken in milliseconds before any lookups and compared against the stored expiry, so both
        // must use the same unit.
        long now = System.currentTimeMillis();

        Account account = CertAuthenticationModel.getInstance().getActiveAccountWithCert();
        if (account == null) {
            return null;
        }

        if (CertAuthenticationModel.getInstance().isCertLoggedInAnon()) {
            return null;
        }

        //check if we need to refresh cert or not.
        AccountManager accountManager = (AccountManager) getContext().getSystemService(Context.ACCOUNT_SERVICE);

        String expiry = accountManager.getUserData(account, "com.tallavik.cux.base.LONG_LAST_CERT_EXPIRY");

        // A missing or non-numeric expiry makes Long.parseLong throw NumberFormatException, which
        // none of the catches below handle.
        long certExpiryTime = Long.parseLong(expiry);
        // For example, with now = 1000 and a stored expiry of 2000, this returns null and no
        // renewal happens.
        if (now < certExpiryTime)
            return null;

        //create a new certificate based on old stored one.

        CertModel certModel = new CertModel(accountManager, account);
        try {

            String authToken = mCertAuthenticationModel.getLoggedInJWTToken();

            // The requested lifetime is CERT_VALIDITY_SECONDS; the boolean and null arguments are
            // passed to updateCert unchanged.
            String resultJson = mCertAuthenticationModel.updateCert(authToken, CertSetttings.CERT_VALIDITY_SECONDS, true, true, false, null);


            JSONObject response = new JSONObject(resultJson);

            // Only the "cert" field of the response is used. If it is missing, JSONException is
            // thrown, and the caller gets a CannotGenerateCertException.
            certModel.setSignedCert(response.getString("cert"));

            accountManager.setUserData(account, "com.tallavik.account.sso.cert.signedcert", certModel.getSignedCert());
            // The padded expiry written here is the value the next run compares against.
            accountManager.setUserData(account, "com.tallavik.cux.base.LONG_LAST_CERT_EXPIRY", String.valueOf(certModel.getPaddedExpiry()));
            accountManager.setUserData(account, "com.tallavik.cux.base.LONG_LAST_CERT_REFRESH", String.valueOf(System.currentTimeMillis()));

            return true;

        } catch (WSException | JSONException | IOException e) {
            Log.e("CheckCertIfNeedRenewing", Log.getStackTraceString(e));
            return new CannotGenerateCertException(e.getMessage());
        } catch (UsageException e) {
            Log.e("CheckCertIfNeedRenewing", Log.getStackTraceString(e));
            // Unlike the other failures, this one escapes the loader as a runtime exception
            // instead of being delivered as a result.
            throw new CustomRuntimeException("Taronga dong");
        } catch (UnauthorizedException e) {
            Log.e("CheckCertIfNeedRenewing", Log.getStackTraceString(e));
            return e;
        }

    }

    @Override
    public void deliverResult(Object result) {
        super.deliverResult(result);
        if (result != null && result instanceof AccountAndBundleModel) {
            AccountManager accountManager = (AccountManager) getContext().getSystemService(Context.ACCOUNT_SERVICE);
            AccountAndBundleModel model = (AccountAndBundleModel) result;

            // The account is added with a null password, after the result has already been passed
            // to the base class.
            accountManager.addAccountExplicitly(model.mAccount, null, model.getBundle());
        }
    }
}
