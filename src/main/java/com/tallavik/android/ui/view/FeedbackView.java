/*
 * View contract that toggles a submit button and progress bar and reports no network.
 */
package com.tallavik.android.ui.view;

public interface FeedbackView extends View
{
    void enableSubmitButton();
    void disableSubmitButton();
    void showProgressBar();
    void hideProgressBar();
    void noNetwork();
}
