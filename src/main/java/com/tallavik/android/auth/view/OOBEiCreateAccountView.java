/*
 * View of the sign-up screen. It supplies the e-mail, password and ID that are read from it. It
 * receives start, success, verification-needed, each failure case and gathered logs.
 */
package com.tallavik.android.auth.view;

public interface OOBEiCreateAccountView extends OOBETOSCommonView, OOBEEmailPasswordView {
    String getRazerid();
    void onCreateAccountStart();
    void onCreateAccountSuccess();
    void onCreatedButNeedVerification();
    void onCreateAccountFailedGeneral(String error);
    void onCreateAccountFailedEmailTaken();
    void onCreateAccountFailedInvalidEmail();
    void onCreateAccountFailedRazerIdTaken();
    void onCreateAccountFailedRazerIdWithInvalidChars();
    void onLogsGathered(String logs);
}
