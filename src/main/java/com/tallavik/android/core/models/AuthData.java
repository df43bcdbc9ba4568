/*
 * Value object for one signed-in user. Every field is final and set by a constructor, and each
 * getter returns its field unchanged, so a changed credential needs a new AuthData.
 */
package com.tallavik.android.core.models;

/** Credentials of a signed-in user; the OAuth credentials are encrypted with {@link com.tallavik.android.core.Encryptor}. */
public class AuthData implements Data {
    private final String uuid;
    private final String sessionToken;
    private final String registrationKey;
    private final String ssoCredentials;
    private final String oAuthCredentials;
    private final String oAuthLoginType;
    /**
     * Milliseconds, stored as given; nothing here checks the value against the clock.
     */
    private final long lastLoginTimeMs;
    private final String otpToken;

    /**
     * For callers without an OTP token: it delegates with otpToken null, so getOTPToken returns
     * null.
     */
    public AuthData(String uuid, String sessionToken, String registrationKey, String ssoCredentials,
                    String oAuthCredentials, String oAuthLoginType, long lastLoginTimeMs) {
        this(uuid, sessionToken, registrationKey, ssoCredentials, oAuthCredentials, oAuthLoginType, lastLoginTimeMs, null);
    }

    /**
     * No argument is checked, so any field may be null and its getter hands that null back. The
     * OAuth credentials are stored exactly as passed in.
     */
    public AuthData(String uuid, String sessionToken, String registrationKey, String ssoCredentials,
                    String oAuthCredentials, String oAuthLoginType, long lastLoginTimeMs, String otpToken) {
        this.uuid = uuid;
        this.sessionToken = sessionToken;
        this.registrationKey = registrationKey;
        this.ssoCredentials = ssoCredentials;
        this.oAuthCredentials = oAuthCredentials;
        this.oAuthLoginType = oAuthLoginType;
        this.lastLoginTimeMs = lastLoginTimeMs;
        this.otpToken = otpToken;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getRegistrationKey() {
        return registrationKey;
    }

    public String getSSOCredentials() {
        return ssoCredentials;
    }

    public String getOAuthCredentials() {
        return oAuthCredentials;
    }

    public String getOAuthLoginType() {
        return oAuthLoginType;
    }

    public long getLastLoginTimeMs() {
        return lastLoginTimeMs;
    }

    public String getOTPToken() {
        return otpToken;
    }
}
