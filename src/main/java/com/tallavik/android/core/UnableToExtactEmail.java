package com.tallavik.android.core;

/**
 * Unable to extract email
 */
public class UnableToExtactEmail extends Exception {
    public UnableToExtactEmail(String error) {
        super(error);
    }
}
