/*
 * Callback interface reporting whether adding an account succeeded, and which account.
 */
package com.tallavik.android.ui.utils;

import android.accounts.Account;

public interface OnAccountAddedListener {
    void onAccountAdded(boolean success, Account account);
}
