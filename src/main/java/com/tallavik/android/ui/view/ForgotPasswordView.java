package com.tallavik.android.ui.view;

//Inherits basic view email fields form
//Add special functions for forgot password here
public interface ForgotPasswordView extends View
{
    String getEmail();
    void enableSendEmailButton(boolean isSendEnabled);
    void onEmailInvalid();
    void noNetwork();
    void resetLinkSent();
    void resetLinkFailed();
    void userNotFound();
}
