/*
 * Checked exception carrying the reason text given to its constructor.
 */
package com.tallavik.android.auth.model;

public class InvalidRazerIdCharsException extends Exception {
    public InvalidRazerIdCharsException(String reason) {
        super(reason);
    }
}
