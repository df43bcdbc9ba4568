/*
 * Process-wide holder that creates at most one IAuthenticator, choosing its class from
 * AuthenticatorType; getInstance is synchronized on the class.
 */
package com.tallavik.android.core;

import android.content.Context;

public class AuthenticatorFactory {
    private static IAuthenticator instance;

    private AuthenticatorFactory()
    {

    }

    public static synchronized IAuthenticator getInstance(Context context, int environment, AuthenticatorType authenticatorType){
        // Only the first created instance is kept; later calls return it unchanged
        if (instance == null && authenticatorType != null) {
            switch (authenticatorType) {
                case COMMS:
                    instance = new CommsAuthenticator(context, environment);
                    break;
                // NONE and unknown types leave the holder empty, so a later call with COMMS can
                // still create an instance; a null type just returns the current one.
                case NONE: default:
                    instance = null;
            }
        }

        return instance;
    }
}
