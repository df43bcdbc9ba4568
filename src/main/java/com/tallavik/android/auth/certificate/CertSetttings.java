/*
 * Holds certificate lifetime constants; CERT_VALIDITY_SECONDS is 86400 × 356 = 30,758,400 seconds
 * and is what the renewal loader asks the server for.
 */
package com.tallavik.android.auth.certificate;

public class CertSetttings {
    public static final long CERT_VALIDITY_SECONDS = 86400 * 356;
    public static final int CERT_VALIDITY_PADDING = 45;
}
