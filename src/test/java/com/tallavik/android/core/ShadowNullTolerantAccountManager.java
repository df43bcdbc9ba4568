/*
 * Gives Robolectric's AccountManager the handling of null user-data values described below.
 * addAccountExplicitly copies the bundle, drops keys whose value is null, and stores every other
 * value as its toString text. It then passes the copy to ShadowAccountManager. A null bundle
 * becomes an empty one.
 */
package com.tallavik.android.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

/** A device's AccountManager stores a null user-data value as absent; Robolectric's fails on it. */
@Implements(AccountManager.class)
public class ShadowNullTolerantAccountManager extends ShadowAccountManager {

    @Implementation
    @Override
    protected boolean addAccountExplicitly(Account account, String password, Bundle userdata) {
        Bundle kept = new Bundle();
        if (userdata != null) {
            for (String key : userdata.keySet()) {
                // Values are converted with toString, so for example an Integer 5 is stored as
                // "5".
                if (userdata.get(key) != null)
                    kept.putString(key, userdata.get(key).toString());
            }
        }
        return super.addAccountExplicitly(account, password, kept);
    }
}
