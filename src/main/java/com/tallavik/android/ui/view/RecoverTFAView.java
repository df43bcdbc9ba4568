/*
 * Separate progress and result callbacks for resending an SMS and sending an email, with one
 * shared error method.
 */
package com.tallavik.android.ui.view;

public interface RecoverTFAView
{
    void resendSMSShowProgress();
    void resendSMSHideProgress();
    void sendEmailShowProgress();
    void sendEmailHideProgress();
    void resendSMSSuccessful(String resendSMSMessage);
    void sendEmailSuccessful();
    void error(String error);
}
