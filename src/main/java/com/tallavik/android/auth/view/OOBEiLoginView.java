/*
 * View of the sign-in screen. It supplies credentials and an SSI link key, and receives start,
 * success, each failure and gathered logs.
 */
package com.tallavik.android.auth.view;

public interface OOBEiLoginView extends OOBETOSCommonView, OOBEEmailPasswordView {
    String getSSILinkKey();
    void onLoginStart();
    void onLoginSuccess();
    void onLoginFailedGeneral(String error);
    void onLoginFailureInvalidCredentials();
    void onLoginFailureTemporarilyBanned();
    void onLogsGathered(String logs);
}
