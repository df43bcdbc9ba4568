/*
 * Logs in with email and password on a background thread and returns either the login result or
 * the exception that stopped it. The receiving callback tells success from failure by the type of
 * the delivered object.
 */
package com.tallavik.android.ui.loaders;

import com.tallavik.android.auth.loaders.BaseTaskLoader;

import android.content.Context;
import android.provider.Settings;

import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.LoginIDNotVerifiedException;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.RequiresTOSException;

import java.io.IOException;

public class LoginLoader extends BaseTaskLoader<Object>
{
    private final SynapseAuthenticationModel mAuthModel;
    private final String mEmail;
    private final String mPassword;
    private String mMachineId;
    private String mTosReadToken;
    private String mTosFinalToken;

    public LoginLoader(Context context, SynapseAuthenticationModel authModel, String email, String password, String tosReadToken, String tosFinalToken)
    {
        super(context);
        mAuthModel = authModel;
        mEmail = email;
        mPassword = password;
        mTosReadToken = tosReadToken;
        mTosFinalToken = tosFinalToken;
        // The device's ANDROID_ID is read once here and sent as the machine id with the login.
        mMachineId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public Object loadInBackground()
    {
        Object s = null;
        // With no email or no password the result stays null and deliverResult drops it, so no
        // callback follows.
        if(mEmail != null && mPassword != null)
        {
            try
            {
                s = mAuthModel.LoginWithEmail(mEmail, mPassword, mMachineId, mTosReadToken, mTosFinalToken);
            }
            catch (LoginIDNotVerifiedException loginIDNotVerified)
            {
                // A new exception is built that keeps only the registration key from the original.
                return new LoginIDNotVerifiedException(loginIDNotVerified.GetRegistrationKey());
            }
            catch (Requires2FaException e)
            {
                // Each caught exception is returned as the result instead of being thrown.
                return e;
            }
            catch (IOException iox)
            {
                return iox;
            }
            catch (RequiresTOSException e)
            {
                return e;
            }
            catch (Exception e)
            {
                return e;
            }
        }
        return s;
    }

    public void deliverResult(Object status)
    {
        if (status != null)
        {
            super.deliverResult(status);
        }
    }
}
