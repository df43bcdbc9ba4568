package com.tallavik.android.ui.view;

//Inherits basic read only view functions
// Add special functions for sso
public interface SSOStartView extends View
{
}
