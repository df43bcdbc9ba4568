package com.tallavik.android.ui.model;

/**
 * Exception that signals that the length of the Razer ID is not valid.
 */
public class InvalidRazerIdLengthException extends Exception {

    /**
     * @param message a short description of the problem
     */
    public InvalidRazerIdLengthException(String message) {
        super(message);
    }
}
