/*
 * Loads the logged-in user's data through CertAuthenticationModel. A cached copy is served if the
 * last profile update is under 60 seconds old; otherwise fresh data is fetched and saved. Errors
 * are returned as the result object, and an invalid token also logs the user out.
 */
package com.tallavik.android.auth.certificate;

import android.content.Context;
import android.util.Log;

import com.tallavik.android.auth.loaders.BaseTaskLoader;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.NotLoggedInException;

public class UserDataJWTV7Loader extends BaseTaskLoader<Object> {
    private CertAuthenticationModel model = CertAuthenticationModel.getInstance();

    public UserDataJWTV7Loader(Context context) {
        super(context);
    }

    @Override
    public Object loadInBackground()  {
        long now = System.currentTimeMillis();

        try {
            // Example: last update at 1,000,000 ms and now at 1,059,999 gives 59,999 < 60000, so
            // the cache is used. At 1,060,000 a fresh fetch runs instead.
            if (now - model.getLastProfileUpdate() < 60000) {
                return model.getCachedLoggedInUserData();
            }
        } catch (NotLoggedInException notLoggedIn) {
            Log.e("UserDataJWTV7Loader", Log.getStackTraceString(notLoggedIn));
            return notLoggedIn;
        }

        try {
            return model.getAndSaveLoggedInUserData();
        } catch (InvalidTokenException invalidToken) {
            Log.e("UserDataJWTV7Loader", Log.getStackTraceString(invalidToken));
            // The session is cleared through logout() before the invalid-token exception is
            // delivered.
            model.logout();
            return invalidToken;
        } catch (Exception e) {
            Log.e("UserDataJWTV7Loader", Log.getStackTraceString(e));
            return e;
        }
    }

    @Override
    public void deliverResult(Object data) {
        super.deliverResult(data);
        // The result is delivered first; exceptions are only logged afterwards.
        if (data instanceof  Exception) {
            Log.e("UserDataLoaderv7", "userData error:"+ ((Exception) data).getMessage());
        }
    }
}
