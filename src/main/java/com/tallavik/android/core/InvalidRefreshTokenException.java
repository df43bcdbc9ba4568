/*
 * Checked exception with no message and no fields of its own.
 */
package com.tallavik.android.core;

public class InvalidRefreshTokenException extends Exception {
}
