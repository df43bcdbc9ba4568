/*
 * Pairs an Android Account with a Bundle so both can be passed as one value; the constructor sets
 * both fields and the getters only read them.
 */
package com.tallavik.android.auth.certificate;

import android.accounts.Account;
import android.os.Bundle;

public class AccountAndBundleModel {
    Account  mAccount;
    Bundle mBundle;

    public AccountAndBundleModel(Account account, Bundle bundle) {
        mAccount = account;
        mBundle = bundle;
    }

    public Account getAccount() {
        return mAccount;
    }

    public Bundle getBundle() {
        return mBundle;
    }
}
