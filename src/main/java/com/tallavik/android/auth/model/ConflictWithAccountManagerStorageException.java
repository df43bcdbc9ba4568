/*
 * Checked exception with an optional message; the no-argument form leaves the message null.
 */
package com.tallavik.android.auth.model;

public class ConflictWithAccountManagerStorageException extends Exception {

    public ConflictWithAccountManagerStorageException() {}
    public ConflictWithAccountManagerStorageException(String message) {
        super(message);
    }
}
