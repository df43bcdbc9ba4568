package com.tallavik.android.core;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.graphics.Bitmap;

import java.io.IOException;

public interface IAuthenticator {
    public static final String KEY_USERNAME = "Auth_username";

    /**
     * Login with a previously used account.
     *
     * @param account  the account to be logged in with
     * @param activity the parent activity, in case if user log in is needed
     */
    boolean Login(Account account, Activity activity) throws OperationCanceledException, AuthenticatorException, IOException;

    /**
     * Add an account for razer authentication service
     *
     * @param activity the parent activity, in case if user log in is needed
     */
    void AddAccount(Activity activity) throws OperationCanceledException, AuthenticatorException, IOException;

    void ChangePassword(Activity activity, IRazerUser user) throws OperationCanceledException, AuthenticatorException, IOException, NotLoggedInException;

    /**
     * @return list of accounts that were logged in with this login method previously
     */
    Account[] GetAccounts();


    /**
     * Check if the account type and authenticator are on the device.
     *
     * @return false if account manager has no record of auth service or associated account, true otherwise
     */
    boolean HasAuthenticator();

    boolean ConfirmCredentials(Activity activity, String username);

    /**
     * Clear all saved credentials and old accounts
     */
    void ClearSavedCredentials();

    void SetAuthenticatorIcon(Bitmap icon);

    void SetAuthenticatorIcon(int resourceId);


    RefreshTokenResponse RefreshToken(Activity activity);

    RefreshTokenResponse RefreshToken();

    void GetAuthenticatorVersion();

    boolean TryAutoLogin(Activity activity);
}
