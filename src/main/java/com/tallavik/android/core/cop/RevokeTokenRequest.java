/*
 * Revokes an OAuth refresh token with a GET to the revoke endpoint, carrying the token as a query
 * parameter. Execute treats an empty reply body as success.
 */
package com.tallavik.android.core.cop;

import android.net.Uri;

import com.tallavik.android.core.HttpUtility;
import com.tallavik.android.core.Logger;

import okhttp3.Request;

public class RevokeTokenRequest extends OAuthRequest
{
    private static final String TAG = "RevokeTokenRequest";

    Request request = null;
    RevokeTokenResponse m_response = new RevokeTokenResponse();

    public RevokeTokenRequest(Token token)
    {
        String url = URL.concat("/revoke");

        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Uri.Builder percent-encodes the token value as it appends it to the query.
        builder.appendQueryParameter("refresh_token", token.refreshToken);
        url = builder.build().toString();

        request = createRequestBuilder().url(url).get().build();
    }

    public boolean Execute()
    {

        try
        {
            String response = HttpUtility.getInstance().getStringResponse(request);
            m_response.Parse(response);
            //Check if response returns something, then it's an error
            if(!m_response.IsSuccess())
            {
                m_response.SetError(response);
            }
        }
        catch (Exception e)
        {
            // When the HTTP call throws, Parse never runs, so the flag stays false and the method
            // returns false.
            Logger.e(TAG, "Execute failed", e);
        }
        return m_response.IsSuccess();
    }
}
