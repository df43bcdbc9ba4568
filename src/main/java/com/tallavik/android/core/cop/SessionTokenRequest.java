/*
 * Asks the server for a session token using a user ID and an access token, on version 5 or 7 of
 * the token endpoint. The reply is parsed by a LoginResponse, and the raw text is kept separately
 * for GetRawResponse.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.io.IOException;
import java.util.Locale;

public class SessionTokenRequest extends CopRequest {
    private LoginResponse m_response;
    private String m_rawResponse;
    private String m_url;

    public SessionTokenRequest(String razerId, String accessToken, int version, String serviceCode) {
        // A null or empty serviceCode falls back to the SDK's code padded to four digits, so 42
        // becomes 0042. Any other value is sent as given.
        String code = serviceCode == null || serviceCode.isEmpty()
                ? String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode())
                : serviceCode;

        StringBuilder sb = new StringBuilder();
        sb.append("<COP>\n");
        sb.append("  <User>\n");
        sb.append("    <ID>").append(Sanitize(razerId)).append("</ID>\n");
        sb.append("    <access-token>").append(Sanitize(accessToken)).append("</access-token>\n");
        sb.append("  </User>\n");
        sb.append("  <ServiceCode>").append(code).append("</ServiceCode>\n");
        sb.append("</COP>\n");
        m_request = sb.toString();
        m_response = new LoginResponse();
        // Only versions 5 and 7 set a path, which GetUrl appends to the base URL.
        switch (version) {
            case 5:
                m_url = "/5/token/get";
                break;
            case 7:
                m_url = "/7/token/get";
                break;
        }
    }

    @Override
    protected String GetUrl() {
        return URL.concat(m_url);
    }


    public boolean Execute() throws IOException {
        try {
            // The raw text is assigned before parsing, so it stays available even when Parse
            // fails.
            m_rawResponse = ExecuteRequest();
            m_response.Parse(m_rawResponse);
            return m_response.IsSucces();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            Logger.e("TokenRequest", "Execute failed", e);
            return false;
        }
    }

    public LoginResponse GetResponse() {
        return m_response;
    }

    public String GetRawResponse() {
        return m_rawResponse;
    }
}
