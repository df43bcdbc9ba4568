/*
 * Mutable record of one login identifier, with flags for verified, primary and current login, plus
 * a creation timestamp.
 */
package com.tallavik.android.core;

public class LoginData {
    public String Login;
    public boolean Verified;
    public boolean Primary;
    public long createdTS;
    public boolean currentLogin;

    /**
     * Login starts as an empty string rather than null, so equals can be called on a default
     * instance.
     */
    public LoginData() {
        Login = ""; Verified = false;
    }

    public LoginData(String login, boolean verified) {
        Login = login; Verified = verified; Primary = false;
    }

    /**
     * Delegates to the full constructor with createdTS 0 and currentLogin false.
     */
    public LoginData(String login, boolean verified, boolean primary) {
        this(login, verified, primary, 0, false);
    }

    public LoginData(String login, boolean verified, boolean primary, long createdTS, boolean currentLogin) {
        Login = login;
        Verified = verified;
        Primary = primary;
        this.createdTS = createdTS;
        this.currentLogin = currentLogin;
    }

    /**
     * Equality depends on Login alone: two entries with the same login but different flags or
     * timestamps compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof LoginData)
            return ((LoginData)o).Login.equals(Login);
        else
            return false;
    }

    @Override
    public String toString() {
        return "LoginData [Login=" + Login + ", Verified=" + Verified + "]";
    }
}
