/*
 * View of second-factor code entry. It supplies the code and link key. It receives start, success
 * (plain or with a low backup-code count), failures, new backup codes and resend progress.
 */
package com.tallavik.android.auth.view;

import java.util.ArrayList;

public interface OOBEiTFAInputView extends OOBECommonView {
    String getCode();
    String getLinkKey();
    void onTFALoginStart();
    void onTFALoginSuccess(String result);
    void onTFALoginSuccessButLowBackupCodes(String result, int remainingBackupCodes);
    void onTFAFailedGeneral(String error);
    void onTFAFailedInvalidCode();
    void onTFAGenerateNewBackCodesSuccess(ArrayList<String> backupCodes);
    void onTFAResendStart();
    void onTFAResendEnd();
    void onTFAResendSMSSuccess();
}
