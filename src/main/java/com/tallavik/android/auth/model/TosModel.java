/*
 * Requests terms-of-service documents from the TOS service. getTOS posts the service code and a
 * unique token with no authorization header and asks for HTML. getAuthenticatedTos posts as the
 * logged-in user, with a bearer JWT from certificate authentication, and asks for JSON. Both pick
 * the staging or production host from the same configuration flag that ModelCache reads, let a
 * configured local server replace that host, and turn a reply that is not a JSON object into a
 * WSException with code 500.
 */
package com.tallavik.android.auth.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.core.InvalidRefreshTokenException;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.ServerErrorException;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.WSException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TosModel {

    public static JSONObject getTOS(Context context, String uniqueToken, String scope) throws WSException, UsageException, UnauthorizedException, IOException {

        JSONObject body = new JSONObject();

        try {
            // The service code is sent as a string with a leading zero, so 42 becomes "042". It
            // depends on createSdk having set APP_SERVICE_CODE beforehand.
            body.put("service_code", "0" + Integer.toString(SynapseAuthenticationConfig.APP_SERVICE_CODE));
            body.put("unique_token", uniqueToken);
            body.put("tos_content_type", "text/html");
            // scope is sent only when it is neither null nor empty.
            if (!TextUtils.isEmpty(scope)) {
                body.put("scope", scope);
            }
        } catch (JSONException e) {
            Log.e("TosModel", Log.getStackTraceString(e));
        }

        boolean isTestServer = ConfigurationHelper.getInstance(context).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER");
        String endpoint = isTestServer ? SynapseAuthenticationConfig.TOS_ENDPOINT_STAGING : SynapseAuthenticationConfig.TOS_ENDPOINT_PROD;
        if (!TextUtils.isEmpty(ConfigurationHelper.getInstance(context).getString("KEY_STRING_LOCAL_SERVER")))
            endpoint = ConfigurationHelper.getInstance(context).getString("KEY_STRING_LOCAL_SERVER") + "/tos";
        String url = endpoint + "/tos";

        // 200 is passed as the expected status, and no headers map is given, so no Authorization
        // header is set here.
        String result = ApiRequestHelper.rawPostRawUrl(url, HttpURLConnection.HTTP_OK, body, null);

        try {
            // A reply that is not a JSON object is rethrown as a WSException with 500 and the raw
            // body.
            return new JSONObject(result);
        } catch (JSONException e) {
            Log.e("TosModel", Log.getStackTraceString(e));
            throw new WSException(500, result);
        }
    }

    public static JSONObject getAuthenticatedTos(Context context) throws WSException, UsageException, UnauthorizedException, IOException, InvalidRefreshTokenException, ServerErrorException, NotLoggedInException {

        JSONObject body = new JSONObject();
        try {
            body.put("service_code", "0" + Integer.toString(SynapseAuthenticationConfig.APP_SERVICE_CODE));
            body.put("tos_content_type", "application/json");
        } catch (JSONException e) {
            Log.e("TosModel", Log.getStackTraceString(e));
        }

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");

        // getInstance is called directly, so certificate authentication must already be
        // initialized, which ModelCache.getAuthenticationModel does.
        CertAuthenticationModel model = CertAuthenticationModel.getInstance();
        String accessJWTToken = model.getLoggedInJWTToken();

        headers.put("Authorization", "Bearer " + accessJWTToken);

        boolean isTestServer = ConfigurationHelper.getInstance(context).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER");
        String endpoint = isTestServer ? SynapseAuthenticationConfig.TOS_ENDPOINT_STAGING : SynapseAuthenticationConfig.TOS_ENDPOINT_PROD;
        if (!TextUtils.isEmpty(ConfigurationHelper.getInstance(context).getString("KEY_STRING_LOCAL_SERVER")))
            endpoint = ConfigurationHelper.getInstance(context).getString("KEY_STRING_LOCAL_SERVER") + "/tos";
        String url = endpoint + "/user/tos_consent";

        String result = ApiRequestHelper.rawPostRawUrl(url, HttpURLConnection.HTTP_OK, body, headers);

        try {
            return new JSONObject(result);
        } catch (JSONException e) {
            Log.e("TosModel", Log.getStackTraceString(e));
            throw new WSException(500, result);
        }
    }
}
