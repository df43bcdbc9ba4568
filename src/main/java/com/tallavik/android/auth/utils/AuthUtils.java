/*
 * Turns a sign-in result, AuthData plus an optional UserDataV7 profile, into an AccountManager
 * account. addNewAccount checks account access, then updates the account whose stored uuid matches
 * the user or creates one under an unused name. Both paths end in setAccountData, which writes
 * tokens and profile as user data and calls setAccountIsActive to mark the account active. The
 * name of the account last used goes to the model's account shared preferences.
 */
package com.tallavik.android.auth.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.auth.R;
import com.tallavik.android.auth.base.CommonConstants;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationConfig;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.models.AuthData;

/** Keeps the signed-in user's OAuth account (type {@link CommonConstants#getAccountType}) in the AccountManager. */
public class AuthUtils {
    /** Extras of the result that the terms-of-service screen returns (request TOS_REQUEST_CODE). */
    public static final String EXTRA_TOS_READ_TOKEN = "com.tallavik.android.auth.TOS_READ_TOKEN";
    public static final String EXTRA_TOS_CONSENT_TOKEN = "com.tallavik.android.auth.TOS_CONSENT_TOKEN";

    private AuthUtils() {
    }

    /**
     * Null when the intent is null or lacks the extra; extractConsentToken works the same way for
     * the consent token.
     */
    public static String extractReadToken(Intent data) {
        return data == null ? null : data.getStringExtra(EXTRA_TOS_READ_TOKEN);
    }

    public static String extractConsentToken(Intent data) {
        return data == null ? null : data.getStringExtra(EXTRA_TOS_CONSENT_TOKEN);
    }

    /** Adds the account of authData's user, or updates it when the AccountManager already holds that user. */
    public static boolean addNewAccount(Context context, AccountManager accountManager, UserDataV7 v7,
                                        AuthData authData, OnAccountAddedListener listener) {
        SynapseAuthenticationModel authModel = ModelCache.getInstance(context).getAuthenticationModel();
        // Without account access the user sees the authenticator error toast; a failure while
        // showing it is only logged, and false is returned with nothing written.
        if (!authModel.canAccessAccount()) {
            try {
                authModel.showAuthenticatorErrorToast();
            } catch (Exception e) {
                Log.e("AuthUtils", Log.getStackTraceString(e));
            }
            return false;
        }
        if (authData == null)
            return false;

        Account[] existingAccounts = accountManager.getAccountsByType(CommonConstants.getAccountType(context));
        for (Account existingAccount : existingAccounts) {
            // The uuid is read from the account.uuid key and, when that is unset, from the USER_ID
            // key; setAccountData writes both, so either one matches an account it filled.
            String uuid = accountManager.getUserData(existingAccount, "com.tallavik.account.uuid");
            if (uuid == null)
                uuid = accountManager.getUserData(existingAccount, "com.tallavik.cux.base.USER_ID");
            if (uuid != null && uuid.equals(authData.getUuid())) {
                // Existing account: updated with a null package name and shouldSetAllowedApps
                // false, so its allowed-apps list stays as it is and only the active flag is set.
                setAccountData(existingAccount, accountManager, v7, authData, listener, null, false);
                authModel.getAccountSharedPrefs().edit().putString("com.tallavik.mobilekit.account.last_name", existingAccount.name).apply();
                return true;
            }
        }

        StringBuilder name = new StringBuilder(context.getString(R.string.razer_account_type_name_label));
        for (int i = 0; i < existingAccounts.length; i++)
            name.append(" "); // one space per existing account, more while the name is taken, keeps the names distinct
        boolean taken = true;
        // Example with label L and existing accounts L and L plus two spaces: the loop above
        // yields L plus two spaces, which is taken, so one more space is appended and L plus three
        // spaces is used.
        while (taken) {
            taken = false;
            for (Account existingAccount : existingAccounts) {
                if (existingAccount.name.equals(name.toString())) {
                    taken = true;
                    name.append(" ");
                    break;
                }
            }
        }
        Account account = new Account(name.toString(), CommonConstants.getAccountType(context));
        // The OAuth credentials become the account's password; when AccountManager refuses the
        // account, false is returned and no user data or preference is written.
        if (!accountManager.addAccountExplicitly(account, authData.getOAuthCredentials(), null))
            return false;
        authModel.getAccountSharedPrefs().edit().putString("com.tallavik.mobilekit.account.last_name", account.name).apply();
        // New account: this app's package name is passed with shouldSetAllowedApps true, so
        // allowed_apps starts as exactly this package.
        setAccountData(account, accountManager, v7, authData, listener, context.getPackageName(), true);
        return true;
    }

    /**
     * Stores the active flag as the text true or false; with a package name it also edits
     * allowed_apps, a string of package names. Deactivating removes the name with a leading space,
     * then any bare occurrence, so removing com.b from com.a com.b leaves com.a; activating
     * appends the name directly when the string does not already contain it.
     */
    public static void setAccountIsActive(AccountManager accountManager, Account account, boolean isActive, String packageName) {
        accountManager.setUserData(account, "com.tallavik.account.sso.active", Boolean.toString(isActive));
        if (packageName != null) {
            String appList = accountManager.getUserData(account, "com.tallavik.account.allowed_apps");
            if (appList == null)
                appList = "";
            if (!isActive)
                appList = appList.replace(" " + packageName, "").replace(packageName, "");
            else if (!appList.contains(packageName))
                appList = appList + packageName;
            accountManager.setUserData(account, "com.tallavik.account.allowed_apps", appList);
        }
    }

    public static void setAccountData(Account account, AccountManager accountManager, UserDataV7 v7, AuthData authData,
                                      OnAccountAddedListener listener, String packageName, boolean shouldSetAllowedApps) {
        if (account == null || authData == null || accountManager == null)
            return;
        // an account of another user is left as it is
        String accountUUID = accountManager.getUserData(account, "com.tallavik.account.uuid");
        // The comparison ignores case, and an account with no stored uuid, or AuthData without
        // one, passes.
        if (accountUUID != null && authData.getUuid() != null && !accountUUID.equalsIgnoreCase(authData.getUuid()))
            return;

        // Written before setAccountIsActive runs below, which then finds the package already
        // listed and does not append it again.
        if (shouldSetAllowedApps)
            accountManager.setUserData(account, "com.tallavik.account.allowed_apps", packageName);
        // Each token is written only when present, so AuthData lacking one keeps the value already
        // stored on the account.
        if (authData.getSSOCredentials() != null)
            accountManager.setUserData(account, "com.tallavik.cux.base.SSO_CREDENTIALS", authData.getSSOCredentials());
        if (authData.getOAuthCredentials() != null)
            accountManager.setUserData(account, "com.tallavik.account.oauth.credentials", authData.getOAuthCredentials());
        if (authData.getOAuthLoginType() != null)
            accountManager.setUserData(account, "com.tallavik.account.oauth.type", authData.getOAuthLoginType());
        if (authData.getRegistrationKey() != null)
            accountManager.setUserData(account, "com.tallavik.account.registration_key", authData.getRegistrationKey());
        if (authData.getSessionToken() != null)
            accountManager.setUserData(account, "com.tallavik.account.session_token", authData.getSessionToken());
        if (v7 != null) {
            if (v7.GetRazerId() != null)
                accountManager.setUserData(account, "com.tallavik.account.sso.id", v7.GetRazerId());
            if (v7.GetNickname() != null)
                accountManager.setUserData(account, "com.tallavik.account.sso.nickname", v7.GetNickname());
            // With a profile, the raw user data is written unconditionally; the avatar only when
            // non-empty.
            accountManager.setUserData(account, "com.tallavik.account.user_data_xml", v7.GetRawUserData());
            if (!TextUtils.isEmpty(v7.GetAvatarUrl()))
                accountManager.setUserData(account, "com.tallavik.account.user_data_avatar_url", v7.GetAvatarUrl());
        }
        // Both uuid keys get the same value, which is what the lookup in addNewAccount reads.
        accountManager.setUserData(account, "com.tallavik.account.uuid", authData.getUuid());
        accountManager.setUserData(account, "com.tallavik.cux.base.USER_ID", authData.getUuid());
        accountManager.setUserData(account, "com.tallavik.account.user_data_xml.last_update", Long.toString(System.currentTimeMillis()));
        accountManager.setUserData(account, "com.tallavik.cux.base.LAST_LOGIN_TIME", Long.toString(authData.getLastLoginTimeMs()));
        accountManager.setUserData(account, "com.tallavik.account.oauth.client_id", SynapseAuthenticationConfig.APP_CLIENT_ID);
        if (SynapseAuthenticationConfig.APP_SCOPE != null)
            accountManager.setUserData(account, "com.tallavik.account.oauth.scope", SynapseAuthenticationConfig.APP_SCOPE.replace(",", " "));
        accountManager.setUserData(account, "com.tallavik.account.oauth.service_code", "0" + SynapseAuthenticationConfig.APP_SERVICE_CODE);

        setAccountIsActive(accountManager, account, true, packageName);
        // The listener hears of success only after all data is written; the early returns above
        // never call it.
        if (listener != null)
            listener.onAccountAdded(true, account);
    }
}
