/*
 * Sends an existing access token, client ID and UUID to the OAuth service's native SSO endpoint
 * and returns the raw response body. The constructor fixes the endpoint, grant type and scope and
 * stores the caller's values. execute packs them into a JSON object and hands it, with a form
 * content-type header, to ApiRequestHelper.rawFormPostRawUrl.
 */
package com.tallavik.android.core.cop;

import android.util.Log;

import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.core.InvalidAccessTokenException;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.WSException;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBrowerCookieRequest extends OAuthRequest {

    private String finalUrl;
    private String grant_type;
    private String accessToken;
    private String client_id;
    private String scope;
    private String uuid;
    private SSILoginResponse response;


    public GetBrowerCookieRequest(String accessToken,String client_id,String uuid) {

        // URL comes from OAuthRequest and the path is appended to it. Grant type and scope are
        // fixed as password and cop for every instance.
        finalUrl = URL.concat("/services/native_sso");
        grant_type = "password";
        this.accessToken = accessToken;
        this.client_id = client_id;
        this.scope = "cop";
        this.uuid = uuid;

    }
    public SSILoginResponse getResponse() {
        return response;
    }

    public String execute()
            throws IOException, InvalidAccessTokenException,
            Requires2FaException, UnauthorizedException,
            WSException, UsageException {

        // Each field is put in its own try block, so a JSONException on one key is logged and the
        // remaining keys are still added.
        JSONObject raw = new JSONObject();
        try {
            raw.put("grant_type", grant_type);
        }
        catch (JSONException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
            try {
            raw.put("client_id", client_id);
        }
        catch (JSONException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
            try {
            raw.put("scope", scope);
        }
        catch (JSONException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
            try {
            raw.put("uuid", uuid);
        }
        catch (JSONException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
            try {
            raw.put("token", accessToken);
        }
        catch (JSONException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
        // sending data as application/x-www-form-urlencoded
        HashMap<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/x-www-form-urlencoded");
        // The body string is returned as is, and nothing here parses it. IOException and the
        // authentication exceptions declared above pass to the caller unchanged, since execute
        // catches none of them.
        return ApiRequestHelper.rawFormPostRawUrl(finalUrl,200, raw, header);
    }

}
