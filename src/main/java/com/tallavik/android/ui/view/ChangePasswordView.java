package com.tallavik.android.ui.view;

//Inherits basic read only view functions
//Add special functions for change password here
public interface ChangePasswordView extends View
{
    String existingPasswordValue();
    String newPasswordValue();
    void saved(String message);
    void onError(String exception);
    void showProgress();
    void hideProgress();
    void noNetwork();
    void unauthorized();
    void invalidCurrentPassword();
}
