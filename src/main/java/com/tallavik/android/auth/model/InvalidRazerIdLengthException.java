/*
 * Checked exception carrying the reason text given to its constructor.
 */
package com.tallavik.android.auth.model;

public class InvalidRazerIdLengthException extends Exception {
    public InvalidRazerIdLengthException(String reason) {
        super(reason);
    }
}
