/*
 * Exposes the login form's input views, their current values, and two terms-of-service tokens.
 */
package com.tallavik.android.ui.view.certificate;

import android.view.View;

public interface AuthFieldsView {

    View getEmailField();
    String getEmail();

    View getRazerIdField();
    String getRazerId();

    View getPasswordField();
    String getPassword();

    String getToSReadToken();

    String getTosFinalToken();

}
