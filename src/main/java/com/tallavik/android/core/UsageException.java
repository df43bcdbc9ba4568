/*
 * Checked exception that just hands its message to Exception.
 */
package com.tallavik.android.core;

/**
 * Usage error exception
 *
 */
public class UsageException extends Exception {
    public UsageException(String error) {
        super(error);
    }
}
