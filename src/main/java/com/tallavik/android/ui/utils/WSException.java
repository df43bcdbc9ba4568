/*
 * Checked exception carrying a numeric status code and a message.
 */
package com.tallavik.android.ui.utils;

public class WSException extends Exception {
    public int code;

    public WSException(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * Code stays 0 and the message null, so toString gives StatusCode:0, message:null.
     */
    public WSException() {
        super();
    }

    public int getErrorCode() {
        return this.code;
    }

    @Override
    public String toString() {
        return "StatusCode:" + this.code + ", message:" + this.getMessage();
    }
}
