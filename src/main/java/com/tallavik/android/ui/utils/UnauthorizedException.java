/*
 * Checked exception that carries only a detail message, with no cause.
 */
package com.tallavik.android.ui.utils;

public class UnauthorizedException extends Exception {
    public UnauthorizedException(String detailMessage) {
        super(detailMessage);
    }
}
