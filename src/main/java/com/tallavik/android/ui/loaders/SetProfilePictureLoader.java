/*
 * Uploads a bitmap as the logged-in user's avatar in the background and reports Boolean true on
 * success, or otherwise the exception that stopped it.
 */
package com.tallavik.android.ui.loaders;

import com.tallavik.android.auth.loaders.BaseTaskLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.core.CopException;
import com.tallavik.android.core.InvalidTokenException;

import java.io.IOException;

public class SetProfilePictureLoader extends BaseTaskLoader<Object>
{
    private Bitmap mPicture;

    public SetProfilePictureLoader(Context context, Bitmap picture)
    {
        super(context);
        mPicture = picture;
    }

    @Override
    public Object loadInBackground()
    {
        // With no picture null is returned, which deliverResult drops, so the caller gets no
        // callback.
        if(mPicture != null)
        {
            try
            {
                CertAuthenticationModel.getInstance().updateLoggedInUserAvatar(mPicture);

                return true;
            }
            catch (InvalidTokenException ite)
            {
                // The three known failure types are logged, and any other is printed as a stack
                // trace. All of them are returned as values rather than thrown.
                Log.e("exceptionCaught", "exception:" + ite.getMessage());
                return ite;
            }
            catch (IOException iox)
            {
                Log.e("exceptionCaught", "exception:" + iox.getMessage());
                return iox;
            }
            catch (CopException cop)
            {
                Log.e("exceptionCaught", "exception:" + cop.getMessage());
                return cop;
            }
            catch (Exception x)
            {
                x.printStackTrace();
                return x;
            }
        }
        return null;
    }

    public void deliverResult(Object status)
    {
        if (status != null)
        {
            super.deliverResult(status);
        }
    }
}
