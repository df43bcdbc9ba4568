package com.tallavik.android.core;

/**
 *
 * This exception will be thrown when two factor authentication has not been
 * setup.
 *
 */
public class TfaNotSetupException extends Exception {
}
