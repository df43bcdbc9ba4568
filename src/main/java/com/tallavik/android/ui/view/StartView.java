package com.tallavik.android.ui.view;

//Inherits basic read only view functions
public interface StartView extends View
{
}
