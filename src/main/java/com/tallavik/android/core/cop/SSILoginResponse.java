/*
 * Parses a JSON login reply into public fields and a few private ones read through getters, and
 * keeps the raw text for getRawResponse. Each key is copied only when present, so an absent key
 * leaves the Java default of null, false or zero. The phone and email fields can be filled from
 * their own keys and also from the method and alt_method values, depending on their type keys.
 */
package com.tallavik.android.core.cop;

import android.util.Log;

import com.tallavik.android.core.models.AuthData;

import org.json.JSONException;
import org.json.JSONObject;

public class SSILoginResponse extends CopResponse {
    public String tos_session_token;
    public String tos_scope;
    public boolean exists;
    public String error;
    public String errorType;
    public String razer_id;
    public String link_key;
    public String avatar;
    public String refresh_token;
    public String access_token;
    public String token_type;
    public long expires_in;
    public String scope;
    public String nickname;
    public String email;
    public String phone;
    public String transactionId;
    public String authId;
    public String methodType;
    public String method;
    public AuthData authData;
    public String altMethodType;
    private String generatedPhoneId;
    private String generatedAuthId;
    public String altMethod;
    private String mRawResponse;
    private int remainingCodes;

    public SSILoginResponse(String response) {
        // Stored before parsing, so the raw text stays available even when the JSON is malformed
        // and the catch below runs.
        mRawResponse = response;
        try {
            JSONObject json = new JSONObject(response);
            if (json.has("session_token"))
                tos_session_token = json.getString("session_token");
            if (json.has("tos_scope"))
                tos_scope = json.getString("tos_scope");
            if (json.has("email_exists"))
                exists = json.getBoolean("email_exists");
            if (json.has("error"))
                error = json.getString("error");
            if (json.has("error_type"))
                errorType = json.getString("error_type");
            if (json.has("razer_id"))
                razer_id = json.getString("razer_id");
            // Both keys write the same field, so when both are present the uuid value wins because
            // it is read second.
            if (json.has("uuid"))
                razer_id = json.getString("uuid");
            if (json.has("link_key"))
                link_key = json.getString("link_key");
            if (json.has("avatar"))
                avatar = json.getString("avatar");
            if (json.has("refresh_token"))
                refresh_token = json.getString("refresh_token");
            if (json.has("access_token"))
                access_token = json.getString("access_token");
            if (json.has("token_type"))
                token_type = json.getString("token_type");
            if (json.has("expires_in"))
                expires_in = json.getLong("expires_in");
            if (json.has("scope"))
                scope = json.getString("scope");
            if (json.has("nickname"))
                nickname = json.getString("nickname");
            if (json.has("email"))
                email = json.getString("email");
            if (json.has("transaction_id"))
                transactionId = json.getString("transaction_id");
            if (json.has("auth_id"))
                authId = json.getString("auth_id");
            // method_type must be read before method, because the branch below uses it to decide
            // where the method value goes.
            if (json.has("method_type"))
                methodType = json.getString("method_type");
            if (json.has("method")) {
                method = json.getString("method");
                // Matching ignores case, so a type of "PHONE" or "Phone" copies method into phone.
                // "authenticator" copies it into email, replacing any value read from the email
                // key, and any other type leaves both fields untouched.
                if (methodType != null && methodType.equalsIgnoreCase("phone")) {
                    phone = method;
                } else if (methodType != null && methodType.equalsIgnoreCase("authenticator")) {
                    email = method;
                }
            }
            // Both alt keys are required, and with only one of them neither alt field is set. This
            // block runs after the method block, so an alt value of type phone or authenticator
            // overwrites what method put into phone or email.
            if (json.has("alt_method_type") && json.has("alt_method")) {
                altMethodType = json.getString("alt_method_type");
                altMethod = json.getString("alt_method");
                if (altMethodType != null && altMethodType.equalsIgnoreCase("phone")) {
                    phone = altMethod;
                } else if (altMethodType != null && altMethodType.equalsIgnoreCase("authenticator")) {
                    email = altMethod;
                }
            }
            if (json.has("alt_transaction_id"))
                generatedPhoneId = json.getString("alt_transaction_id");
            if (json.has("alt_auth_id"))
                generatedAuthId = json.getString("alt_auth_id");
            if (json.has("remaining_backup_codes")) {
                // This separate catch stops a non-integer count from reaching the outer handler,
                // and remainingCodes then stays 0.
                try {
                    remainingCodes = json.getInt("remaining_backup_codes");
                } catch (Exception e) {
                    Log.e("exceptionCaught", "exception:"+e.getMessage());
                }
            }
            System.out.print("");
        } catch (JSONException e) {
            Log.e("exceptionCaught", "exception:"+e.getMessage());
        }
    }


    @Override
    public String getRawResponse() {
        return mRawResponse;
    }

    /**
     * Holds the alt_transaction_id value, or null when that key was absent or parsing stopped
     * before it.
     */
    public String getGeneratedPhoneId() {
        return generatedPhoneId;
    }

    /**
     * Holds the alt_auth_id value, or null under the same conditions as the phone ID.
     */
    public String getGeneratedAuthId() {
        return generatedAuthId;
    }

    /**
     * Returns zero both when the key is absent and when its value could not be read as an integer.
     */
    public int getRemainingCodes() {
        return remainingCodes;
    }
}
