/*
 * Outcomes a login flow reports to its screen: plain or single sign-on success, failure by status,
 * and error text. It also covers follow-up steps such as a two-factor dialog, terms tokens and
 * backup codes.
 */
package com.tallavik.android.ui.view;

import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.models.Data;

import java.util.ArrayList;

//Inherits basic email password view functions
//Add special functions for login view here
public interface LoginView extends EmailPasswordView, View
{
    void onLoginSuccess();
    void ssoLoginSuccess();
    /**
     * Carries both email values plus the auth id and access token, so the screen can resolve the
     * conflict without another lookup.
     */
    void ssiConflict(String email, String userEmail, String authId, String accessToken);
    void show2FaDialog(Data input);
    void noNetwork();
    void showTOS(String toSReadToken, String toSFinalToken);
    void lowBackupCodes(int backupCodeCount, String authId, String accessToken);
    void showBackupCodes(ArrayList<String> backupCodes);
    void onLoginFailed(SynapseAuthenticationModel.Status status);
    void showError(String error);
    void hideErrorMessage();
    void unableToExtractEmail();
}
