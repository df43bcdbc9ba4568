/*
 * Wraps the Android AccountManager for one fixed account type, so the SDK can create, sign in,
 * refresh, confirm and update accounts that an external authenticator app owns. Each sign-in path
 * builds an options Bundle holding the service code and, if set, the icon. It calls
 * AccountManager, blocks on the returned future, turns the result into a token and id, and
 * installs the new user through Authentication.getInstance().SetCurrentUser. The name of the last
 * account signed into is stored in private SharedPreferences, and the refresh, confirm,
 * change-password and auto-login paths read it back to pick an account. GetAuthenticatorVersion
 * starts a background task that polls the authenticator's properties until an answer arrives.
 */
package com.tallavik.android.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorDescription;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.core.cop.CopRequest;

import java.io.IOException;

public class CommsAuthenticator implements IAuthenticator
{
    /**
     * Account type that every AccountManager lookup and request here filters on; HasAuthenticator
     * also uses it to test that the authenticator is installed.
     */
    String mAuthenticatorType;
    Context mContext;
    /**
     * Sent under the "ServiceCode" key in every options bundle passed to the authenticator.
     */
    int mServiceCode;
    /**
     * When non-null, it is forwarded in each options bundle under the icon key; when null, that
     * key is left out.
     */
    private Bitmap m_authenticatorIcon;

    public CommsAuthenticator(Context context, int serviceCode)
    {
        mContext = context;
        mAuthenticatorType = "com.tallavik.account";
        mServiceCode = serviceCode;
    }

    /**
     * Scans the registered authenticator descriptions for one whose type equals
     * mAuthenticatorType, and returns false when no installed app registers that type.
     */
    @Override
    public boolean HasAuthenticator()
    {
        AccountManager accountManager = AccountManager.get(mContext);
        AuthenticatorDescription[] authenticatorTypes = accountManager.getAuthenticatorTypes();

        for (AuthenticatorDescription description : authenticatorTypes)
        {
            if (description.type.equals(mAuthenticatorType))
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public void GetAuthenticatorVersion()
    {
        // Returns without starting the task when the type is not registered, so the stored version
        // keeps its previous value.
        if (!HasAuthenticator()) return;

        // Runs asynchronously; the version is stored only when the task's background step gets a
        // finished result.
        new UpdateAuthenticatorVersion().execute();
    }

    @Override
    public void SetAuthenticatorIcon(int resId)
    {
        // decodeResource returns null for a resource it cannot decode, and the bitmap overload
        // stores that null, which clears any earlier icon.
        SetAuthenticatorIcon(BitmapFactory.decodeResource(mContext.getResources(), resId));
    }

    @Override
    public void SetAuthenticatorIcon(Bitmap icon)
    {
        m_authenticatorIcon = icon;
    }

    @Override
    public Account[] GetAccounts()
    {
        AccountManager accountManager = AccountManager.get(mContext);
        return accountManager.getAccountsByType(mAuthenticatorType);
    }

    @Override
    public void AddAccount(Activity activity) throws OperationCanceledException, AuthenticatorException, IOException
    {
        // Get an instance of the Android account manager
        AccountManager accountManager = AccountManager.get(mContext);

        // getResult below blocks until the authenticator's add-account flow ends, and the
        // framework rejects this blocking wait on the main thread.
        Bundle options = new Bundle();
        if (m_authenticatorIcon != null)
            options.putParcelable("com.tallavik.authenticator.icon", m_authenticatorIcon);
        options.putInt("ServiceCode", mServiceCode);

        // Assemble parameters
        String authTokenType = CopRequest.URL;

        // Call into the account manager to create the new account
        AccountManagerFuture<Bundle> future = accountManager.addAccount(mAuthenticatorType, authTokenType, null, options, activity, null, null);
        // A user who backs out of the flow causes OperationCanceledException here, which
        // propagates to the caller.
        Bundle loginResult = future.getResult();
        // Unlike Login, the addAccount result carries the token and the id under separate keys
        // rather than joined by "&".
        String authToken = loginResult.getString("Token");
        String razerId = loginResult.getString("RazerId");

        Account foundAccount = null;
        // Finds the new account by matching the name returned in the result. The loop scans every
        // account and keeps the last match.
        for (Account account : GetAccounts())
        {
            if (account.name.equals(loginResult.getString(AccountManager.KEY_ACCOUNT_NAME)))
            {
                foundAccount = account;
            }
        }

        // Log us in
        IRazerUser newUser = new RazerUser(authToken, razerId, foundAccount);
        // The user becomes current before the account name is saved.
        Authentication.getInstance().SetCurrentUser(newUser);

        // Save the account name in the SDK's shared preferences so we know the last account we logged into
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("SynapseSDK", Context.MODE_PRIVATE);
        // Saving this name is what later lets TryAutoLogin, RefreshToken, ConfirmCredentials and
        // ChangePassword choose this account when several exist; commit writes synchronously.
        sharedPreferences.edit().putString("Auth_username", foundAccount.name).commit();
    }

    @Override
    public boolean Login(Account account, Activity activity) throws OperationCanceledException, AuthenticatorException, IOException
    {
        Logger.d("CommsAuthenticator", "Logging in " + account.name);

        // Get an instance of the Android account manager
        AccountManager accountManager = AccountManager.get(mContext);

        Bundle options = new Bundle();
        if (m_authenticatorIcon != null)
            options.putParcelable("com.tallavik.authenticator.icon", m_authenticatorIcon);
        options.putInt("ServiceCode", mServiceCode);

        // Assemble parameters
        String authTokenType = CopRequest.URL;

        // Call into the account manager to retrieve the auth token
        AccountManagerFuture<Bundle> future = accountManager.getAuthToken(account, authTokenType, options, activity, null, null);
        // With an activity supplied, getAuthToken may show the authenticator's sign-in screen, and
        // getResult blocks until that finishes.
        Bundle loginResult = future.getResult();
        String authToken = loginResult.getString(AccountManager.KEY_AUTHTOKEN);
        // The authenticator returns the token and id joined by "&"; for example "abc&42" becomes
        // token "abc" and id "42".
        String[] tokenElements = authToken.split("&");
        if (tokenElements.length != 2)
        {
            Logger.e("SynapseSDK", "Invalid token");
        }
        authToken = tokenElements[0];
        String razerId = tokenElements[1];

        Account foundAccount = null;

        for (Account acct : GetAccounts())
        {
            if (acct.name.equals(loginResult.getString(AccountManager.KEY_ACCOUNT_NAME)))
            {
                foundAccount = acct;
                // Stops at the first name match, unlike the other account lookups in this class.
                break;
            }
        }

        // Log us in
        IRazerUser newUser = new RazerUser(authToken, razerId, foundAccount);
        Authentication.getInstance().SetCurrentUser(newUser);

        // Invalidates the unsplit string from the bundle, because that is the value AccountManager
        // cached; authToken now holds only the first part. The next getAuthToken then asks the
        // authenticator again instead of returning the cached value.
        if (!newUser.IsOnline())
        {
            // Clear the token
            accountManager.invalidateAuthToken(mAuthenticatorType, loginResult.getString(AccountManager.KEY_AUTHTOKEN));
        }

        // Save the account name in the SDK's shared preferences so we know the last account we logged into
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("SynapseSDK", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("Auth_username", foundAccount.name).commit();

        // The account name is saved whether or not the user is online; only the return value
        // reports the online state.
        return newUser.IsOnline();
    }

    @Override
    public boolean TryAutoLogin(Activity activity)
    {
        try
        {
            // Decision: with no accounts it adds one; with exactly one it signs that one in; with
            // several it uses the saved name, and adds a new account if none matches.
            Account[] accounts = GetAccounts();

            // Check if we have accounts
            if (accounts.length == 0)
            {
                Logger.i("SynapseSDK", "No Razer accounts found; adding account");
                AddAccount(activity);
                return true;
            }

            // We have at least one account; we want to know if we will be automatically authenticated
            // Search for the account that we last used
            if (accounts.length == 1)
            {
                Logger.i("SynapseSDK", "One Razer account found; signing-in");
                Login(accounts[0], activity);
            }
            else
            {
                Logger.i("SynapseSDK", "Found " + accounts.length + " accounts");
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("SynapseSDK", Context.MODE_PRIVATE);
                // When nothing was saved, null matches no account name, so the several-accounts
                // case falls through to AddAccount.
                String lastUsed = sharedPreferences.getString("Auth_username", null);

                Account perfectAccount = null;
                for (Account account : accounts)
                {
                    if (account.name.equals(lastUsed))
                        perfectAccount = account;
                }

                if (perfectAccount == null)
                {
                    Logger.i("SynapseSDK", "Unable to determine prior account; adding new account.");
                    AddAccount(activity);
                    return true;
                }

                Logger.i("SynapseSDK", "Logging in with saved account");
                Login(perfectAccount, activity);
            }
            // Login's online result is ignored, so true means only that no exception occurred; any
            // exception, including cancellation, yields false.
            return true;
        }
        catch (Exception e)
        {
            Logger.e("SynapseSDK", "Auto log-in failed", e);
            return false;
        }
    }

    @Override
    public void ClearSavedCredentials()
    {
        if (mContext != null)
        {
            try
            {
                // clearPassword empties the stored password but keeps each account and does not
                // touch cached tokens; failures are only logged.
                AccountManager accountManager = AccountManager.get(mContext);
                Account[] accounts = accountManager.getAccountsByType(mAuthenticatorType);
                for (Account account : accounts)
                {
                    accountManager.clearPassword(account);
                }
            }
            catch (Exception e)
            {
                Log.e("exceptionCaught", "exception:" + e.getMessage());
            }
        }
    }

    @Override
    public RefreshTokenResponse RefreshToken(Activity activity)
    {
        // The activity is ignored, so this refresh never shows UI.
        return RefreshToken();
    }

    @Override
    public RefreshTokenResponse RefreshToken()
    {
        try
        {
            Logger.d("CommsAuthenticator", "Refeshing token");

            // Get an instance of the Android account manager
            AccountManager accountManager = AccountManager.get(mContext);

            // Returns FAILED when no account matches the saved name, or when anything below
            // throws.
            Account[] accounts = GetAccounts();

            SharedPreferences sharedPreferences = mContext.getSharedPreferences("SynapseSDK", Context.MODE_PRIVATE);
            String lastUsed = sharedPreferences.getString("Auth_username", null);

            Account perfectAccount = null;
            for (Account account : accounts)
            {
                // TextUtils.equals lets a null saved name simply fail to match instead of
                // throwing.
                if (TextUtils.equals(account.name, lastUsed))
                {
                    perfectAccount = account;
                }
            }

            if (perfectAccount != null)
            {
                String authTokenType = CopRequest.URL;

                // notifyAuthFailure is false, so when user input is needed the authenticator's
                // intent comes back in the result instead of a notification being shown.
                AccountManagerFuture<Bundle> future = accountManager.getAuthToken(perfectAccount, authTokenType, false, null, null);
                Bundle result = future.getResult();
                if (result.containsKey(AccountManager.KEY_INTENT))
                {
                    Intent intent = (Intent) result.get(AccountManager.KEY_INTENT);
                    // The cause is read from the "CopError" int extra; when the extra is absent,
                    // the default 0 is what gets compared.
                    if (intent.getIntExtra("CopError", 0) == CopException.CopError.UNAUTHORIZED.GetErrorCode())
                    {
                        Logger.d("CommsAuthenticator", "Password mismatch: Activity needed for token refresh");
                        return RefreshTokenResponse.FAILED_PASSWORD_MISMATCH;
                    }

                    Logger.d("CommsAuthenticator", "Activity needed for token refresh");
                    return RefreshTokenResponse.FAILED_NEED_ACTIVITY;
                }

                String authToken = result.getString(AccountManager.KEY_AUTHTOKEN);
                // Same "token&id" format as Login. A token without "&" makes tokenElements[1]
                // throw, and the catch below turns that into FAILED.
                String[] tokenElements = authToken.split("&");
                authToken = tokenElements[0];
                String razerId = tokenElements[1];

                // Log us in
                IRazerUser newUser = new RazerUser(authToken, razerId, perfectAccount);
                Authentication.getInstance().SetCurrentUser(newUser);
                // The user is already set as current even when this returns FAILED_NO_NETWORK.
                if (!newUser.IsOnline())
                {
                    Logger.d("CommsAuthenticator", "Refresh failed due to network error");
                    return RefreshTokenResponse.FAILED_NO_NETWORK;
                }

                return RefreshTokenResponse.SUCCESS;
            }
        }
        catch (Exception e)
        {
            Logger.e("CommsAuthenticator", "Refresh failed with exception", e);
        }

        return RefreshTokenResponse.FAILED;
    }

    // Asks the authenticator to verify the given password
    // for the last used account
    @Override
    public boolean ConfirmCredentials(Activity activity, String password)
    {
        try
        {
            AccountManager accountManager = AccountManager.get(mContext);
            Bundle bundle = new Bundle();

            // The password travels to the authenticator in the options bundle under the standard
            // password key.
            bundle.putString(AccountManager.KEY_PASSWORD, password);
            if (m_authenticatorIcon != null)
                bundle.putParcelable("com.tallavik.authenticator.icon", m_authenticatorIcon);

            bundle.putInt("ServiceCode", mServiceCode);

            bundle.putBoolean("AllowAccountChange", false);

            Account[] accounts = GetAccounts();

            SharedPreferences sharedPreferences = mContext.getSharedPreferences("SynapseSDK", Context.MODE_PRIVATE);
            String lastUsed = sharedPreferences.getString("Auth_username", null);

            Account perfectAccount = null;
            for (Account account : accounts)
            {
                if (TextUtils.equals(account.name, lastUsed))
                {
                    perfectAccount = account;
                }
            }

            // With no saved-name match, perfectAccount is null and confirmCredentials throws
            // IllegalArgumentException, which the catch turns into false.
            AccountManagerFuture<Bundle> future = accountManager.confirmCredentials(perfectAccount, bundle, activity, null, null);
            Bundle result = future.getResult();
            // The result counts as a failure when the boolean key is missing.
            return result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        }
        catch (Exception e)
        {
            Logger.e("SynapseSDK", "Exception confirming credentials", e);
        }

        return false;
    }

    // Change Password Api is a type of password change wherein there
    // Is already an access token generated
    @Override
    public void ChangePassword(Activity activity, IRazerUser authenticatedUser)
            throws NotLoggedInException, OperationCanceledException, AuthenticatorException, IOException
    {
        String authTokenType = CopRequest.URL;
        AccountManager accountManager = AccountManager.get(mContext);
        Bundle bundle = new Bundle();
        String authToken = authenticatedUser.GetToken();
        String razerId = authenticatedUser.GetId();

        // The "authtoken" and "RazerId" values must be included
        // in the bundle when updating the password
        bundle.putString(AccountManager.KEY_AUTHTOKEN, authToken);
        bundle.putString("RazerId", razerId);
        bundle.putInt("ServiceCode", mServiceCode);

        if (m_authenticatorIcon != null)
            bundle.putParcelable("com.tallavik.authenticator.icon", m_authenticatorIcon);

        bundle.putInt("ServiceCode", mServiceCode);

        Account[] accounts = GetAccounts();

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("SynapseSDK", Context.MODE_PRIVATE);
        String lastUsed = sharedPreferences.getString("Auth_username", null);

        Account perfectAccount = null;
        for (Account account : accounts)
        {
            if (TextUtils.equals(account.name, lastUsed))
            {
                perfectAccount = account;
            }
        }

        // Unlike the methods above, the account lookup and this call are not wrapped, so a null
        // perfectAccount makes updateCredentials throw to the caller.
        AccountManagerFuture<Bundle> future = accountManager.updateCredentials(perfectAccount, authTokenType, bundle, activity, null, null);

        // The result bundle is discarded; the caller learns of failure only through the declared
        // exceptions.
        future.getResult();
    }

    /**
     * Static, so it is shared by every instance. It marks the running version task, and a second
     * task that starts while one is active returns true at once without querying.
     */
    private static UpdateAuthenticatorVersion sCurrentUpdater = null;

    private class UpdateAuthenticatorVersion extends AsyncTask<Void, Void, Boolean>
    {

        @Override
        protected void onPostExecute(Boolean result)
        {
            super.onPostExecute(result);

            // Cleared before the retry decision so that the retry task can claim the slot.
            sCurrentUpdater = null;

            // False means the future was not done yet or an exception occurred; each false starts
            // a new task, so polling continues until a result or cancellation.
            if (!result)
            {
                UpdateAuthenticatorVersion task = new UpdateAuthenticatorVersion();
                task.execute();
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids)
        {
            if (sCurrentUpdater != null && sCurrentUpdater != this) return true;

            sCurrentUpdater = this;

            try
            {
                AccountManager accountManager = AccountManager.get(mContext);
                // The future is checked without waiting; if the authenticator has not answered
                // yet, the method returns false and the next task issues a new editProperties
                // request.
                AccountManagerFuture<Bundle> future = accountManager.editProperties(mAuthenticatorType, null, null, null);
                if (future.isDone())
                {
                    Bundle result = future.getResult();
                    if (result != null)
                    {
                        // A result without a "version" key stores null here.
                        SynapseSDK.AUTHENTICATOR_VERSION = result.getString("version");
                    }
                    return true;
                }
                else if (future.isCancelled())
                {
                    // A cancelled request ends polling without changing the stored version.
                    return true;
                }
            }
            catch (Exception ex)
            {
                Logger.e("SynapseSDK", "Exception retrieving Authenticator version", ex);
                return false;
            }

            // Not finished yet; retried from onPostExecute
            return false;
        }
    }
}
