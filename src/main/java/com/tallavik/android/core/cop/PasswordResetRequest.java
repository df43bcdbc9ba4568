/*
 * Asks the service to start password recovery for an email address, using the reset-link method,
 * on the version-7 recovery path. Execute keeps the raw reply in m_rawResponse, parses it and
 * returns the parsed success flag. Any exception is logged and turned into false.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;

import java.util.Locale;

public class PasswordResetRequest extends CopRequest {
    private PasswordResetResponse m_response;
    private String m_rawResponse;
    private String m_url;

    public PasswordResetRequest(String _email) {
        m_request = "<COP>\n"
                + "  <recovery>\n"
                + "    <email>" + Sanitize(_email) + "</email>\n"
                + "    <method>" + Sanitize("RESET_LINK_PRIMARY") + "</method>\n"
                + "  </recovery>\n"
                + "  <ServiceCode>" +
                String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) +
                "</ServiceCode>\n"
                + "</COP>\n";
        m_response = new PasswordResetResponse();
        m_url = "/7/recovery/get";
    }

    public boolean Execute() {
        try {
            // Kept before parsing, so GetRawResponse shows the reply even when Parse throws; it
            // stays null if the request itself fails.
            m_rawResponse = ExecuteRequest();

            m_response.Parse(m_rawResponse);
            return m_response.IsSucces();
        } catch (Exception ex) {
            Logger.e("LoginRequest", "Execute failed", ex);
            return false;
        }
    }

    public PasswordResetResponse GetResponse() {
        return m_response;
    }

    public String GetRawResponse() {
        return this.m_rawResponse;
    }

    @Override
    protected String GetUrl() {
        return URL.concat(m_url);
    }
}
