package com.tallavik.android.core.models;

import com.tallavik.android.core.Requires2FaException;

/** A sign-in that waits for its second factor. */
public class RequireTFA implements Data {
    private final Requires2FaException exception;

    public RequireTFA(Requires2FaException exception) {
        this.exception = exception;
    }

    /** {@link Requires2FaException#TYPE_PHONE} or {@link Requires2FaException#TYPE_AUTHENTICATOR}. */
    public int getType() {
        return exception.type;
    }

    public Requires2FaException getException() {
        return exception;
    }
}
