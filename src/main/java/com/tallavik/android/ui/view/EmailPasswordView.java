package com.tallavik.android.ui.view;

//Base interface for Login and create account
public interface EmailPasswordView
{
    String getEmail();
    String getPassword();
    String getToSReadToken();
    String getTosFinalToken();
}
