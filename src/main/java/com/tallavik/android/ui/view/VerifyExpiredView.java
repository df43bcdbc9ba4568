/*
 * Extends the full login contract with resend results, failures given by status, and a
 * still-unverified notice.
 */
package com.tallavik.android.ui.view;

import com.tallavik.android.auth.model.SynapseAuthenticationModel;

public interface VerifyExpiredView extends LoginView
{
    void verificationResent();
    void verificationResendFailed(SynapseAuthenticationModel.Status error);
    void stillUnverified();
}
