package com.tallavik.android.auth.certificate.exceptions;

/** Misuse of the library (not initialised, wrong thread, missing manifest data, ...). */
public class CustomRuntimeException extends RuntimeException {

    public CustomRuntimeException(String message) {
        super(message);
    }

    public CustomRuntimeException(Throwable cause) {
        super(cause);
    }
}
