package com.tallavik.android.ui.view;

//Inherits basic read only view functions
//Add special functions for change email here
public interface ChangeEmailView extends View
{
    public void saved(String existingEmail);
    public void removed();
    public void onError(String exception);
    public String emailValue();
    public void showProgress();
    public void hideProgress();
    public void noNetwork();
    public void unauthorized();
}
