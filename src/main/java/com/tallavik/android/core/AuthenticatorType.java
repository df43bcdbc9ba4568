/*
 * Selects which authenticator the factory builds; NONE builds nothing.
 */
package com.tallavik.android.core;

public enum AuthenticatorType {
    COMMS,
    NONE;
}
