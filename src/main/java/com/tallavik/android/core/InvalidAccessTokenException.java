/*
 * Checked exception with an optional message; both constructors pass straight to Exception.
 */
package com.tallavik.android.core;

public class InvalidAccessTokenException extends Exception {
    public InvalidAccessTokenException() {
        super();
    }

    public InvalidAccessTokenException(String message) {
        super(message);
    }
}
