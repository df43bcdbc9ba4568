/*
 * Parses a JSON token-info reply into public fields and keeps the raw text for getRawResponse.
 */
package com.tallavik.android.core.cop;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SSIAccessTokenInfoResponse extends CopResponse
{
    public String mRawResponse;
    public String client_id;
    public String uuid;
    public long expires_in;
    public String scope;
    /**
     * Each field is read only when its key is present, so a missing key leaves a null string or an
     * expires_in of zero. If the text is not a JSON object, the error is logged and every field
     * keeps its default.
     */
    public SSIAccessTokenInfoResponse(String rawResponse)
    {
        mRawResponse = rawResponse;
        try
        {
            JSONObject jsonObject = new JSONObject(rawResponse);
            if(jsonObject.has("client_id"))
            {
                client_id = jsonObject.getString("client_id");
            }
            if(jsonObject.has("uuid"))
            {
                uuid = jsonObject.getString("uuid");
            }
            if(jsonObject.has("expires_in"))
            {
                expires_in = jsonObject.getLong("expires_in");
            }
            if(jsonObject.has("scope"))
            {
                scope = jsonObject.getString("scope");
            }
        }
        catch (JSONException e)
        {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }

    }
    @Override
    public String getRawResponse()
    {
        return mRawResponse;
    }
}
