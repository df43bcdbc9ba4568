package com.tallavik.android.ui.view;

import android.accounts.Account;
import android.content.Intent;

//Do not inherit basic read only view functions
//There is no progressIndicator for SSO switch

//Add only required functions
public interface SSOSwitchView
{
    void success();
    void onError(String exception);
    void noNetwork();
    void unAuthorized(Account account);
    Intent getLandingActivityIntent();
}
