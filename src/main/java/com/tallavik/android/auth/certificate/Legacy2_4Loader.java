/*
 * Runs in the background to exchange a refreshed access token for a signed certificate, then turns
 * that certificate into a JWT, user data, a saved account and tokens. The result is an Object: the
 * saved Account on success, null when no token is available but a certificate is already
 * authenticated, or an exception object for most failures, so callers must check its type. A
 * UsageException is instead thrown as an unchecked exception. When a delivered result is an
 * AccountAndBundleModel, it is added to the AccountManager and allowed to use this app.
 */
package com.tallavik.android.auth.certificate;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

import com.tallavik.android.auth.certificate.exceptions.CannotGenerateCertException;
import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.auth.loaders.BaseTaskLoader;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.core.CopException;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.RequiresTOSException;
import com.tallavik.android.core.TFAFailed;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.UserProfileProcessor;
import com.tallavik.android.core.WSException;
import com.tallavik.android.core.cert.CertAuthentication;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

public class Legacy2_4Loader extends BaseTaskLoader<Object> {
        /**
         * Shared singleton that creates the CSR and stores the certificate, account and tokens.
         */
        CertAuthenticationModel mCertAuthenticationModel;
        /**
         * Cached model that supplies the refreshed access token and the permitted apps list.
         */
        SynapseAuthenticationModel mSynapseAuthenticationModel;

public Legacy2_4Loader(Context context) {
        super(context);
        mSynapseAuthenticationModel = ModelCache.getInstance(context).getAuthenticationModel();
        mCertAuthenticationModel = CertAuthenticationModel.getInstance();
        }

@Override
public Object loadInBackground() {
        // Start time, used only for the elapsed-time log after tokens are saved.
        long start = System.currentTimeMillis();
        Log.d("legacyLoader", "Generating Certificate from access Token");
        String accessToken = null;
        try {
            // An IOException here gets exactly one retry; any other exception is only logged and
            // leaves the token null, which the check below handles.
            accessToken = mSynapseAuthenticationModel.refreshAndGetAccessToken();
        } catch (IOException ex) {
            Log.e("Legacy2_4Loader", Log.getStackTraceString(ex));
            try {
                accessToken = mSynapseAuthenticationModel.refreshAndGetAccessToken();
            } catch (IOException retryEx) {
                Log.e("Legacy2_4Loader", Log.getStackTraceString(retryEx));
                // After a second IOException, that exception object becomes the loader result.
                return retryEx;
            } catch (Exception e1) {
                Log.e("Legacy2_4Loader", Log.getStackTraceString(e1));
                e1.printStackTrace();
                return new CannotGenerateCertException("Cannot get a valid accessToken. unable to request for cert");
            }
        } catch (Exception e) {
            Log.e("Legacy2_4Loader", Log.getStackTraceString(e));
        }
        if (accessToken == null) {
            // With no token but a certificate already authenticated, the load returns null rather
            // than an error.
            if (CertAuthenticationModel.getInstance().hasAuthenticatedCert()) {
                System.out.print("");
                return null;
            }
            return new CannotGenerateCertException("Cannot get a valid accessToken. unable to request for cert");
        }

        String certStr = "";
        try {
            CertModel model = CertAuthenticationModel.getInstance().getnewCSR();

            // 356 days in milliseconds: 356 × 24 × 60 × 60 × 1000 = 30,758,400,000, passed as a
            // long to avoid int overflow.
            long cookieExpiryTimeInMs = 356L * 24 * 60 * 60 * 1000;
            String tokens = null;
            try {
                tokens = CertAuthentication.getInstance().tokenLogin(accessToken, null, model.getCsr(), cookieExpiryTimeInMs, true, true, false, null);
            } catch (Requires2FaException e) {
                Log.e("Legacy2_4Loader", Log.getStackTraceString(e));
                return e;
            } catch (RequiresTOSException e) {
                Log.e("Legacy2_4Loader", Log.getStackTraceString(e));
                return e;
            } catch (TFAFailed tfaFailed) {
                tfaFailed.printStackTrace();
                Log.e("Legacy2_4Loader", Log.getStackTraceString(tfaFailed));
                return tfaFailed;
            }
            // The login response is JSON; a missing "cert" key raises JSONException, which becomes
            // a CannotGenerateCertException below.
            certStr = new JSONObject(tokens).getString("cert");

            // The signed certificate must be on the model before the JWT is built from it.
            model.setSignedCert(certStr);

            String jwtToken = CertAuthenticationModel.getInstance().buildJwtFromCert(model, true);
            // User data comes from the JWT, and both the account save and token generation below
            // depend on it.
            UserDataV7 userData = UserProfileProcessor.getInstance().jwtGetUserDataV7(model.getUUid(), jwtToken);
            Account account = CertAuthenticationModel.getInstance().saveAuthenticatedCert(model, true, userData);
            CertAuthenticationModel.getInstance().generateAndSaveTokensFromJwt(jwtToken, userData, mSynapseAuthenticationModel.getPermittedApps());
            Log.d("legacyLoader", "generating certificate time:"+ (System.currentTimeMillis() - start));


            // Records sign-in as the authentication method; commit writes synchronously on this
            // background thread.
            ConfigurationHelper.getInstance(getContext())
                    .getPreferences().edit().putString("AUTHENTICATION_METHOD", AUTHENTICATION_METHOD.SIGNIN.toString()).commit();

            return account;
        } catch (JSONException | WSException | IOException ex) {
            Log.e("Legacy2_4Loader", Log.getStackTraceString(ex));
            return new CannotGenerateCertException(ex.getMessage());
        } catch (UsageException e) {
            Log.e("Legacy2_4Loader", Log.getStackTraceString(e));
            // Unlike the other failures, this one is thrown and is not delivered as a result.
            throw new CustomRuntimeException("Taronga dong");
        } catch (UnauthorizedException e) {
            Log.e("Legacy2_4Loader", Log.getStackTraceString(e));
            return e;
        } catch (InvalidTokenException e) {
            Log.e("Legacy2_4Loader", Log.getStackTraceString(e));
            return e;
        } catch (CopException e) {
            Log.e("Legacy2_4Loader", Log.getStackTraceString(e));
            return e;
        } catch (GeneralSecurityException e) {
            Log.e("Legacy2_4Loader", Log.getStackTraceString(e));
            return e;
        }
        }

@Override
public void deliverResult(Object data) {
        super.deliverResult(data);

        // Only an AccountAndBundleModel result triggers registration; an Account, null or
        // exception result is delivered without it.
        if (data instanceof AccountAndBundleModel) {
        AccountManager am = (AccountManager) getContext().getSystemService(Context.ACCOUNT_SERVICE);
        AccountAndBundleModel accountAndBundleModel = (AccountAndBundleModel) data;
        Account account = accountAndBundleModel.getAccount();
        // The account is added with no password, carrying the model's bundle as user data.
        am.addAccountExplicitly(account, null, accountAndBundleModel.getBundle());
        CertAuthenticationModel.getInstance().allowAccountToUseThisApp(account);
        }
        }
        }
