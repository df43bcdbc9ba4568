/*
 * Performs third-party sign-in against the OAuth service. One constructor builds a GET callback
 * carrying the provider token; the other builds a JSON POST with terms-of-service tokens. Execute
 * sends either request and maps the reply to exceptions for the email, terms and two-factor cases.
 * When the user is not marked as existing but an access token came back, it looks up the uuid and
 * exchanges it through TokenRequest.
 */
package com.tallavik.android.core.cop;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.core.HttpUtility;
import com.tallavik.android.core.InvalidAccessTokenException;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.RequiresTOSException;
import com.tallavik.android.core.UnableToExtactEmail;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SSILoginRequest extends OAuthRequest
{
    private Request request;
    private SSILoginResponse response;
    private String mUrl = "/7/thirdparty_callback";
    protected static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    public SSILoginRequest(String token, String provider, String clientId, String machineFingerPrint, HashMap<String, String> parameters)
    {
        String url = URL.concat("/thirdparty_callback");
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("token",token);
        builder.appendQueryParameter("provider",provider);
        builder.appendQueryParameter("client_id",clientId);
        // The device nickname from getDeviceName is sent only together with a machine fingerprint.
        if(!TextUtils.isEmpty(machineFingerPrint))
        {
            builder.appendQueryParameter("machine_fingerprint",machineFingerPrint);
            builder.appendQueryParameter("nickname",getDeviceName());
        }
        if (parameters != null)
        {
            // Extra parameters follow the fixed ones; appendQueryParameter adds rather than
            // replaces, so a key such as token would appear twice.
            for (String key : parameters.keySet()) {
                builder.appendQueryParameter(key, parameters.get(key));
            }
        }
        url = builder.build().toString();
        request = createRequestBuilder().url(url).get().build();
    }
    /**
     * Posts the session, read and consent tokens as a JSON body to thirdparty_tos.
     */
    public SSILoginRequest(String session_token, String read_token, String consent_token)
    {
        String url = URL.concat("/thirdparty_tos");
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("session_token", session_token);
            jsonObject.put("read_token", read_token);
            jsonObject.put("consent_token", consent_token);
            jsonObject.put("jwt", "0");
        }
        catch (JSONException e)
        {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }

        Request.Builder builder = createRequestBuilder().url(url);
        builder.post(RequestBody.create(MEDIA_TYPE_JSON, jsonObject.toString()));
        request = builder.build();
    }
    public SSILoginResponse getResponse() {return response;}
    /**
     * Nothing is caught here, so failures of the HTTP call reach the caller. The checks run in a
     * fixed order, the email message text first, on the raw text, then a terms token, then a
     * two-factor method, so a reply that matches several raises only the first.
     */
    public boolean Execute() throws IOException, InvalidAccessTokenException, Requires2FaException, RequiresTOSException, UnableToExtactEmail
    {

        String responseString = HttpUtility.getInstance().getStringResponse(request);
        if (responseString != null && responseString.contains("Unable to retrieve email from the provider"))
        {
            throw new UnableToExtactEmail(responseString);
        }
        response = new SSILoginResponse(responseString);

        if (!TextUtils.isEmpty(response.tos_session_token))
        {
            throw new RequiresTOSException(responseString);
        }
        if (response.methodType != null)
        {
            throw new Requires2FaException(response);
        }

        //means login succeded
        if(response.exists)
        {
            return true;
        }
        else
        {
            // Without an access token there is nothing to exchange, so the method returns false.
            if(response.access_token != null)
            {
                SSIAccesTokenInfoRequest accessTokenInfoRequest = new SSIAccesTokenInfoRequest(response.access_token);
                // The request built by SSIAccesTokenInfoRequest is sent directly here, and its
                // reply is parsed without that class's Execute.
                String accessTokenInfoRaw = HttpUtility.getInstance().getStringResponse(accessTokenInfoRequest.getRequest());
                SSIAccessTokenInfoResponse accessTokenInfoResponse = new SSIAccessTokenInfoResponse(accessTokenInfoRaw);
                if (accessTokenInfoResponse.uuid != null)
                {
                    // The uuid from token info becomes razer_id, which TokenRequest takes together
                    // with the access token.
                    response.razer_id = accessTokenInfoResponse.uuid;
                    TokenRequest tokenRequest;
                    try
                    {
                        tokenRequest = new TokenRequest(response.razer_id, response.access_token);
                    } catch (InvalidTokenException e)
                    {
                        Log.e("exceptionCaught", "exception:" + e.getMessage());
                        // A TokenRequest constructor that rejects the token is rethrown as
                        // InvalidAccessTokenException with the same message.
                        throw new InvalidAccessTokenException(e.getMessage());
                    }
                    if(tokenRequest.Execute())
                    {
                        Token oauthToken = tokenRequest.GetResponse().GetToken();
                        // On success, refresh_token is overwritten with the token's getJsonString
                        // value; on failure, the error text from TokenRequest becomes the
                        // exception message.
                        response.refresh_token = oauthToken.getJsonString();
                        System.out.print("");

                    }
                    else
                    {
                        throw new InvalidAccessTokenException(tokenRequest.GetResponse().GetError());
                    }
                }
                else
                {
                    // A token-info reply without a uuid, including one that failed to parse, is
                    // treated as an invalid access token.
                    throw new InvalidAccessTokenException();
                }
                return true;
            }
            else
            {
                return false;
            }
        }
    }
}
