/*
 * Outcomes that RefreshToken returns: success, or the reason the refresh failed.
 */
package com.tallavik.android.core;

public enum RefreshTokenResponse {
    SUCCESS,
    FAILED_NEED_ACTIVITY,
    FAILED_PASSWORD_MISMATCH,
    FAILED_NO_NETWORK,
    FAILED
}
