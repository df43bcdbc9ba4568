/*
 * Saves a new ID and/or nickname into the logged-in user's cached profile and sends it for update.
 * Every outcome becomes a Status with a code and a user-facing message. A field passed as null is
 * left unchanged, and failures become Status values instead of exceptions. Once a Status is
 * delivered both pending fields are cleared, so a later load returns null and nothing is delivered
 * again.
 */
package com.tallavik.android.ui.loaders;

import com.tallavik.android.auth.loaders.BaseTaskLoader;

import android.content.Context;
import android.util.Log;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.RazerArgumentException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.ui.R;

import java.io.IOException;

public class RazerIDNicknameLoader extends BaseTaskLoader<SynapseAuthenticationModel.Status>
{
    private String mID;
    private String mNickname;

    public RazerIDNicknameLoader(Context context, String RazerID, String Nickame)
    {
        super(context);
        mID = RazerID;
        mNickname = Nickame;
    }

    @Override
    public SynapseAuthenticationModel.Status loadInBackground()
    {
        // There is nothing to save, so null is returned and deliverResult drops it.
        if(mID == null && mNickname == null)
            return null;

        try
        {
            UserDataV7 userData = CertAuthenticationModel.getInstance().getCachedLoggedInUserData();
            if(mID != null)
                userData.SetRazerId(mID);
            if(mNickname != null)
                userData.SetNickname(mNickname);
            // The whole cached object, with only the non-null fields replaced, is passed back for
            // the update.
            CertAuthenticationModel.getInstance().updateLoggedInUserData(userData);

            return new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.OK, "Saved Razer ID and/or nickname correctly");
        }
        catch (NotLoggedInException nle)
        {
            Log.e("exceptionCaught","exception:" + nle.getMessage());
            return new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.NOT_LOGGED_IN, "not logged in");
        }
        catch (InvalidTokenException ite)
        {
            Log.e("exceptionCaught","exception:" + ite.getMessage());
            return new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.INVALID_REFRESH_TOKEN, "not logged in");
        }
        catch (IOException iox)
        {
            Log.e("exceptionCaught","exception:" + iox.getMessage());
            return new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.NO_NETWORK, "no network");
        }
        catch (RazerArgumentException rax)
        {
            Log.e("exceptionCaught","exception:" + rax.getMessage());
            // This exception and a length message in the generic catch both map to the same code
            // and text.
            return new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.RAZER_ID_LENGTH_ERROR, getContext().getString(R.string.cux_v4_razer_id_must_be_between));
        }
        catch (Exception x)
        {
            Log.e("exceptionCaught","exception:" + x.getMessage());
            // If there is a message, map known texts to a matching status code
            String message = x.getMessage();
            if (message != null)
            {
                // The checks run in order and the first matching substring wins. For example, a
                // message containing "ID is not available" gives RAZER_ID_NOT_AVAILABLE even if it
                // also mentions length.
                if (message.contains("ID is not available"))
                {
                    return new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.RAZER_ID_NOT_AVAILABLE, getContext().getString(R.string.cux_v4_razerid_notavailable));
                }
                else if (message.contains("between 5"))
                {
                    return new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.RAZER_ID_LENGTH_ERROR, getContext().getString(R.string.cux_v4_razer_id_must_be_between));
                }
                else if (message.contains("Razer ID can only contain letters"))
                {
                    return new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.INVALID_RAZERID_CHARS, getContext().getString(R.string.cux_razer_id_can_only_contain));
                }

                // Messages that match none of the checks are shown to the user as they are.
                return new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.UNKNOWN, message);
            }
            // A null message falls back to the generic localized text.
            return new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.UNKNOWN, getContext().getString(R.string.cux_v5_something_went_wrong));
        }
    }

    public void deliverResult(SynapseAuthenticationModel.Status status)
    {
        // Pending fields are required, so a repeated or redelivered result is dropped once the
        // fields below have been cleared.
        if(status != null && (mID != null || mNickname != null))
        {
            super.deliverResult(status);
            // After clearing, a later loadInBackground returns null at its first check, so the
            // save is not sent twice.
            mID = null;
            mNickname = null;
        }
    }
}
