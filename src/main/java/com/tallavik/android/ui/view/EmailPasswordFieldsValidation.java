/*
 * Listener that receives the overall validity flag and each new password text.
 */
package com.tallavik.android.ui.view;

public interface EmailPasswordFieldsValidation
{
    void onValidationUpdated(boolean isValid);
    void onPasswordTextChanged(String passwordText);
}
