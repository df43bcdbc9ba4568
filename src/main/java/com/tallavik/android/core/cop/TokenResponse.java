/*
 * Holds the result of parsing a token endpoint reply: either a Token, or the error fields plus a
 * numeric code mapped from the error string. Parse reads the body as JSON first and hands a
 * non-JSON body to CopResponse, recording failure when that reports failure. The getters read what
 * Parse stored, and SetError lets the caller replace the stored error text.
 */
package com.tallavik.android.core.cop;

import android.text.TextUtils;

import com.tallavik.android.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenResponse {
    /**
     * Codes that Parse assigns to m_ErrorCode from the reply's "error" string.
     */
    public static final int ERR_REQUEST = 0;
    public static final int ERR_GRANT = 1;
    public static final int ERR_UNAUTHORIZED = 2;
    public static final int ERR_ACCESS = 3;
    public static final int ERR_UNSUPP_RESPONSE = 4;
    public static final int ERR_SCOPE = 5;
    public static final int ERR_SERVER = 6;
    public static final int ERR_TEMP_UNAVAILABLE = 7;

    private static final String TAG = TokenResponse.class.getSimpleName();

    private Token m_token;
    private String m_Error;
    private CopResponse m_copError;
    private String m_ErrorDescription;
    private String m_ErrorUri;
    private int m_ErrorCode;
    /**
     * Defaults to false, so it stays false when Parse returns without reaching a branch that sets
     * it.
     */
    private boolean isSuccess;

    public Token GetToken() {
        return m_token;
    }

    public String GetError() {
        return m_Error;
    }

    public void SetError(String Error) {
        m_Error = Error;
    }

    public CopResponse GetCopError() {
        return m_copError;
    }

    public String GetErrorDescription() {
        return m_ErrorDescription;
    }

    public String GetErrorUri() {
        return m_ErrorUri;
    }

    public int GetErrorCode() {
        return m_ErrorCode;
    }

    protected void Parse(String jsonStr) throws JSONException {
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject jobj = null;

            // parse

            try {
                // A body that is not a JSON object leaves jobj null and goes to the CopResponse
                // fallback.
                jobj = new JSONObject(jsonStr);
            }
            catch (JSONException je) {
                m_copError = new CopResponse();
                m_copError.Parse(jsonStr);
                // If CopResponse reports success, nothing more runs because jobj is still null,
                // and isSuccess keeps its earlier value.
                if (!m_copError.IsSucces()) {
                    isSuccess = false;
                    return;
                }
            }

            if (jobj != null) {
                if (jobj.has("error")) {
                    m_Error = jobj.optString("error");
                    m_ErrorDescription = jobj.optString("error_description");
                    m_ErrorUri = jobj.optString("error_uri");

                    // Example: "invalid_scope" gives 5. An error string not listed leaves
                    // m_ErrorCode unchanged; on a fresh object that is 0, equal to ERR_REQUEST.
                    switch (m_Error) {
                        case "invalid_request":
                            m_ErrorCode = ERR_REQUEST;
                            break;
                        case "invalid_grant":
                            m_ErrorCode = ERR_GRANT;
                            break;
                        case "unauthorized_client":
                            m_ErrorCode = ERR_UNAUTHORIZED;
                            break;
                        case "access_denied":
                            m_ErrorCode = ERR_ACCESS;
                            break;
                        case "unsupported_response_type":
                            m_ErrorCode = ERR_UNSUPP_RESPONSE;
                            break;
                        case "invalid_scope":
                            m_ErrorCode = ERR_SCOPE;
                            break;
                        case "server_error":
                            m_ErrorCode = ERR_SERVER;
                            break;
                        case "temporarily_unavailable":
                            m_ErrorCode = ERR_TEMP_UNAVAILABLE;
                            break;
                    }

                    isSuccess = false;
                } else {
                    // Any JSON object without an "error" key counts as success, and the whole
                    // object is handed to Token.
                    m_token = new Token(jobj);
                    isSuccess = true;
                }
            }
        }
        else {
            // Null or empty input is only logged; no field changes.
            Logger.e(TAG, "Token is null or empty");
        }
    }

    public boolean IsSuccess() {
        return isSuccess;
    }
}
