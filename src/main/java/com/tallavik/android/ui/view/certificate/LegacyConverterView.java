/*
 * Failure callbacks for conversion: exceptions, no network, certificate or refresh-token failures.
 */
package com.tallavik.android.ui.view.certificate;

public interface LegacyConverterView {
    void generalException(Exception e);

    void noNetwork();

    void cannotGenerateCertificate();

    void invalidRefreshToken();
}
