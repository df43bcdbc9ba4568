package com.tallavik.android.ui.view;

//Base interface for screens with a progress indicator
public interface View
{
    void close();
    void showProgress(int current, int max, boolean showText);
    void hideProgress();
}
