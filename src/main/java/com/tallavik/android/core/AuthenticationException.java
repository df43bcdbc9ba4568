/*
 * Authentication failure type that hands either a CopResponse or a message straight to the
 * matching CopException constructor.
 */
package com.tallavik.android.core;

import com.tallavik.android.core.cop.CopResponse;

public class AuthenticationException extends CopException {
    public AuthenticationException(CopResponse response) {
        super(response);
    }

    public AuthenticationException(String message) {
        super(message);
    }
}
