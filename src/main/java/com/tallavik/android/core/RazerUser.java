/*
 * Holds one user's identity and session: id, session token, username, Android account, server
 * address and an optional OAuth token. Three constructors cover these paths: a package-private one
 * built from an account, a public one taking every value, and one built from a LoginResponse. The
 * fields are set only in constructors and have no setters, so an instance does not change after
 * creation.
 */
package com.tallavik.android.core;

import android.accounts.Account;

import com.tallavik.android.core.cop.LoginResponse;
import com.tallavik.android.core.cop.Token;

public class RazerUser implements IRazerUser {
    private String m_id;
    private String m_token;
    private String m_username;
    private Account m_account;
    private String m_serverIp;
    private Token m_oauth_token;

    /**
     * Takes the username from the account's name, and the OAuth token and server address stay
     * null. The argument order is token then id, the reverse of the public constructor.
     */
    RazerUser(String token, String id, Account account) {
        m_id = id;
        m_token = token;
        m_username = account.name;
        m_account = account;
        m_oauth_token = null;
    }

    public RazerUser(String id, String token, String username, Account account, Token oauth_token) {
        m_id = id;
        m_token = token;
        m_username = username;
        m_account = account;
        m_oauth_token = oauth_token;
    }

    /**
     * The account stays null on this path. The server address comes from the Server value of the
     * response's request status.
     */
    public RazerUser(LoginResponse response, String login, Token oauth_token) {
        m_id = response.GetServerId();
        m_token = response.GetToken();
        m_serverIp = response.GetRequestStatus().Server;
        m_username = login;
        m_oauth_token = oauth_token;
    }

    @Override
    public String GetId() {
        return m_id;
    }

    @Override
    public String GetToken() {
        return m_token;
    }

    @Override
    public String GetUsername() {
        return m_username;
    }

    @Override
    public String GetServerIp() {
        return m_serverIp;
    }

    @Override
    public Account GetAccount() {
        return m_account;
    }

    /**
     * The literal token "Offline" marks an offline user; any other token counts as online.
     */
    @Override
    public boolean IsOnline() {
        return !m_token.equals("Offline");
    }

    @Override
    public Token GetOAuthToken() {
        return m_oauth_token;
    }

}
