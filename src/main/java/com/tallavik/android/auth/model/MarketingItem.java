/*
 * Holds a marketing option parsed from JSON, plus static calls to a newsletter web service. The
 * calls fetch the option list, post the user's selection or a decline, and ask whether consent has
 * been shown. Each call builds its base URL the same way: staging or production from a
 * configuration flag, replaced by the local server value whenever that value is non-empty.
 * Requests carry a Bearer JWT from CertAuthenticationModel, except the decline, which sends an
 * access token refreshed through the authentication model. A positive consent answer is cached in
 * SharedPreferences and can be read back without a request.
 */
package com.tallavik.android.auth.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.core.InvalidRefreshTokenException;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.RazerBackedStandardsSynapseHelper;
import com.tallavik.android.core.ServerErrorException;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.WSException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketingItem {
    /**
     * Filled from the JSON key "description"; id comes from "name" and description from
     * "addition_description".
     */
    public String title;
    public String description;
    public String id;
    /**
     * Defaults to 0 when "order" is absent or not an integer; the list is not sorted by it here.
     */
    public int order;
    public boolean checked;

    public MarketingItem() {
        super();
    }

    /**
     * Each field is read independently. A missing or mistyped key logs and leaves that field at
     * its default (null, 0 or false) without stopping the others. For example,
     * {"name":"n1","order":"x"} yields id "n1", order 0 and title null.
     */
    public MarketingItem(JSONObject jsonObject) {
        try {
            id = jsonObject.getString("name");
        } catch (JSONException e) {
            Log.e("MarketingItem", Log.getStackTraceString(e));
            Log.e("MarketingItem", e.getMessage());
        }
        try {
            title = jsonObject.getString("description");
        } catch (JSONException e) {
            Log.e("MarketingItem", Log.getStackTraceString(e));
            Log.e("MarketingItem", e.getMessage());
        }
        try {
            description = jsonObject.getString("addition_description");
        } catch (JSONException e) {
            Log.e("MarketingItem", Log.getStackTraceString(e));
            Log.e("MarketingItem", e.getMessage());
        }
        try {
            order = jsonObject.getInt("order");
        } catch (JSONException e) {
            Log.e("MarketingItem", Log.getStackTraceString(e));
            Log.e("MarketingItem", e.getMessage());
        }
        try {
            // Any positive value counts as checked: 2 gives true, while 0 or negatives give false.
            checked = jsonObject.getInt("default_checked") > 0;
        } catch (JSONException e) {
            Log.e("MarketingItem", Log.getStackTraceString(e));
            Log.e("MarketingItem", e.getMessage());
        }

    }
    
    /**
     * Posts the caller-built selection JSON as-is, passing 200 to jsonPost. It returns true once
     * the call completes; failures surface only as thrown exceptions.
     */
    public static boolean saveNewsLetterSelection(Context context, JSONObject jsonObject) throws IOException, UnauthorizedException, WSException, UsageException {
        String jwtToken = CertAuthenticationModel.getInstance().getLoggedInJWTToken();

        String baseUrl;
        // Base URL rule: the test flag picks staging or production, but a non-empty local server
        // value L overrides both and gives "L/newsletter".
        if (ConfigurationHelper.getInstance(context).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER")) {
            baseUrl = "https://newsletter-staging.service.example";
        } else {
            baseUrl = "https://newsletter.service.example";
        }
        if (!TextUtils.isEmpty(ConfigurationHelper.getInstance(context).getString("KEY_STRING_LOCAL_SERVER")))
            baseUrl = ConfigurationHelper.getInstance(context).getString("KEY_STRING_LOCAL_SERVER") + "/newsletter";

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Authorization", "Bearer "+jwtToken);

        ApiRequestHelper.jsonPost(baseUrl + "/api/v1/newsletter/internal", 200, jsonObject, headers);

        return true;
    }

    /**
     * Declining sends {"apps":[{}]}, a list holding one empty object.
     */
    public static boolean saveNewsLetterSelectionDecline(Context context) throws NotLoggedInException, InvalidRefreshTokenException, ServerErrorException, IOException, UnauthorizedException, WSException, UsageException {
        JSONObject declineMarketingJsonObjects = new JSONObject();
        try {
            JSONObject declineMarketingJsonObject = new JSONObject();
            JSONArray declineMarketingJsonArray = new JSONArray();
            declineMarketingJsonArray.put(declineMarketingJsonObject);
            declineMarketingJsonObjects.put("apps", declineMarketingJsonArray);
        } catch (JSONException e) {
            Log.e("MarketingItem", Log.getStackTraceString(e));
        }

        // The token refresh happens before any request. A refresh failure leaves the method with
        // NotLoggedIn, InvalidRefreshToken or ServerError, and nothing is posted.
        String accessToken = ModelCache.getInstance(context).getAuthenticationModel().refreshAndGetAccessToken();

        String baseUrl;
        if (ConfigurationHelper.getInstance(context).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER")) {
            baseUrl = "https://newsletter-staging.service.example";
        } else {
            baseUrl = "https://newsletter.service.example";
        }
        if (!TextUtils.isEmpty(ConfigurationHelper.getInstance(context).getString("KEY_STRING_LOCAL_SERVER")))
            baseUrl = ConfigurationHelper.getInstance(context).getString("KEY_STRING_LOCAL_SERVER") + "/newsletter";

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Authorization", "Bearer "+accessToken);

        ApiRequestHelper.jsonPost(baseUrl + "/api/v1/newsletter/internal", 200, declineMarketingJsonObjects, headers);

        return true;
    }

    /**
     * Three states: null when nothing was ever stored, otherwise the stored value. Callers must
     * check for null before unboxing.
     */
    public static Boolean hasBeenShownMarketingConsentCache(Context context) {
        SharedPreferences sp = context.getSharedPreferences("CACHE_KEY_MARKETING", Context.MODE_PRIVATE);
        return (sp.contains("KEY_HAS_MARKETING_CONSENT"))? sp.getBoolean("KEY_HAS_MARKETING_CONSENT", false) : null;
    }

    public static void setMarketingHasBeenShown(Context context, boolean hasBeenShownMarketingConsent) {
        SharedPreferences sp = context.getSharedPreferences("CACHE_KEY_MARKETING", Context.MODE_PRIVATE);
        // commit() writes synchronously; its success flag is ignored.
        sp.edit().putBoolean("KEY_HAS_MARKETING_CONSENT", hasBeenShownMarketingConsent).commit();
    }

    public static boolean hasBeenShownMakertingConsent(Context context, String jwtToken) throws IOException, UnauthorizedException, WSException, UsageException {
        // A null or empty token falls back to the logged-in JWT.
        if (TextUtils.isEmpty(jwtToken)) {
            jwtToken = CertAuthenticationModel.getInstance().getLoggedInJWTToken();
        }

        String baseUrl;
        if (ConfigurationHelper.getInstance(context).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER")) {
            baseUrl = "https://newsletter-staging.service.example";
        } else {
            baseUrl = "https://newsletter.service.example";
        }
        if (!TextUtils.isEmpty(ConfigurationHelper.getInstance(context).getString("KEY_STRING_LOCAL_SERVER")))
            baseUrl = ConfigurationHelper.getInstance(context).getString("KEY_STRING_LOCAL_SERVER") + "/newsletter";

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Authorization", "Bearer "+jwtToken);

        // The response is cast directly, so it must be a JSON object.
        JSONObject hasBeenShownMarketingObject = (JSONObject) ApiRequestHelper.jsonGet(baseUrl + "/api/v1/user/newsletter_consent/", 200, null, headers);
        try {
            boolean hasBeenShownMarketingConsent = hasBeenShownMarketingObject.getBoolean("has_consent");
            // Only true is cached. If the cache holds true and the server later answers false,
            // this returns false but leaves the cached true in place.
            if (hasBeenShownMarketingConsent) {
                SharedPreferences sp = context.getSharedPreferences("CACHE_KEY_MARKETING", Context.MODE_PRIVATE);
                sp.edit().putBoolean("KEY_HAS_MARKETING_CONSENT", hasBeenShownMarketingConsent).commit();
            }
            return hasBeenShownMarketingConsent;
        } catch (JSONException e) {
            Log.e("MarketingItem", Log.getStackTraceString(e));
            return false;
        }
    }

    public static List<MarketingItem> getMarketingItems(Context context) throws WSException, UsageException, UnauthorizedException, IOException, JSONException {
        String jwtToken = CertAuthenticationModel.getInstance().getLoggedInJWTToken();

        String baseUrl;
        if (ConfigurationHelper.getInstance(context).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER")) {
            baseUrl = "https://newsletter-staging.service.example";
        } else {
            baseUrl = "https://newsletter.service.example";
        }
        if (!TextUtils.isEmpty(ConfigurationHelper.getInstance(context).getString("KEY_STRING_LOCAL_SERVER")))
            baseUrl = ConfigurationHelper.getInstance(context).getString("KEY_STRING_LOCAL_SERVER") + "/newsletter";

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Authorization", "Bearer "+jwtToken);

        String lang = RazerBackedStandardsSynapseHelper.getBackendFriendlyLanguage();

        Object response = null;

        // The language-specific endpoint with limit 7 is tried first. Only a WSException triggers
        // a single retry against the plain endpoint, and a failure there propagates. Other
        // exceptions skip the retry.
        try {
            response = ApiRequestHelper.jsonGet(baseUrl + "/api/v1/appname/lang/" + lang + "/limit/7", 200, null, headers);
        } catch (WSException e) {
            Log.e("MarketingItem", Log.getStackTraceString(e));
            response = ApiRequestHelper.jsonGet(baseUrl + "/api/v1/appname", 200, null, headers);
        }

        // The result stays null when the response is neither an array nor an object. An empty
        // array gives an empty list, and items keep the response order.
        List<MarketingItem> marketingItems = null;
        if (response instanceof JSONArray) {
            marketingItems = new ArrayList<MarketingItem>();
            JSONArray jsonArray = (JSONArray)response;
            for (int index = 0; index < jsonArray.length(); index++) {
                // An element that is not a JSON object throws JSONException, which aborts the
                // whole list.
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                MarketingItem marketingItem = new MarketingItem(jsonObject);
                marketingItems.add(marketingItem);
            }
        } else if (response instanceof JSONObject) {
            marketingItems = new ArrayList<MarketingItem>();
            JSONObject jsonObject = (JSONObject)response;
            MarketingItem marketingItem = new MarketingItem(jsonObject);
            marketingItems.add(marketingItem);
        }
        return marketingItems;
    }
}
