/*
 * Builds form-encoded posts to the token endpoint under URL and turns the replies into token
 * results. Each constructor prepares one request up front: one sends an ID token as an assertion,
 * the other sends a user uuid and token with the password grant. Execute or Executev2 then sends
 * that request through the shared HttpUtility and feeds the body to the TokenResponse in
 * m_response, which GetResponse exposes. Two static helpers need no instance: getOauthToken posts
 * the assertion fields through ApiRequestHelper and builds a Token directly, and
 * getThirdPartyTokens posts a native app grant and returns the raw body.
 */
package com.tallavik.android.core.cop;

import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.core.HttpUtility;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.WSException;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRequest extends OAuthRequest
{
    private static final String TAG = TokenRequest.class.getSimpleName();

    /**
     * Built once in the constructor; every Execute call sends this same request.
     */
    Request request = null;
    /**
     * Shared by both execute methods and returned by GetResponse, so a second Execute parses into
     * the same object.
     */
    TokenResponse m_response;

    public TokenRequest(String idtoken) {
        m_response = new TokenResponse();

        String deviceName;
        FormBody body;
        FormBody.Builder builder
                = new FormBody.Builder()
                .add("grant_type", "razer_jwt_bearer")
                .add("assertion", idtoken)
                .add("client_id", SynapseSDK.GetInstance().GetOAuthClientId());

        // The device name goes with both constructor grants and with getOauthToken, but not with
        // the native app grant.
        deviceName = getDeviceName();
        builder.add("device_name", deviceName);

        body = builder.build();

        request = createRequestBuilder()
                .url(URL+"/token")
                .post(body)
                .build();
    }

    public TokenRequest(String uuid, String razer_token) throws InvalidTokenException {
        String deviceName;
        FormBody body;

        // Any NullPointerException raised while building the form or the request is reported to
        // the caller as InvalidTokenException.
        try {
            m_response = new TokenResponse();
            FormBody.Builder builder =
                new FormBody.Builder()
                .add("grant_type", "password")
                .add("refresh_token", "1")
                .add("client_id", SynapseSDK.GetInstance().GetOAuthClientId())
                .add("uuid", uuid)
                .add("token", razer_token)
                .add("scope", SynapseSDK.GetInstance().GetScope());

            deviceName = getDeviceName();
            builder.add("device_name", deviceName);

            body = builder.build();
            Request.Builder requestBuilder = createRequestBuilder()
                    .url(URL+"/token")
                    .post(body);
            requestBuilder.addHeader("CONTENT_TYPE", "application/x-www-form-urlencoded");
            request = requestBuilder.build();
        }
        catch (NullPointerException ex) {
            throw new InvalidTokenException();
        }
    }

    /**
     * Returns true only when Parse found a reply without an "error" key. An IOException is
     * rethrown so the caller sees network failures; any other exception is only logged, and the
     * result is whatever success flag m_response already holds. On failure SetError replaces the
     * parsed error string with the whole raw body, while the parsed code and description stay.
     */
    public boolean Executev2() throws IOException {
        try {
            String response = HttpUtility.getInstance().getStringResponse(request);
            m_response.Parse(response);
            if (!m_response.IsSuccess())
                m_response.SetError(response);
        }
        catch (IOException ioe) {
            throw ioe;
        }
        catch (Exception e) {
            Logger.e(TAG, "Execute failed", e);
        }

        return m_response.IsSuccess();
    }

    /**
     * Follows the same steps as Executev2 and reports results the same way.
     */
    public boolean Execute() throws IOException {
        try {
            String response = HttpUtility.getInstance().getStringResponse(request);
            m_response.Parse(response);
            if (!m_response.IsSuccess())
                m_response.SetError(response);
        }
        catch (IOException ioe) {
          throw ioe;
        }
        catch (Exception e) {
            Logger.e(TAG, "Execute failed", e);
        }

        return m_response.IsSuccess();
    }


    public TokenResponse GetResponse() {
        return m_response;
    }

    /**
     * Sends the same fields as the first constructor, but as a JSONObject through
     * ApiRequestHelper, with HTTP_OK as the status argument. A JSONException while building the
     * parameters, or a reply that is not a JSON object, ends as UsageException.
     */
    public static Token getOauthToken(String idToken) throws WSException, UsageException, UnauthorizedException, IOException {

        Token token;
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("grant_type", "razer_jwt_bearer");
            jsonParams.put("assertion", idToken);
            jsonParams.put("client_id", SynapseSDK.GetInstance().GetOAuthClientId());

            String deviceName;
            deviceName = getDeviceName();
            jsonParams.put("device_name", deviceName);

        }catch (JSONException je){
            Log.e("exceptionCaught","exception:"+je.getMessage());
            throw new UsageException(je.getMessage());
        }

        String result = ApiRequestHelper.rawFormBodyPostRawUrl(URL+"/token",HttpURLConnection.HTTP_OK,jsonParams,null);

        try {
            token = new Token(new JSONObject(result));
        } catch (JSONException e) {
            Log.e("exceptionCaught","exception:"+e.getMessage());
            throw new UsageException(e.getMessage());
        }
        return token;
    }

    /**
     * Posts a native app grant to the nativeappauth endpoint and returns the body unparsed. A null
     * scopes array throws NullPointerException in the join loop.
     */
    public  static  String getThirdPartyTokens(String nativeAppToken,String scopes_client_id,String[] scopes,String scopes_client_secret) throws IOException{

        String response = null;
        FormBody body;
        FormBody.Builder builder
                = new FormBody.Builder()
                .add("grant_type", "native_app_auth")
                .add("client_id", scopes_client_id)
                .add("refresh_token", nativeAppToken);
        // client_secret is sent only when the caller gives a non-empty value.
        if(!TextUtils.isEmpty(scopes_client_secret)){
            builder.add("client_secret", scopes_client_secret);
        }

        StringBuffer sb = new StringBuffer();
        // Joins scopes with single spaces: {"a","b","c"} gives "a b c"; an empty array gives an
        // empty scope value.
        for(int i = 0; i < scopes.length; i++)
        {
            sb.append(scopes[i]);
            if(i < scopes.length - 1)
                sb.append(" ");
        }
        String scp = sb.toString();
        builder.add("scope", scp);
        body = builder.build();
        Request.Builder requestBuilder = createRequestBuilder()
                .url(URL+"/nativeappauth")
                .post(body);
        requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded");
        response = HttpUtility.getInstance().getStringResponse(requestBuilder.build());
        return response;
    }

}
