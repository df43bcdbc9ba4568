/*
 * Drives a sign-in screen reached after verification has expired. It validates the typed email and
 * password, then chains Android loaders through one set of callbacks: login (1338), user-data
 * fetch (1340), account creation, certificate load (1341) and an ID-exists check (1337), each
 * finish handler starting the next. A separate loader (1339) resends the verification email with
 * the stored registration key. Fields such as the auth data, user data and per-loader auth models
 * are written by one step and read when the next loader is created, so each must be set before its
 * matching restartLoader call.
 */
package com.tallavik.android.ui.presenter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;

import android.util.Pair;

import com.tallavik.android.auth.certificate.Legacy2_4Loader;
import com.tallavik.android.auth.model.CredentialsModel;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.LoginIDNotVerifiedException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.models.AuthData;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.VerifyExpiredActivity;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.loaders.CheckRazerIdExistsLoader;
import com.tallavik.android.ui.loaders.LoginLoader;
import com.tallavik.android.ui.loaders.ResendEmailLoader;
import com.tallavik.android.ui.loaders.UserDataV7Loader;
import com.tallavik.android.auth.model.AndroidConnectivityModel;
import com.tallavik.android.ui.utils.Constants;
import com.tallavik.android.ui.utils.LoginUtils;
import com.tallavik.android.auth.utils.AuthUtils;
import com.tallavik.android.auth.utils.OnAccountAddedListener;
import com.tallavik.android.ui.view.VerifyExpiredView;

/**
 * Serves as the LoaderCallbacks for all five loader IDs, telling them apart by ID in both
 * onCreateLoader and onLoadFinished.
 */
public class VerifyExpiredPresenter extends Presenter<VerifyExpiredView> implements LoaderManager.LoaderCallbacks<Object> {

    private static final String TAG = "VerifyExpiredPresenter";

    private SynapseAuthenticationModel mAuthModel;
    private CredentialsModel mCredentialsModel;
    private AndroidConnectivityModel mConnectivityModel;
    /**
     * Key used to resend the verification email; it is replaced by setRegistrationKey or by the
     * key carried in a LOGIN_ID_NOT_VERIFIED login result.
     */
    private String mRegistrationKey;
    private BaseActivity mActivity;
    private LoaderManager mLoaderManager;
    private String mEmail;
    /**
     * Captured in onContinue just before the login loader restarts, because onCreateLoader builds
     * the LoginLoader from this field rather than from the view.
     */
    private String mPassword;
    /**
     * Set only from an OK login result; loader 1340 reads its uuid and session token, so that
     * loader must not be created before this is set.
     */
    private AuthData mAuthData;

    private UserDataV7 mUserData;
    /**
     * Like mUserDataV7LoaderAuthModel, this takes the mAuthModel reference just before its loader
     * restarts.
     */
    private SynapseAuthenticationModel mCheckRazerIdExistsAuthModel;
    private AccountManager mAccountManager;
    private SynapseAuthenticationModel mUserDataV7LoaderAuthModel;

    /**
     * Passed to AuthUtils.addNewAccount. The chain continues only when user data was fetched: it
     * then starts the certificate loader and broadcasts the login.
     */
    OnAccountAddedListener onAccountAddedListener = new OnAccountAddedListener() {
        @Override
        public void onAccountAdded(boolean success, Account account) {
            if (mUserData != null) {
                LoginUtils.saveProfilePictureToStorage(mContext, mAuthModel, mUserData);
                mCheckRazerIdExistsAuthModel = mAuthModel;
                // the signed-in account gets its certificate before the check reads it
                mLoaderManager.restartLoader(1341, null, VerifyExpiredPresenter.this);

                mContext.sendBroadcast(new Intent(Constants.FILTER_USER_LOGGED_IN));
            }
        }
    };

    public VerifyExpiredPresenter(BaseActivity activity, VerifyExpiredView view, String registrationKey) {
        super(activity, view);

        mActivity = activity;
        // Every loader except the certificate loader receives this model, or a field holding the
        // same reference.
        mAuthModel = ModelCache.getInstance(mContext).getAuthenticationModel();
        mRegistrationKey = registrationKey;
        mCredentialsModel = new CredentialsModel();
        mAccountManager = (AccountManager) activity.getSystemService(Context.ACCOUNT_SERVICE);
        mConnectivityModel = new AndroidConnectivityModel(mContext);
        // All steps use restartLoader, so a repeated tap discards any earlier loader with the same
        // ID and runs it fresh.
        mLoaderManager = activity.getLoaderManager();
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Reads the email from the view on every loader creation, so login and resend both use the
        // text typed at that moment.
        mEmail = mView.getEmail();
        switch (id) {
            case 1337:
                return new CheckRazerIdExistsLoader(mContext, mCheckRazerIdExistsAuthModel);
            case 1338:
                return new LoginLoader(mContext, mAuthModel, mEmail, mPassword, null, null);
            case 1339:
                return new ResendEmailLoader(mContext, mAuthModel, mRegistrationKey, mEmail);
            case 1340:
                return new UserDataV7Loader(mContext, mUserDataV7LoaderAuthModel, mAuthData.getUuid(), mAuthData.getSessionToken());
            case 1341:
                return new Legacy2_4Loader(mContext);
        }
        // Unknown IDs get no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        switch (loader.getId()) {
            case 1337:
                // A null result takes the else branch, the same as a missing ID.
                final Boolean returnStatus = (Boolean) data;
                //Check if they have a RazerID
                if (returnStatus != null && returnStatus) {
                    //They have razer id, finish this
                    mView.onLoginSuccess();
                    // The landing intent may be absent; in that case this screen is only finished.
                    if (IntentFactory.getLandingPageIntent(mContext) != null) {
                        mContext.startActivity(IntentFactory.getLandingPageIntent(mContext));
                    }
                    loginComplete();
                } else {
                    ((VerifyExpiredActivity)mActivity).launchCreateRazerIdActivity();
                }
                // Cleared on both branches because the ID check is the last step of the chain.
                mActivity.setLoggingIn(false);
                break;
            case 1338:
                // LoginLoader hands on the exception itself where the login did not go through
                if (data instanceof LoginIDNotVerifiedException) {
                    // Example: an exception carrying registration key K becomes
                    // Pair(Status(LOGIN_ID_NOT_VERIFIED, K), null), so the switch below handles it
                    // like any other status.
                    data = new Pair<>(new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.LOGIN_ID_NOT_VERIFIED, ((LoginIDNotVerifiedException) data).GetRegistrationKey()), null);
                }
                // Any other result type, including null, falls to the generic error branch.
                Pair<SynapseAuthenticationModel.Status, AuthData> result = data instanceof Pair ? (Pair<SynapseAuthenticationModel.Status, AuthData>) data : null;
                if (result != null) {
                    switch (result.first.code) {
                        case OK:
                            mAuthData = result.second;

                            mUserDataV7LoaderAuthModel = mAuthModel;
                            // Next step: fetch the profile with the new session; its result
                            // arrives under case 1340.
                            mLoaderManager.restartLoader(1340, null, VerifyExpiredPresenter.this);

                            break;
                        case LOGIN_ID_NOT_VERIFIED:
                            // In this case the status message holds the registration key, so a
                            // later resend targets the fresh key.
                            mRegistrationKey = ((SynapseAuthenticationModel.Status) result.first).message;
                            System.out.print("");
                            mView.stillUnverified();
                            break;

                        case AUTHENTICATION:
                            ((VerifyExpiredActivity)mActivity).launchStartActivity();
                            mView.verificationResendFailed(result.first);
                            break;
                        default:
                            mView.verificationResendFailed(result.first);
                    }
                } else {
                    String errString = mContext.getString(R.string.cux_auth_error_msg);
                    SynapseAuthenticationModel.Status errorStatus = new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.NOT_LOGGED_IN, errString);

                    mView.onLoginFailed(errorStatus);
                    mActivity.hideProgress();
                }
                // Progress is hidden after every login outcome, including OK, while the rest of
                // the chain runs without it.
                mActivity.hideProgress();
                break;
            case 1339:
                SynapseAuthenticationModel.Status returnedStatus = (SynapseAuthenticationModel.Status) data;
                // A resend only reports success or the returned failure status; it leaves login
                // state unchanged.
                if (returnedStatus.code == SynapseAuthenticationModel.Code.OK) {
                    mView.verificationResent();
                } else {
                    mView.verificationResendFailed(returnedStatus);
                }
                break;
            case 1340:
                if (data != null && data instanceof UserDataV7) {
                    mUserData = (UserDataV7) data;
                    // A false return means the account step did not start, so the chain stops here
                    // with an UNKNOWN status. On true, the listener takes over.
                    if (!AuthUtils.addNewAccount(mContext, mAccountManager, mUserData, mAuthData, onAccountAddedListener)) {
                        mView.verificationResendFailed(new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.UNKNOWN, ""));
                    }
                } else {
                    // Missing data, or data of another type, ends the sign-in and clears the
                    // logging-in flag.
                    mView.onLoginFailed(new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.NOT_LOGGED_IN, mContext.getString(R.string.cux_auth_error_msg)));
                    mActivity.setLoggingIn(false);
                }
                break;
            case 1341:
                // Once the certificate load finishes, whatever it returned, the ID-exists check
                // starts.
                mLoaderManager.restartLoader(1337, null, VerifyExpiredPresenter.this);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * Lets the caller supply the key used by a resend; a not-verified login result can overwrite
     * it later.
     */
    public void setRegistrationKey(String key) {
        mRegistrationKey = key;
    }

    /**
     * Checks run in the order email, password, network. The first failure reports its code and no
     * loader starts.
     */
    public void onContinue() {
        if (!mCredentialsModel.ValidateEmail(mView.getEmail())) {
            mView.onLoginFailed(new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.BAD_EMAIL, ""));
            return;
        }
        if (!mCredentialsModel.ValidatePassword(mView.getPassword())) {
            mView.onLoginFailed(new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.BAD_PASSWORD, ""));
            return;
        }

        if (!mConnectivityModel.isNetworkConnected()) {
            mView.onLoginFailed(new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.NO_NETWORK, ""));
            return;
        }

        mActivity.showProgress(R.string.cux_generic_label_please_wait, R.string.cux_login_loggin_in, false);
        mView.hideErrorMessage();
        // Stays set until the ID check finishes or the user-data fetch fails.
        mActivity.setLoggingIn(true);
        mPassword = mView.getPassword();
        mLoaderManager.restartLoader(1338, null, VerifyExpiredPresenter.this);
    }

    /**
     * The email field is not validated here; the loader is built with whatever the view holds.
     */
    public void onResendEmail(){
        if (!mConnectivityModel.isNetworkConnected()) {
            mView.verificationResendFailed(new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.NO_NETWORK, ""));
            return;
        }

        mLoaderManager.restartLoader(1339, null, this);
    }

    /**
     * End of the success path: closes this screen through the base presenter's finishActivity.
     */
    private void loginComplete(){
        finishActivity();
    }
}
