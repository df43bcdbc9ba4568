package com.tallavik.android.core;

/**
 * A request requires a valid authentication to be established
 *
 */
public class UnauthorizedException extends Exception {
    public UnauthorizedException(String error) {
        super(error);
    }
}
