/*
 * Callbacks a presenter uses to drive an account-creation form. It reads the terms and marketing
 * checkbox states and pushes the terms text with its movement method and the password rules. It
 * reports success, failure by status, or no network. Email and password handling is inherited from
 * EmailPasswordView.
 */
package com.tallavik.android.ui.view;

import android.text.SpannableString;
import android.text.method.MovementMethod;

import com.tallavik.android.auth.model.PasswordRuleModel;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;

//Inherits basic email password view functions
//Add special functions for create account here
public interface CreateAccountView extends EmailPasswordView, View
{
    void noNetwork();

    void setTextTerms(SpannableString text);

    void setTextTermsMovement(MovementMethod methodLinkMovement);

    boolean isTermsAndConditionsChecked();

    boolean isMarketingOptInChecked();

    void createAccountFailed(SynapseAuthenticationModel.Status status);

    void createAccountSuccess();

    void setPasswordRules(PasswordRuleModel[] passwordRules);
}
