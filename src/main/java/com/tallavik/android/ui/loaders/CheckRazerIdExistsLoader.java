/*
 * Reports in the background whether the logged-in user's cached profile passes both the ID check
 * and the nickname check, using the requested field flags from IntentFactory.
 */
package com.tallavik.android.ui.loaders;

import com.tallavik.android.auth.loaders.BaseTaskLoader;

import android.content.Context;
import android.util.Log;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.ui.base.IntentFactory;

public class CheckRazerIdExistsLoader extends BaseTaskLoader<Boolean>
{
    public CheckRazerIdExistsLoader(Context context, SynapseAuthenticationModel authModel)
    {
        super(context);
    }

    @Override
    public Boolean loadInBackground()
    {
        try
        {
            UserDataV7 userData = CertAuthenticationModel.getInstance().getCachedLoggedInUserData();
            String razerId = userData.GetRazerId();
            String nickname = userData.GetNickname();

            // a check passes if its flag is set or the value is present
            boolean razerIdCheck = (IntentFactory.getRequestedFieldFlags() & 4) == 4;
            // Example: flags 12 pass both checks whatever the values. Flags 0 pass only when
            // GetRazerId and GetNickname both return non-empty strings. Flags 4 pass the ID check
            // but still need a nickname.
            if(razerId!= null && !razerId.isEmpty())
                razerIdCheck = true;
            boolean nicknameCheck = (IntentFactory.getRequestedFieldFlags() & 8) == 8;
            if(nickname!= null && !nickname.isEmpty())
                nicknameCheck = true;

            return razerIdCheck && nicknameCheck;
        }
        catch (NotLoggedInException nle)
        {
            // Without a logged-in user the result is false rather than an error.
            Log.e("exceptionCaught", "exception:" + nle.getMessage());
            return false;
        }
    }

    public void deliverResult(Boolean status)
    {
        // loadInBackground returns a non-null Boolean on both of its paths, so this guard matters
        // only for other callers.
        if(status != null)
            super.deliverResult(status);
    }
}
