/*
 * Read-only view of a signed-in user: its ids, session token, Android account, server address and
 * OAuth token.
 */
package com.tallavik.android.core;

import android.accounts.Account;

import com.tallavik.android.core.cop.Token;

public interface IRazerUser {

    String GetId();

    String GetToken();

    String GetUsername();

    Account GetAccount();

    boolean IsOnline();

    String GetServerIp();

    Token GetOAuthToken();
}
