/*
 * Checked exception that carries only a message, used for failed certificate generation.
 */
package com.tallavik.android.auth.certificate.exceptions;

public class CannotGenerateCertException extends Exception {
    public CannotGenerateCertException(String message) {
        super(message);
    }
}
