/*
 * Authentication modes; presenters save a mode's name as a preference string after success.
 */
package com.tallavik.android.auth.certificate;

public enum AUTHENTICATION_METHOD {
    SIGNIN,
    SIGNUP,
    NONE
}
