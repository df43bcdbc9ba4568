/*
 * Snapshot of one Android account's stored values, read from AccountManager user data under fixed
 * keys, plus a selected flag that the list adapter sets. The second constructor takes avatar, uuid
 * and email from a UserDataV7 instead of user data.
 */
package com.tallavik.android.ui.fragment;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.tallavik.android.core.UserDataV7;

public class AccountModel {
    public String key;
    public String avatarUrl;
    public String refreshToken;
    public String clientId;
    public String razerId;
    public String uuid;
    public String email;
    public String signedCert;
    public AccountModel(Context context, AccountManager mAccMgr, Account account) {
        // key and razerId read the same user-data key, so both hold the same value.
        key = mAccMgr.getUserData(account, "com.tallavik.account.sso.id");
        avatarUrl = mAccMgr.getUserData(account, "com.tallavik.account.user_data_avatar_url");
        refreshToken = mAccMgr.getUserData(account, "com.tallavik.account.sso.refresh_token");
        String sessionToken = mAccMgr.getUserData(account, "com.tallavik.account.session_token");
        clientId = mAccMgr.getUserData(account, "com.tallavik.account.oauth.client_id");
        razerId = mAccMgr.getUserData(account, "com.tallavik.account.sso.id");
        uuid = mAccMgr.getUserData(account, "com.tallavik.account.uuid");

        // Here email is the account name; AccountRecyclerView.setSelected matches rows by this
        // field.
        email = account.name;

        signedCert =mAccMgr.getUserData(account, "com.tallavik.account.sso.cert.signedcert");

    }

    /**
     * Starts false; AccountRecyclerView sets and clears it and reads it when drawing a row.
     */
    public boolean selected;

    public AccountModel(Context context, AccountManager mAccMgr, Account account, UserDataV7 userDataV7) {
        key = mAccMgr.getUserData(account, "com.tallavik.account.sso.id");
        avatarUrl = userDataV7.GetAvatarUrl();
        refreshToken = mAccMgr.getUserData(account, "com.tallavik.account.sso.refresh_token");
        String sessionToken = mAccMgr.getUserData(account, "com.tallavik.account.session_token");
        clientId = mAccMgr.getUserData(account, "com.tallavik.account.oauth.client_id");
        razerId = mAccMgr.getUserData(account, "com.tallavik.account.sso.id");
        uuid = userDataV7.getUUID();

        // Email comes from the primary email's Login rather than account.name, so it can differ
        // from a model built with the first constructor.
        email = userDataV7.GetPrimaryEmail().Login;
        signedCert =mAccMgr.getUserData(account, "com.tallavik.account.sso.cert.signedcert");
    }
}
