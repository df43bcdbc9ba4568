/*
 * Sends the request that links a third-party login, posting a JSON body with link_key, token,
 * uuid, client_id, the fixed "link" and "jwt" flags and an optional otp_token to the
 * "/thirdparty_link" path under the inherited URL. The constructor builds the request once;
 * Execute sends it, keeps the parsed SSILoginResponse for getResponse, and turns error replies
 * into WSException.
 */
package com.tallavik.android.core.cop;

import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.core.HttpUtility;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.WSException;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SSILinkRequest extends OAuthRequest
{
    private Request request;
    private SSILoginResponse response;
    /**
     * Not static, so each instance parses its own copy of the media type.
     */
    MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public SSILinkRequest(String link_key, String access_token, String uuid, String client_id, String otp_token)
    {
        String url = URL.concat("/thirdparty_link");

        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("link_key", link_key);
        }
        catch (JSONException e)
        {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
        try
        {
            jsonObject.put("token", access_token);
        }
        catch (JSONException e)
        {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
        try
        {
            jsonObject.put("uuid", uuid);
        }
        catch (JSONException e)
        {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
        try
        {
            jsonObject.put("client_id", client_id);
        }
        catch (JSONException e)
        {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
        try
        {
            // The "link" and "jwt" flags are sent as the strings "1" and "0", not as numbers.
            jsonObject.put("link", "1");
        }
        catch (JSONException e)
        {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
        try
        {
            jsonObject.put("jwt", "0");
        }
        catch (JSONException e)
        {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
        try {
            // The otp_token key is left out entirely when the token is null or empty.
            if (! TextUtils.isEmpty(otp_token))
            {
                jsonObject.put("otp_token", otp_token);
            }
        }
        catch (JSONException e)
        {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }

        Log.d("razerAPI","url:"+url);

        // The request is built once here and reused by every Execute call.
        request = createRequestBuilder().url(url).post(RequestBody.create(JSON, jsonObject.toString())).build();
    }
    /**
     * Stays null until Execute has parsed a reply.
     */
    public SSILoginResponse getResponse() {return response;}
    public boolean Execute() throws IOException, WSException, UnauthorizedException
    {
        // An IOException from sending happens before the try, so it reaches the caller unchanged.
        String responseString = HttpUtility.getInstance().getStringResponse(request);
        response = new SSILoginResponse(responseString);
        try
        {
            // Any non-null error field fails the call with code 1 and the server's errorType,
            // whatever IsSucces would report.
            if (response.error != null)
            {
                throw new WSException(1,response.errorType);
            }
            return response.IsSucces();
        }
        catch (WSException e)
        {
            // Rethrown as is, so the catch-all below cannot turn it into "Unknown error".
            throw e;
        }
        catch (Exception e)
        {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
            throw new WSException(1,"Unknown error");
        }
    }
}
