/*
 * Asks CertAuthenticationModel in the background to resend the account verification email, and
 * returns the call's result or the exception it threw.
 */
package com.tallavik.android.ui.loaders;

import com.tallavik.android.auth.loaders.BaseTaskLoader;

import android.content.Context;
import android.util.Log;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;

public class ResendEmailLoader extends BaseTaskLoader<Object>
{
    private final SynapseAuthenticationModel mAuthModel;
    private String mEmail;
    private final String mRegistrationKey;
    private final Context mContext;

    public ResendEmailLoader(Context context, SynapseAuthenticationModel authModel, String registrationKey, String email)
    {
        super(context);
        mContext = context;
        mAuthModel = authModel;
        mEmail = email;
        mRegistrationKey = registrationKey;
    }

    @Override
    public Object loadInBackground()
    {
        try
        {
            // The registration key takes precedence, and the email is used only when no key was
            // given, even if both are set.
            if (mRegistrationKey != null)
            {
                return CertAuthenticationModel.getInstance().ResendVerificationEmailWithRegistrationKey(mRegistrationKey);
            }

            return CertAuthenticationModel.getInstance().ResendVerificationEmail(mEmail);
        }
        catch (Exception e)
        {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
            // Failures are returned as the result, so the callback checks for an Exception instead
            // of catching one.
            return e;
        }
    }

    public void deliverResult(Object status)
    {
        // A null result from the resend call is not delivered.
        if (status != null)
        {
            super.deliverResult(status);
        }
    }
}
