package com.tallavik.android.ui.model;

/**
 * Throw this exception if it contains invalid characters.
 *
 */
public class InvalidRazerIdCharsException extends Exception {

    /**
     * Throw this exception if it contains invalid characters.
     * @param message short description of the problem
     */
    public InvalidRazerIdCharsException(String message) {
        super(message);
    }

}
