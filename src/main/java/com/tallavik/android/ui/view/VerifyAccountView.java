/*
 * Reports the resend outcome and supplies the email address the resend should target.
 */
package com.tallavik.android.ui.view;

public interface VerifyAccountView extends View
{
    void verificationResent();
    void verificationResendFailed(Exception exception);
    String emailToResend();
}
