/*
 * Drives the shared steps of the sign-in screens: it casts the view to the narrower view
 * interfaces, launches the terms-of-service flow and routes its result to the subclass hook
 * onTOSAccepted or to the view's decline callback. It also turns server credentials into a device
 * account. getAndSaveUserCredential decrypts the OAuth credentials, optionally links an account,
 * loads the profile and adds the account through AccountManager. createSignedCert obtains a signed
 * certificate from a fresh CSR, builds a JWT from it, then saves tokens and the account. onStop
 * cancels the running lastTask when the activity is finishing.
 */
package com.tallavik.android.auth.presenter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.tallavik.android.auth.base.CommonConstants;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.certificate.CertModel;
import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.auth.model.ConflictWithAccountManagerStorageException;
import com.tallavik.android.auth.model.CustomAccountLatch;
import com.tallavik.android.auth.model.MarketingItem;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.auth.services.TOSGetIntentService;
import com.tallavik.android.auth.utils.AuthUtils;
import com.tallavik.android.auth.utils.OnAccountAddedListener;
import com.tallavik.android.auth.view.OOBECommonView;
import com.tallavik.android.auth.view.OOBETFASCommonView;
import com.tallavik.android.auth.view.OOBETOSCommonView;
import com.tallavik.android.auth.view.OOBEView;
import com.tallavik.android.core.AuthenticationException;
import com.tallavik.android.core.CopException;
import com.tallavik.android.core.InvalidAccessTokenException;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.RequiresTOSException;
import com.tallavik.android.core.TFAFailed;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.UserProfileProcessor;
import com.tallavik.android.core.WSException;
import com.tallavik.android.core.cop.Token;
import com.tallavik.android.core.models.AuthData;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OOBECommonPresenter extends OOBEPresenter {
    /**
     * Passed to startActivityForResult in startTOSFlow and matched in onActivityResult, so both
     * places must keep using this constant.
     */
    public static final int TOS_REQUEST_CODE = 115;
    /**
     * Only read here, in onStop, which cancels it if it is still running when the activity
     * finishes.
     */
    protected AsyncTask lastTask;
    /**
     * Set only from a RESULT_OK terms result in onActivityResult, just before onTOSAccepted runs;
     * they stay null until then.
     */
    protected String mReadToken,mConsentToken;

    public OOBECommonPresenter(Context context, OOBEView view) {
        super(context, view);
    }

    /**
     * Unlike getTOSCommonView, this cast is not guarded and throws ClassCastException if the view
     * does not implement the interface.
     */
    protected OOBETFASCommonView getTFACommonView() {
        return ((OOBETFASCommonView)mView);
    }

    protected OOBECommonView getCommonView() {
        return ((OOBECommonView)mView);
    }

    protected OOBETOSCommonView getTOSCommonView() {

        // A failed cast is caught and turned into null, so every caller must null-check before
        // using the result, as onStart and onActivityResult do.
        try {
            return ((OOBETOSCommonView)mView);
        }
        catch (Exception ex) {
            //not a tos request
            return null;
        }
    }

    /**
     * Any context that is not an Activity counts as able to take UI changes. Only a finishing or
     * destroyed Activity returns false.
     */
    protected boolean canActivityAcceptUIChanges()
    {
        if (mContext instanceof Activity)
        {
            Activity act = (Activity)mContext;
            if (act.isFinishing() || act.isDestroyed())
            {
                return false;
            }
        }

        return true;
    }

    protected void startTOSFlow(Activity ctx)
    {
        // The service is started before the activity class is looked up, so it is already running
        // even when the lookup below fails and throws.
        Intent tosGetIntent = new Intent(ctx, TOSGetIntentService.class);
        ctx.startService(tosGetIntent);

        //need to use TermsOfConditionGDPRSimple which is in the UI library for this to work.
        //Still implicit though as it is compiles but not until runtime will you recieve an exception.
        //ugly way of doing things but there is no way around this right now until we can modularise the UI library to a different project
        try {
            // Loading the class by name lets this module compile without the UI library. When that
            // library is absent, the unchecked CustomRuntimeException propagates to the caller.
            Class c = Class.forName("com.tallavik.android.ui.activity.TermsOfConditionGDPRSimple");

            Intent tosintent = new Intent(ctx, c);
            ctx.startActivityForResult(tosintent, TOS_REQUEST_CODE);
        } catch (ClassNotFoundException e) {
            throw new CustomRuntimeException("you cannot use Handle automatically if you havent included the ui");
        }

    }

    // Return the package of the authenticator registered for this app's account type.
    private String getAuthenticatorPackage() {
        // Walks the registered authenticators and returns the package of the first one whose type
        // equals this app's account type, or null when none matches.
        AccountManager mAccountManager = AccountManager.get(mContext);
        final AuthenticatorDescription[] descs =
                mAccountManager.getAuthenticatorTypes();
        for (AuthenticatorDescription desc : descs) {
            if (CommonConstants.getAccountType(mContext).equals(desc.type)) {
                return desc.packageName;
            }
        }
        return null;
    }

    /**
     * Returns null when no authenticator is registered for the account type or its package is not
     * installed. Returns "Unknown" when the package exists but yields no label.
     */
    protected CharSequence getAuthenticatorPackageLabel() {

        String authPkg = getAuthenticatorPackage();
        if (authPkg != null) {
            PackageManager pm = mContext.getPackageManager();
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(
                        authPkg, 0);
                CharSequence authLabel = null;
                if (appInfo != null) {
                    authLabel = pm.getApplicationLabel(appInfo);
                }
                if (authLabel == null) {
                    authLabel = "Unknown";
                }
                return authLabel;
            }
            catch (PackageManager.NameNotFoundException nnfe) {
                //ignore
            }
        }

        return null;
    }

    /**
     * Either returns true or throws; there is no path that returns false. The account is added and
     * marked active before the token is cached in static fields, so a failure midway can leave an
     * account saved without those fields updated.
     */
    protected boolean getAndSaveUserCredential(AuthData authData,String linkedAccountName)
            throws NotLoggedInException, InvalidTokenException,
            CopException, IOException, InterruptedException, ConflictWithAccountManagerStorageException {
        boolean isSuccess = false;
        SynapseAuthenticationModel mAuthenticationModel = ModelCache.getInstance(mContext).getAuthenticationModel();

        //we might have gotten this data after having completed the marketing consent during tos
        //so we set last used token there and then
        try {
            // Any failure in this marketing-consent step, including decryption, is swallowed, so
            // it can never stop the sign-in.
            Token accessTokenData = CertAuthenticationModel.getInstance().decryptOauth(authData.getOAuthCredentials());
            if (MarketingItem.hasBeenShownMarketingConsentCache(mContext) == null) {
                MarketingItem.hasBeenShownMakertingConsent(mContext,accessTokenData.accessToken);
            }
        } catch (Exception e) {
            //don't crash on this. its an non essential thing here. he'll see the popup in naga.
        }

        // Linking runs only when a name is given. Any failure is rethrown as
        // AuthenticationException and aborts the save, whereas createSignedCert only logs a link
        // failure.
        if (linkedAccountName != null) {
            Token accessTokenData = CertAuthenticationModel.getInstance().decryptOauth(authData.getOAuthCredentials());
            try {
                CertAuthenticationModel.getInstance().linkAccount(linkedAccountName, accessTokenData.accessToken, authData.getUuid(), authData.getOTPToken());
            } catch (Exception exception) {
                throw new AuthenticationException("Failed to Link");
            }
        }

        //Obtaining user profile from WS v7

        UserDataV7 userDataV7 = mAuthenticationModel.getUserDataV7(authData.getUuid(), authData.getSessionToken());

        // The listener hands the added account to this latch. A false return from addNewAccount is
        // reported at once as a storage conflict.
        final CustomAccountLatch latch = new CustomAccountLatch();
        // Creating the account on the device and setting the auth token we got
        AccountManager mAccountManager=(AccountManager)mContext.getSystemService(Context.ACCOUNT_SERVICE);

        if (!AuthUtils.addNewAccount(mContext, mAccountManager, userDataV7, authData, new OnAccountAddedListener() {
            @Override
            public void onAccountAdded(boolean success, Account account) {
                latch.success(account);
            }
        }))
            throw new ConflictWithAccountManagerStorageException();
        // Waits up to 3000 ms (3 s) for the listener. If no account has arrived by then,
        // getAccount is null and the same conflict exception is thrown.
        latch.await(3000L, TimeUnit.MILLISECONDS);
        if (latch.getAccount() == null)
            throw new ConflictWithAccountManagerStorageException();
        // Marks the new account active for this app's package name.
        AuthUtils.setAccountIsActive(mAccountManager, latch.getAccount(),
                true, mContext.getPackageName());

        // Getting a fresh auth token and storing it
        Token accessTokenObj = mAuthenticationModel.decryptOauth(authData.getOAuthCredentials());
        // Records the refresh and caches the access token in static fields, only after the account
        // has been stored.
        SynapseAuthenticationModel.setTokenRefreshed();
        SynapseAuthenticationModel.lastAcessToken = accessTokenObj.accessToken;

        isSuccess = true;
        return isSuccess;
    }

    @Override
    public void onStart() {

        // Checks for the UI terms activity as soon as automatic TOS handling is requested. A
        // missing library then fails at start rather than later, when startTOSFlow runs.
        if (getTOSCommonView()!= null && getTOSCommonView().handleTosAutomatically()) {
            //need to use TermsOfConditionGDPRSimple which is in the UI library for this to work.
            //Still implicit though as it is compiles but not until runtime will you recieve an exception.
            //ugly way of doing things but there is no way around this right now until we can modularise the UI library to a different project
            try {
                Class.forName("com.tallavik.android.ui.activity.TermsOfConditionGDPRSimple");
                System.out.print("");
            } catch (ClassNotFoundException e) {
                throw new CustomRuntimeException("you cannot use handleTosAutomatically()=true if you haven't included the ui library -jordan");
            }
        }
    }

    @Override
    public void onStop() {
        if (mContext instanceof Activity) {
            if (((Activity)mContext).isFinishing()) {
                // Cancels only when the activity is really finishing, not when it merely stops,
                // and only if the task is still RUNNING. cancel(true) may interrupt its thread.
                if (lastTask != null && lastTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                    lastTask.cancel(true);
                }
            }
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getTOSCommonView() != null && getTOSCommonView().handleTosAutomatically()) {
            // Only the terms request is handled; results for other request codes are ignored.
            // RESULT_OK stores both tokens and then calls onTOSAccepted, and any other result
            // code, such as a cancel, calls onTosDecline.
            if (requestCode == TOS_REQUEST_CODE) {

                if (resultCode == Activity.RESULT_OK) {
                    mReadToken = AuthUtils.extractReadToken(data);
                    mConsentToken = AuthUtils.extractConsentToken(data);

                    onTOSAccepted();
                } else {
                    getTOSCommonView().onTosDecline();
                }
            }
        }
    }

    /**
     * Subclass hook, called only after mReadToken and mConsentToken have been taken from the
     * accepted terms result.
     */
    public abstract void onTOSAccepted();

    protected Account createSignedCertEmailPassword(String email, String password, String accountToLink, String tfaFinalTokenTFARegistration,String tfaRegOTPToken)
            throws UsageException, UnauthorizedException, WSException, IOException, JSONException, Requires2FaException,
            RequiresTOSException, GeneralSecurityException, CopException, InvalidAccessTokenException, InvalidTokenException, TFAFailed {
        // Email and password path: no access token, COP token or link OTP, so those are passed as
        // null.
        return createSignedCert(email, password, null, null
                , accountToLink, tfaFinalTokenTFARegistration,tfaRegOTPToken, null);
    }

    protected Account createSignedCertAccessToken(String accessToken, String accountToLink, String linkAccountOtpToken)
            throws UsageException, UnauthorizedException, WSException, IOException, JSONException, Requires2FaException,
            RequiresTOSException, GeneralSecurityException, CopException, InvalidAccessTokenException, InvalidTokenException, TFAFailed {
        // Access-token path: email and password are passed as empty strings rather than null, and
        // no COP or 2FA tokens are sent.
        return createSignedCert("", "", accessToken, null
                , accountToLink, null,null, linkAccountOtpToken);
    }

    protected Account createSignedCertCopToken(String accessToken, String copToken, String accountToLink, String tfaFinalTokenTFARegistration, String tfaRegOtpToken, String linkAccountOtpToken)
            throws UsageException, UnauthorizedException, WSException, IOException, JSONException, Requires2FaException,
            RequiresTOSException, GeneralSecurityException, CopException, InvalidAccessTokenException, InvalidTokenException, TFAFailed {
        return createSignedCert("", "", accessToken, copToken
                , accountToLink, tfaFinalTokenTFARegistration,tfaRegOtpToken, linkAccountOtpToken);
    }

    /**
     * Order matters: a new CSR is sent with the login and the returned signed cert is attached. A
     * JWT is built from it for linking and the profile fetch, tokens are saved, and then the
     * account is saved and allowed for this app.
     */
    protected Account createSignedCert(String email, String password, String accessToken, String copToken
            , String accountToLink, String tfaFinalTokenTFARegistration, String tfaRegOTPToken,String linkAccountOtpToken)
            throws Requires2FaException, IOException, UsageException, UnauthorizedException, WSException, JSONException, RequiresTOSException, GeneralSecurityException, CopException, InvalidAccessTokenException, InvalidTokenException, TFAFailed {
        CertModel newCert = CertAuthenticationModel.getInstance().getnewCSR();
        String result = CertAuthenticationModel.getInstance().login(email, password, accessToken, copToken, newCert.getCsr(), 30758400L, true, true, false, null, tfaFinalTokenTFARegistration,tfaRegOTPToken);

        // The login reply must be JSON holding a "cert" string; getString throws JSONException if
        // it is missing, which aborts before anything is saved.
        JSONObject jsonObject = new JSONObject(result);
        String certString = jsonObject.getString("cert");
        newCert.setSignedCert(certString);

        // This JWT is used for the linking, profile, consent and token steps that follow, so all
        // of them depend on the cert just signed.
        String freshJwt = CertAuthenticationModel.getInstance().buildJwtFromCert(newCert, true);

        if (accountToLink != null) {
            try {
                // A link failure is only logged; certificate and account creation carry on without
                // the link.
                CertAuthenticationModel.getInstance().linkAccount(accountToLink, freshJwt, newCert.getUUid(), linkAccountOtpToken);
            } catch (Exception ex) {
                Log.e(OOBECommonPresenter.class.getSimpleName(), Log.getStackTraceString(ex));
            }
        }

        UserDataV7 userData = UserProfileProcessor.getInstance().jwtGetUserDataV7(newCert.getUUid(), freshJwt);

        //we might have gotten this data after having completed the marketing consent during tos
        //so we set last used token there and then
        try {
            if (MarketingItem.hasBeenShownMarketingConsentCache(mContext) == null) {
                MarketingItem.hasBeenShownMakertingConsent(mContext,freshJwt);
            }
        } catch (Exception e) {
            //don't crash on this. its an non essential thing here. he'll see the popup in naga.
        }


        //this needs to be set before saving the account
        CertAuthenticationModel.getInstance().generateAndSaveTokensFromJwt(freshJwt, userData, null);

        // Runs after generateAndSaveTokensFromJwt as the comment above requires. The account
        // returned here is the one that is authorised for this app and returned to the caller.
        Account account = CertAuthenticationModel.getInstance().saveAuthenticatedCert(newCert, true, userData);
        CertAuthenticationModel.getInstance().allowAccountToUseThisApp(account);

        return account;
    }

}
