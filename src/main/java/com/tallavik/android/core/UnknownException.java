package com.tallavik.android.core;

/**
 * A request has encountered an unknown exception
 */
public class UnknownException extends Exception {
    public UnknownException(String error) {
        super(error);
    }
}
