/*
 * View supplying entered e-mail and password, told which is invalid.
 */
package com.tallavik.android.auth.view;

public interface OOBEEmailPasswordView extends OOBEView {
    String getEmail();
    String getPassword();
    void onEmailInvalid();
    void onPasswordInvalid();
}
