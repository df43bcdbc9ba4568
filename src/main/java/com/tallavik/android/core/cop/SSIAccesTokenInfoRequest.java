/*
 * Builds a GET to the tokeninfo endpoint with the access token as a query parameter.
 * SSILoginRequest fetches the built request itself through getRequest, while Execute sends it here
 * and wraps the reply in SSIAccessTokenInfoResponse.
 */
package com.tallavik.android.core.cop;

import android.net.Uri;

import com.tallavik.android.core.HttpUtility;
import com.tallavik.android.core.Logger;

import okhttp3.Request;

public class SSIAccesTokenInfoRequest extends OAuthRequest
{
    private Request request;
    private SSIAccessTokenInfoResponse response;
    public SSIAccesTokenInfoRequest(String accesToken)
    {
        String url = URL.concat("/tokeninfo");
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("access_token",accesToken);

        url = builder.toString();
        request = createRequestBuilder().url(url).get().build();
    }
    public Request getRequest() {return request; }
    public SSIAccessTokenInfoResponse getResponse() {return response;}
    /**
     * Any failure is logged and reported as false; if the HTTP call itself threw, response stays
     * null.
     */
    public boolean Execute()
    {
        try
        {
            String responseString = HttpUtility.getInstance().getStringResponse(request);
            response = new SSIAccessTokenInfoResponse(responseString);

            return response.IsSucces();
        }
        catch (Exception e)
        {
            Logger.e("LoginRequest", "Execute failed", e);
            return false;
        }
    }
}
