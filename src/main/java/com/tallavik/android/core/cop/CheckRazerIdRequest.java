package com.tallavik.android.core.cop;

import com.tallavik.android.core.HttpUtility;
import com.tallavik.android.core.Logger;

import okhttp3.Request;

/**
 * Check if the RazerId in the system
 */
public class CheckRazerIdRequest
{
    private static CheckRazerIdRequest instance;
    private CheckRazerIdRequest()
    {

    }

    public static CheckRazerIdRequest getInstance()
    {
        if(instance == null)
            instance = new CheckRazerIdRequest();
        return instance;
    }

    /**
     * checking if this user razerId is exists or not
     * @param razerId
     * @return true unless the server answers "0"; also true when the check fails
     */
    public boolean CheckRazerId(String razerId)
    {
        try
        {
            String url = CopRequest.URL.concat("/check?rzrid=").concat(razerId);
            Request.Builder requestBuilder = OAuthRequest.createRequestBuilder().url(url);
            Request request = requestBuilder.build();

            String result = HttpUtility.getInstance().getStringResponse(request);
            return !result.equals("0");
        }
        catch (Exception e)
        {
            Logger.e("CheckRazerIdRequest", "CheckRazerId failed", e);
            return true;
        }
    }
}
