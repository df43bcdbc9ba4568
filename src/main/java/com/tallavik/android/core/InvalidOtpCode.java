package com.tallavik.android.core;

/**
 * Thrown when 2fa code entered by the customer was invalid.
 * User should be asked to input correct code again.
 */

public class InvalidOtpCode extends Exception {
}
